/*
 * Binds finished participation records to the finished-row layout: getView reuses or inflates the
 * row, looks up its ten views, and fills the product picture, term and name, total needed and the
 * user's buy count from the record at that position. Winner name, open number, purchase count, end
 * time and avatar come from the record's nested selected object. The look-number view reports the
 * row position to a callback set from outside.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.callback.LookDuoBaoCallBack;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;

import java.util.List;

public class OneShopQRecordEndAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Read when the look-number view is tapped, so it must be set before any tap; the handler
     * calls it without a null check.
     */
    private LookDuoBaoCallBack mLookDuoBaoListener;

    private BitmapManager mImageLoader = new BitmapManager();

    private List<OneShopMyAddRecordBean> mRecordList;

    /**
     * The list must be non-null, because getCount and getView read it without a check.
     */
    public OneShopQRecordEndAdapter(Context ctx, List<OneShopMyAddRecordBean> list) {
        super();
        this.mContext = ctx;
        this.mRecordList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is used as is; every view in it is overwritten below, so nothing
            // from its previous record stays visible.
            convertView = mInflater.inflate(R.layout.oneshop_orecord_item_end, parent,false);
        }

        ImageView orecordHeadIv = ViewHolder.getView(convertView, R.id.orecord_head_iv);
        TextView orecordShopName = ViewHolder.getView(convertView, R.id.orecord_shop_name);
        TextView orecordNeedShopNumber = ViewHolder.getView(convertView, R.id.orecord_need_shop_number);
        TextView parNumberTv = ViewHolder.getView(convertView, R.id.par_number_tv);
        TextView winnersTv = ViewHolder.getView(convertView, R.id.winners_tv);
        TextView winnerNumberTv = ViewHolder.getView(convertView, R.id.winner_number_tv);
        TextView buyNumberTv = ViewHolder.getView(convertView, R.id.buy_number_tv);
        TextView openTimeTv = ViewHolder.getView(convertView, R.id.open_time_tv);
        CircleImageView winnerHeaderIv = ViewHolder.getView(convertView, R.id.winner_header_iv);
        TextView orecordLookNumber = ViewHolder.getView(convertView, R.id.orecord_look_number);


        OneShopMyAddRecordBean recordBean = mRecordList.get(position);
        // This can be null. The winner fields are then cleared by this bind.
        OneShopMyAddRecordBean.Selcted mSelcted = recordBean.selcted;

        mImageLoader.display(orecordHeadIv, recordBean.prod_picture);
        // For example, term_no 12 and prod_name "A" give "(第12期)A".
        orecordShopName.setText("(第" + recordBean.term_no + "期)" + recordBean.prod_name);
        orecordNeedShopNumber.setText("总需:" + recordBean.total_count);
        parNumberTv.setText(String.valueOf(recordBean.buy_count));

        // The winner name, open number, purchase count, end time and avatar are set when winner
        // data is present, and cleared when it is not.
        if (mSelcted != null) {
            winnersTv.setText(PhoneUtils.MobileNumFormat(mSelcted.nickname));
            winnerNumberTv.setText(mSelcted.open_number);
            buyNumberTv.setText(String.valueOf(mSelcted.buy_count));
            openTimeTv.setText(mSelcted.end_time);
            mImageLoader.display(winnerHeaderIv, mSelcted.headimage);
        } else {
            winnersTv.setText("");
            winnerNumberTv.setText("");
            buyNumberTv.setText("");
            openTimeTv.setText("");
            winnerHeaderIv.setImageDrawable(null);
        }

        // A new handler on each bind captures this call's position, so a reused row reports the
        // position it now shows.
        orecordLookNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLookDuoBaoListener.lookDuoBaoListener(position);
            }
        });


        return convertView;
    }

    /**
     * Rows already bound also use the new callback, because their handlers read this field at
     * click time.
     */
    public void setLookDuoBaoListener(LookDuoBaoCallBack l){
        mLookDuoBaoListener = l;
    }

}
