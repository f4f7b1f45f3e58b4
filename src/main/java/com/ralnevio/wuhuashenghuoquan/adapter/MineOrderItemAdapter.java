/*
 * Binds each OrderBean.Sub of one order to csl_user_order_list_child_item: name, quantity, an
 * attribute summary, a price, a review flag and a pay-way label, plus the goods picture through a
 * BitmapManager. Which price and labels appear depends on the type, payWay and shippingWay fields.
 * The constructor sets all three; setListData replaces type and payWay together with the data list
 * but leaves shippingWay as the constructor set it.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.OrderBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;

import java.util.List;

/**
 * 我的订单商品适配器
 *
 */
public class MineOrderItemAdapter extends OAdapter<OrderBean.Sub>{

    public static class ViewHolder{
        /** 标题图片 */
        ImageView headTitleImg;   
        /** 标题*/
        TextView introduceTitelTv;
        /** 规格*/
        TextView unitNumberTv;    
        /** 付款方式*/
        TextView buyTypeIv;             
        /** 价格*/
        TextView priceTv;               
        /** 数量*/
        TextView numberTv;   
        /**是否已经评价*/
        TextView commentFlagTv;
    }
    /** 图片缓存管理器 */
    private final BitmapManager mImageLoader = new BitmapManager();   
    /** 类型*/
    private int type;
    /**支付类型*/
    private String payWay;
    /**配送*/
    private int shippingWay=0;
    public MineOrderItemAdapter(Context context, AbsListView view,
                                List<OrderBean.Sub> mList, int type,String payWay,int shippingway) {
        super(view, mList, R.layout.csl_user_order_list_child_item);
        this.type = type;
        this.payWay = payWay;
        this.shippingWay = shippingway;
    }

    /**
     * Swaps the backing list and updates type and payWay; no notify method is called here.
     * MineOrderAdapter calls it before attaching the adapter to its list.
     */
    public void setListData(List<OrderBean.Sub> subList,int type,String payWay) {
        mDatas = subList;
        this.type = type;
        this.payWay = payWay;
    }

    @Override
    public void convert(AdapterHolder helper, OrderBean.Sub item,boolean isScrolling) {
        // A new ViewHolder is filled on each bind only to group the looked-up views; it is not
        // stored on the row.
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.headTitleImg =(ImageView) helper.getView(R.id.head_title_img);
        mViewHolder.introduceTitelTv =(TextView) helper.getView(R.id.introduce_titel_tv);
        mViewHolder.unitNumberTv =(TextView) helper.getView(R.id.unit_number_tv);
        mViewHolder.buyTypeIv =(TextView) helper.getView(R.id.buy_type_iv);
        mViewHolder.priceTv =(TextView) helper.getView(R.id.price_tv);
        mViewHolder.numberTv =(TextView) helper.getView(R.id.number_tv);
        mViewHolder.commentFlagTv=(TextView)helper.getView(R.id.comment_flag_tv);
        mViewHolder.introduceTitelTv.setText(item.goods_name);
        // 数量
        mViewHolder.numberTv.setText(ResourceFormat.getGoodsNum(mCxt,
                item.goods_number));

        // 规格
        List<OrderBean.GoodsAttr> goodsAttr = item.goods_attr;
        // Builds text such as "颜色:红\t\t尺寸:XL\t\t": each attribute name, a colon, all its sub
        // values joined with no separator, then two tabs. item.goods_attr and each s.sub must be
        // non-null, and an empty attribute list gives an empty spec line.
        StringBuilder goodBuilder = new StringBuilder();
        for (OrderBean.GoodsAttr s : goodsAttr) {
            goodBuilder.append(s.name);
            goodBuilder.append(":");
            for (OrderBean.GoodsSub goodsSub : s.sub) {
                goodBuilder.append(goodsSub.name);
            }
            goodBuilder.append("\t\t");
        }
        // Type 0 always shows goods_price as currency. Types 1 to 3 show an integral price when
        // jfcount is set and not "0": jfcount "200" goes to getIntegralPrice, while null or "0"
        // falls back to goods_price. Any other type leaves the price text as it was.
        switch (type) {
            // 所有
            case 0:
                mViewHolder.priceTv.setText(ResourceFormat.getCurrencyPrice(mCxt,
                        item.goods_price));

                break;
            // 待支付
            case 1:
                // 待收货
            case 2:
                // 已完成
            case 3:
                if (item.jfcount == null || "0".equals(item.jfcount)) {

                    mViewHolder.priceTv.setText(ResourceFormat.getCurrencyPrice(
                            mCxt, item.goods_price));
                } else {
                    mViewHolder.priceTv.setText(ResourceFormat.getIntegralPrice(mCxt,
                            item.jfcount));
                }
                break;

        }

        // 已完成
        if (type == 3) {
            // 显示是否已评价
            mViewHolder.commentFlagTv.setVisibility(View.VISIBLE);
            // Type 3 shows the flag, with 待评价 when is_cmt is 0 and 已评价 for any other value. For
            // other types the flag's visibility is not changed here.
            if(item.is_cmt==0){
                mViewHolder.commentFlagTv.setText("待评价");
            }else{
                mViewHolder.commentFlagTv.setText("已评价");
            }
        }
        // 消费类型
        if (payWay.equals("alipay")) {
            // Each known pay way sets both the label text and its background colour. payWay must
            // be non-null, and a value matching none of the four leaves the label unchanged.
            mViewHolder.buyTypeIv.setText("支付宝支付");
            mViewHolder.buyTypeIv.setBackgroundResource(R.color.mine_order_alipay_bg);
        } else if (payWay.equals("weixin")) {
            mViewHolder.buyTypeIv.setText("微信支付");
            mViewHolder.buyTypeIv.setBackgroundResource(R.color.mine_order_wxpay_bg);
        } else if (payWay.equals("cash")) {

            // For cash payments, shippingWay 0 shows 货到付款; any other value shows 到店体验 with its own
            // background colour.
            if(shippingWay==0){
                mViewHolder.buyTypeIv.setText("货到付款");
                mViewHolder.buyTypeIv.setBackgroundResource(R.color.mine_order_cashpay_bg);
            }else{
                mViewHolder.buyTypeIv.setText("到店体验");
                mViewHolder.buyTypeIv.setBackgroundResource(R.color.product_detail_daodiantiyan_bg);
            }
        } else if (payWay.equals("jifen")) {
            mViewHolder.buyTypeIv.setText(Constant.TypeLable.TYPE_LABLE_JIFEN + "付款");
            mViewHolder.buyTypeIv.setBackgroundResource(R.color.mine_order_jifenpay_bg);
        }
        mViewHolder.unitNumberTv.setText(goodBuilder.toString());
        // The goods picture is always requested with display, even while the list scrolls;
        // isScrolling is not consulted in this adapter.
        mImageLoader.display(mViewHolder.headTitleImg,
                item.picture1);
    }

}
