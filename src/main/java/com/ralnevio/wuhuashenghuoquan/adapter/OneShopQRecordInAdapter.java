/*
 * Binds active participation records to the in-progress row layout, reusing recycled rows. Each
 * bind fills the product picture, term and name, total needed, remaining count, the user's buy
 * count, a progress bar and the win chance, then sets the status label from the record's status.
 * Two callbacks set from outside receive the row position: one from the status label on status-0
 * rows, the other from the look-number view on every row.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.callback.AddCartInPadListener;
import com.ralnevio.wuhuashenghuoquan.callback.LookDuoBaoCallBack;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.wuhuashenghuoquan.utils.MathExtendUtil;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

public class OneShopQRecordInAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Must be set before a status-0 label is tapped, because the click handler calls it without a
     * null check.
     */
    private AddCartInPadListener addListener;

    /**
     * Must be set before the look-number view is tapped on any row, for the same reason.
     */
    private LookDuoBaoCallBack mLookDuoBaoListener;

    private BitmapManager mImageLoader = new BitmapManager();

    private List<OneShopMyAddRecordBean> mRecordList;

    /**
     * The list must be non-null, because getCount and getView read it without a check.
     */
    public OneShopQRecordInAdapter(Context ctx, List<OneShopMyAddRecordBean> list) {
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
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params while leaving it to the list to add the view.
            convertView = mInflater.inflate(R.layout.oneshop_orecord_item_in, parent,false);
        }
        ImageView orecordHeadIv = ViewHolder.getView(convertView, R.id.orecord_head_iv);
        TextView orecordShopName = ViewHolder.getView(convertView, R.id.orecord_shop_name);
        ProgressBar lotterySchedultBar = ViewHolder.getView(convertView, R.id.lottery_schedult_bar);
        TextView needNumberTv = ViewHolder.getView(convertView, R.id.need_number_tv);
        TextView residueNumberTv = ViewHolder.getView(convertView, R.id.residue_number_tv);
        TextView qrecordStatusTv = ViewHolder.getView(convertView, R.id.qrecord_status_tv);
        TextView parNumberTv = ViewHolder.getView(convertView, R.id.par_number_tv);
        TextView orecordLookNumber = ViewHolder.getView(convertView, R.id.orecord_look_number);
        TextView winnerProbTv = ViewHolder.getView(convertView, R.id.winner_prob_tv);


        OneShopMyAddRecordBean recordBean = mRecordList.get(position);
        mImageLoader.display(orecordHeadIv, recordBean.prod_picture);
        // For example, term_no 12 and prod_name "A" give "(第12期)A".
        orecordShopName.setText("(第" + recordBean.term_no + "期)" + recordBean.prod_name);
        needNumberTv.setText("总需:" + recordBean.total_count);
        residueNumberTv.setText(String.valueOf(recordBean.actual_count));
        parNumberTv.setText(String.valueOf(recordBean.buy_count));
        // The value comes straight from the record; the bar's maximum is whatever the layout
        // defines.
        lotterySchedultBar.setProgress(recordBean.progress);
        // The chance comes from the percentage helper applied to the user's buy count over the
        // total count needed, with "%" appended.
        winnerProbTv.setText("您的中奖概率为" + MathExtendUtil.percentage(recordBean.buy_count, recordBean.total_count) + "%");


        // Status 0 gets the "追加" label and the add handler, status 1 gets the "揭晓中" label, and any
        // other value leaves the label and its handler untouched.
        switch (recordBean.status) {
            case 0:

                qrecordStatusTv.setText("追加");
                qrecordStatusTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time, so a callback set after binding is the
                        // one that runs.
                        addListener.addListener(position);
                    }
                });
                break;
            case 1:
                qrecordStatusTv.setText("揭晓中");
                // recycled rows may still carry the add-to-cart listener
                qrecordStatusTv.setOnClickListener(null);
                break;
            default:
                break;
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

    public void setAddCartListener(AddCartInPadListener l) {
        addListener = l;
    }

    public void setLookDuoBaoListener(LookDuoBaoCallBack l){
        mLookDuoBaoListener = l;
    }

}
