/*
 * Feeds a list widget with buyer rows: each getView call inflates the row layout only when no
 * recycled view is given, looks up its avatar and three text views, and fills them from the buyer
 * bean at that position. The adapter holds the caller's list by reference, and every count, item
 * and row comes from that list, which can be read or replaced through the accessor pair.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;

import java.util.List;

public class OneShopBuyerListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * One image loader per adapter, used for the avatar of every row it binds.
     */
    private BitmapManager mImageLoader = new BitmapManager();


    public List<OneShoppingBuyerBean> getmBuyList() {
        return mBuyList;
    }

    /**
     * Only swaps the reference and does not notify the list view, so the caller refreshes it after
     * calling this.
     */
    public void setmBuyList(List<OneShoppingBuyerBean> mBuyList) {
        this.mBuyList = mBuyList;
    }

    private List<OneShoppingBuyerBean> mBuyList;

    /**
     * The list must be non-null, because getCount and getView read it without a check.
     */
    public OneShopBuyerListAdapter(Context ctx, List<OneShoppingBuyerBean> list) {
        super();
        this.mContext = ctx;
        this.mBuyList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mBuyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBuyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are added or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params while leaving it to the list to add the view.
            convertView = mInflater.inflate(R.layout.oneshop_buyer_list_item, parent,false);
        }
        CircleImageView headImg = ViewHolder.getView(convertView, R.id.onshop_buyer_item_headiv);
        TextView titleTv = ViewHolder.getView(convertView, R.id.onshop_buyer_item_nickname);
        TextView buyNumberTv = ViewHolder.getView(convertView, R.id.onshop_buyer_item_num);
        TextView buyTimeTv = ViewHolder.getView(convertView, R.id.onshop_buyer_item_time);

        OneShoppingBuyerBean buyBean = mBuyList.get(position);

        mImageLoader.display(headImg, buyBean.getHeadimage());
        titleTv.setText(PhoneUtils.MobileNumFormat(buyBean.getNickname()));

        // The joining helper builds HTML with the buy count coloured by the green resource, and
        // Html.fromHtml turns that markup into styled text.
        buyNumberTv.setText(Html.fromHtml(Util.jointStrColor("参与了", buyBean.getBuy_count(), "次", mContext.getResources().getColor(R.color.by_count_green))));
        buyTimeTv.setText(String.valueOf(buyBean.getCreation_time()));

        return convertView;
    }
}
