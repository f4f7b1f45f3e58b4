/*
 * Binds each red-packet record in a caller-supplied list to one row, showing its title, how many
 * packets were taken, how many remain, its description and a status badge. Rows are recycled
 * through convertView, so getView rewrites every text and the badge on each call instead of
 * relying on what a reused row last showed. The list is kept by reference and not copied, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.red.RedReadEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 主页面红包Adapter
 * 
 */
public class RedPacketMainItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Shared with the caller; getCount and getItem read it live, and a null list makes getCount
     * throw a NullPointerException.
     */
    private List<RedReadEntity> mReadList;

    public RedPacketMainItemAdapter(Context ctx, List<RedReadEntity> list) {
        mContext = ctx;
        mReadList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mReadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and do not stay with a record
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a new row; attachToRoot is false because the ListView adds
        // the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.csl_redpachket_mian_item, parent, false);
        }
        RedReadEntity readEntity = mReadList.get(position);
        TextView shopName = ViewHolder.getView(convertView,
                R.id.redpacke_shop_name);
        TextView alerdayNumber = ViewHolder.getView(convertView,
                R.id.alerday_redpacket_number);
        TextView noNumber = ViewHolder.getView(convertView,
                R.id.no_redpacket_number);
        TextView description = ViewHolder.getView(convertView,
                R.id.redpacket_description);
        TextView flagIv = ViewHolder.getView(convertView,
                R.id.redpacket_flag_tv);
        shopName.setText(readEntity.title);
        alerdayNumber.setText(String.valueOf(readEntity.actual_count));
        // Remaining is total_count minus actual_count, for example 10 total and 3 taken shows 3
        // and 7; nothing clamps it, so actual_count above total_count shows a negative number.
        noNumber.setText(String.valueOf(readEntity.total_count
                - readEntity.actual_count));
        description.setText(readEntity.description);

        // The "not taken" badge needs get_flag 0 and packets still left. With get_flag 0 and
        // actual_count reaching total_count, the badge is cleared.
        if (readEntity.get_flag == 0
                && readEntity.actual_count < readEntity.total_count) {// 未点击且未领完
            flagIv.setBackgroundResource(R.drawable.css_redpacket_already_noget);
            flagIv.setText(mContext.getResources().getString(
                    R.string.red_packet_no_get));
        } else if (readEntity.get_flag == 1) { // 已领取
            flagIv.setBackgroundResource(R.drawable.css_redpacket_already_get);
            flagIv.setText(mContext.getResources().getString(
                    R.string.red_packet_already_get));
        } else {
            // Resource id 0 removes the background; this reset matters because a recycled row may
            // still carry another record's badge.
            flagIv.setBackgroundResource(0);
            flagIv.setText("");
        }
        return convertView;
    }
}
