/*
 * Backs a list of the user's participation records that mixes two row layouts. getItemViewType
 * returns each record's status, so the list keeps recycled rows apart per status: 0 and 1 use the
 * in-progress layout and holder, any other value the finished layout and holder. getView first
 * builds or reuses the matching holder, then a switch on the same status fills it, with progress
 * and win chance for active rows and winner details for finished ones. Two callbacks set from
 * outside receive the row position when the status label or the look-number view is tapped.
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
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.view.CircleImageView;

import java.util.List;

public class OneShopQRecordAllAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Called with the row position when the status label of a status-0 row is tapped; it must be
     * set before such a tap, because the click handler calls it without a null check.
     */
    private AddCartInPadListener addListener;

    /**
     * Called with the row position from the look-number view on every row, so it must be set
     * before any such tap, for the same reason.
     */
    private LookDuoBaoCallBack mLookDuoBaoListener;

    private BitmapManager mImageLoader = new BitmapManager();

    private List<OneShopMyAddRecordBean> mRecordList;

    public OneShopQRecordAllAdapter(Context ctx, List<OneShopMyAddRecordBean> list) {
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
    public int getViewTypeCount() {
        // Matches the status values 0, 1 and 2; the list expects getItemViewType to return a value
        // from 0 to this count minus one, so every record's status must stay in that range.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type is the status, a recycled view passed back for a position always came
        // from a row of the same status, which keeps the tag casts in getView consistent.
        return mRecordList.get(position).status;
    }

    /**
     * note
     * 只有对数据中的status进行判断才可以确定什么时候使用哪一种布局类型return单据类型的身份标识
     * status = 0 为进行中，追加状态
     * status = 1 为进行中，揭晓中状态
     * status = 2 为已揭晓
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OneShopMyAddRecordBean bean = mRecordList.get(position);
        // After the branch below only the holder that matches the chosen layout is set; the other
        // stays null.
        InViewHolder mInViewHolder = null;
        EndViewHolder mVEndViewHolder = null;
        // Copied into a final local so the click handlers can capture it; each bind installs new
        // handlers, so a reused row reports the position it now shows.
        final int mPosition = position;
        int status = getItemViewType(position);
        final OneShopMyAddRecordBean.Selcted mSelcted = bean.selcted;

        // Status 0 and 1 are separate view types but share the in-progress layout and holder
        // class.
        if (status == 0 || status == 1) {
            if (convertView == null) {
                mInViewHolder = new InViewHolder();
                convertView = mInflater.inflate(R.layout.oneshop_orecord_item_in, parent, false);
                mInViewHolder.orecordHeadIv = (ImageView) convertView.findViewById(R.id.orecord_head_iv);
                mInViewHolder.orecordShopName = (TextView) convertView.findViewById(R.id.orecord_shop_name);
                mInViewHolder.lotterySchedultBar = (ProgressBar) convertView.findViewById(R.id.lottery_schedult_bar);
                mInViewHolder.needNumberTv = (TextView) convertView.findViewById(R.id.need_number_tv);
                mInViewHolder.residueNumberTv = (TextView) convertView.findViewById(R.id.residue_number_tv);
                mInViewHolder.qrecordStatusTv = (TextView) convertView.findViewById(R.id.qrecord_status_tv);
                mInViewHolder.parNumberTv = (TextView) convertView.findViewById(R.id.par_number_tv);
                mInViewHolder.orecordLookNumber = (TextView) convertView.findViewById(R.id.orecord_look_number);
                mInViewHolder.winnerProbTv = (TextView) convertView.findViewById(R.id.winner_prob_tv);
                // The holder is stored as the tag so a reused view skips the findViewById lookups.
                convertView.setTag(mInViewHolder);
            } else {

                mInViewHolder = (InViewHolder) convertView.getTag();
            }

        } else {

            if (convertView == null) {
                mVEndViewHolder = new EndViewHolder();

                convertView = mInflater.inflate(R.layout.oneshop_orecord_item_end, parent, false);
                mVEndViewHolder.orecordHeadIv = (ImageView) convertView.findViewById(R.id.orecord_head_iv);
                mVEndViewHolder.orecordShopName = (TextView) convertView.findViewById(R.id.orecord_shop_name);
                mVEndViewHolder.orecordNeedShopNumber = (TextView) convertView.findViewById(R.id.orecord_need_shop_number);
                mVEndViewHolder.parNumberTv = (TextView) convertView.findViewById(R.id.par_number_tv);
                mVEndViewHolder.winnersTv = (TextView) convertView.findViewById(R.id.winners_tv);
                mVEndViewHolder.winnerNumberTv = (TextView) convertView.findViewById(R.id.winner_number_tv);
                mVEndViewHolder.buyNumberTv = (TextView) convertView.findViewById(R.id.buy_number_tv);
                mVEndViewHolder.openTimeTv = (TextView) convertView.findViewById(R.id.open_time_tv);
                mVEndViewHolder.orecordLookNumber = (TextView) convertView.findViewById(R.id.orecord_look_number);
                mVEndViewHolder.winnerHeaderIv = (CircleImageView) convertView.findViewById(R.id.winner_header_iv);
                convertView.setTag(mVEndViewHolder);
            } else {
                mVEndViewHolder = (EndViewHolder) convertView.getTag();
            }

        }

        // Switches on the same value as the layout branch, so cases 0 and 1 always find
        // mInViewHolder set and the default case finds mVEndViewHolder set.
        switch (status) {
            case 0:
            case 1:
                mImageLoader.display(mInViewHolder.orecordHeadIv, bean.prod_picture);
                // For example, term_no 12 and prod_name "A" give "(第12期)A".
                mInViewHolder.orecordShopName.setText("(第" + bean.term_no + "期)" + bean.prod_name);
                mInViewHolder.needNumberTv.setText("总需:" + bean.total_count);
                mInViewHolder.residueNumberTv.setText(String.valueOf(bean.actual_count));
                mInViewHolder.parNumberTv.setText(String.valueOf(bean.buy_count));
                mInViewHolder.lotterySchedultBar.setProgress(bean.progress);
                // The chance comes from the percentage helper applied to the user's buy count over
                // the total count needed, with "%" appended.
                mInViewHolder.winnerProbTv.setText("您的中奖概率为" + MathExtendUtil.percentage(bean.buy_count, bean.total_count) + "%");

                // Sets the label per status; only status 0 attaches the add handler.
                switch (bean.status) {
                    case 0:
                        mInViewHolder.qrecordStatusTv.setText("追加");
                        mInViewHolder.qrecordStatusTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addListener.addListener(mPosition);

                            }
                        });
                        break;
                    case 1:
                        mInViewHolder.qrecordStatusTv.setText("揭晓中");
                        break;
                }
                // Attached for both active statuses, reporting this bind's position.
                mInViewHolder.orecordLookNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLookDuoBaoListener.lookDuoBaoListener(mPosition);
                    }
                });
                break;
            default:
                // Reached for status 2 and for any other value.
                mImageLoader.display(mVEndViewHolder.orecordHeadIv, bean.prod_picture);
                mVEndViewHolder.orecordShopName.setText("(第" + bean.term_no + "期)" + bean.prod_name);
                mVEndViewHolder.orecordNeedShopNumber.setText("总需:" + bean.total_count);
                mVEndViewHolder.parNumberTv.setText(String.valueOf(bean.buy_count));
                // When a record has no winner data, the winner fields are cleared.
                if (mSelcted != null) {
                    mVEndViewHolder.winnersTv.setText(PhoneUtils.MobileNumFormat(mSelcted.nickname));
                    mVEndViewHolder.winnerNumberTv.setText(mSelcted.open_number);
                    mVEndViewHolder.buyNumberTv.setText(String.valueOf(mSelcted.buy_count));
                    mVEndViewHolder.openTimeTv.setText(mSelcted.end_time);
                    mImageLoader.display(mVEndViewHolder.winnerHeaderIv, mSelcted.headimage);

                } else {
                    mVEndViewHolder.winnersTv.setText("");
                    mVEndViewHolder.winnerNumberTv.setText("");
                    mVEndViewHolder.buyNumberTv.setText("");
                    mVEndViewHolder.openTimeTv.setText("");
                    mVEndViewHolder.winnerHeaderIv.setImageDrawable(null);
                }
                // Finished rows use the same look-number callback as active rows.
                mVEndViewHolder.orecordLookNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLookDuoBaoListener.lookDuoBaoListener(mPosition);
                    }
                });
                break;
        }


        return convertView;
    }


    /**
     * Views of the in-progress layout, looked up once when the row is inflated.
     */
    private class InViewHolder {
        ImageView orecordHeadIv;
        TextView orecordShopName;
        TextView needNumberTv;
        TextView residueNumberTv;
        TextView qrecordStatusTv;
        TextView parNumberTv;
        ProgressBar lotterySchedultBar;
        TextView orecordLookNumber;
        TextView winnerProbTv;
    }

    /**
     * Views of the finished layout, including the winner fields.
     */
    private class EndViewHolder {
        ImageView orecordHeadIv;
        TextView orecordShopName;
        TextView orecordNeedShopNumber;
        TextView parNumberTv;
        TextView winnersTv;
        TextView winnerNumberTv;
        TextView buyNumberTv;
        TextView openTimeTv;
        TextView orecordLookNumber;
        CircleImageView winnerHeaderIv;
    }

    /**
     * Rows already bound also use the new callback, because their handlers read this field at
     * click time.
     */
    public void setAddCartListener(AddCartInPadListener l) {
        addListener = l;
    }

    public void setLookDuoBaoListener(LookDuoBaoCallBack l){
        mLookDuoBaoListener = l;
    }

}
