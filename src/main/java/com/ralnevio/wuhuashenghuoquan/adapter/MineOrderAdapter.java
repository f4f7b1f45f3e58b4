/*
 * Binds each OrderBean to a row of csl_user_order_list_item: a state label, the shop name, the
 * goods count, a price line, and a nested IListView that a new MineOrderItemAdapter fills with the
 * order's sub items. The list-wide payType given at construction picks the state text and decides
 * whether the confirm image is shown. Row taps, long presses and confirm clicks go through small
 * listener classes that capture the row position and order id at bind time. They forward to
 * whichever of the three public callback fields the host has set, checking each for null only when
 * the event fires.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.OrderBean;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.view.IListView;

import java.util.List;

/**
 * 个人资料订单适配器
 *
 */
public class MineOrderAdapter extends OAdapter<OrderBean> {

    /**
     * 保存位置
     */
    public static class ViewHolder {
        /**商品item*/
        LinearLayout itemParentLl;
        /**订单状态*/
        TextView stateTv;  
        /**订单名字*/
        TextView infoTitleTv;      
        /**数目*/
        TextView numberCountTv;  
        /**价钱*/
        TextView priceCountTv;  
        /**适配器*/
        MineOrderItemAdapter itemAdapter;  
        /**订单商品详细*/
        IListView orderItemLv;     
        /**确认*/
        ImageView sureIv;      
    }

    /**订单状态*/
    private String[] mOrderState;  
    /** 点击事件*/
    public OrderItemClickListener mOrderItemClickListener;  
    /**长按事件*/
    public OrderItemListener mOrderItemListener;      
    /**type标识*/
    private int payType = 0;  
    /**确认订单监听*/
    public SureOrderOnClickListener mSureOrderOnClickListener;

    /**
     * mCxt comes from the superclass and is read only after super(...) has run. The state labels
     * are looked up once, so every row shows mOrderState[payType]. payType must be a valid index
     * into my_order_state; per the note in convert, 0 to 3 mean all, awaiting payment, awaiting
     * receipt and completed.
     */
    public MineOrderAdapter(Context context, AbsListView view,
                            List<OrderBean> mList,int type) {
        super(view, mList, R.layout.csl_user_order_list_item);
        payType = type;
        mOrderState = mCxt.getResources().getStringArray(R.array.my_order_state);
    }

    /**
     * Each bind builds a new MineOrderItemAdapter for the row's nested list instead of keeping one
     * per row, so the nested list always shows the sub items of the order being bound.
     */
    @Override
    public void convert(AdapterHolder helper, OrderBean item,boolean isScrolling) {  
        LinearLayout itemParentLl =(LinearLayout) helper.getView(R.id.item_parent_ll);
        TextView stateTv = (TextView) helper.getView(R.id.state_tv);
        TextView infoTitleTv = (TextView) helper.getView(R.id.info_title_tv);
        TextView numberCountTv =(TextView) helper.getView(R.id.number_count_tv);
        TextView priceCountTv =(TextView) helper.getView(R.id.price_count_tv);
        IListView orderItemLv =(IListView) helper.getView(R.id.order_item_lv);
        ImageView  sureIv =(ImageView) helper.getView(R.id.sure_iv);


        MineOrderItemAdapter itemAdapter = new MineOrderItemAdapter(mCxt, orderItemLv, item.sub, payType, item.pay_way,item.shipping_way);
        String orderId = item.orderid;
        // getPosition() is read here, during binding, and stored in each listener below. The
        // listeners report this stored value, not the position the row has when the event fires.
        int position = getPosition();
        // 0所有 1 待支付   2待收货   3 已完成
        stateTv.setText(mOrderState[payType]);
        // 显示确认按钮
        if (payType == 2) {
            sureIv.setVisibility(View.VISIBLE);
            stateTv.setVisibility(View.GONE);
            // 设置确认订单
            sureIv.setOnClickListener(new SureItemClickListener(position,orderId));
        }
        infoTitleTv.setText(item.shop_name);

        // 商品数
        String goodCount = ResourceFormat.formatStrResource(
                mCxt, R.string.my_order_good_total_num, item.goodscount);
        numberCountTv.setText(goodCount);
        // 消费类型
        if (item.pay_way.equals("jifen")) {
            priceCountTv.setText(ResourceFormat.getIntegralPrice(mCxt,
                    item.jfcount));
        } else {
            // shipping_fee is parsed as a double, so it must be a numeric string; null or text
            // throws. A positive fee such as "5.00" puts actual_fee and the fee into the
            // my_order_good_total_price template. A fee of "0" or below shows actual_fee alone.
            if(Double.parseDouble(item.shipping_fee)>0){
                String total = ResourceFormat.getCurrencyPrice(mCxt,
                        item.actual_fee);
                String post = ResourceFormat.getCurrencyPrice(mCxt,
                        item.shipping_fee);
                priceCountTv.setText(ResourceFormat.formatStrResource(
                        mCxt, R.string.my_order_good_total_price, total, post));
            }else{
                priceCountTv.setText(ResourceFormat.getCurrencyPrice(mCxt,
                        item.actual_fee));
            }
        }
        // The new adapter gets the same sub list, type and pay way again before it is attached to
        // the nested list.
        itemAdapter.setListData(item.sub, payType, item.pay_way);
        orderItemLv.setAdapter(itemAdapter);
        // A tap on a goods line reports both this order's position and the tapped child's
        // position. Long presses on the whole row or on a child line report the order position and
        // order id to mOrderItemListener.
        orderItemLv.setOnItemClickListener(new ListItemClickListener(position));
        //长按事件的监听
        itemParentLl.setOnLongClickListener(new OrderItemLongClickListener(position,orderId));
        // 设置监听器
        orderItemLv.setOnItemLongClickListener(new MyListViewItemLongClickListener(position,orderId));
    }


    public class ListItemClickListener implements AdapterView.OnItemClickListener{

        private int mPosition;

        public ListItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mOrderItemClickListener != null) {
                mOrderItemClickListener.OnOrderItemClickListener(mPosition,position);
            }

        }

    }

    /**
     *listview 长按监听
     */
    public class MyListViewItemLongClickListener implements AdapterView.OnItemLongClickListener{

        private int itemPosition;
        private  String orderId;
        public MyListViewItemLongClickListener(int position,String orderId) {
            this.itemPosition =position;
            this.orderId=orderId;
        }

        /**
         * Returns true even when no listener is set, so the nested list always consumes the long
         * press.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            if (mOrderItemListener != null) {
                mOrderItemListener.OnOrderItemLongClickListener(itemPosition,orderId);
            }
            return true;
        }
    }

    /**订单详情点击事件*/
    public interface OrderItemClickListener{
        void OnOrderItemClickListener(int parentPosition,int childPosition);
    }
    /**订单详情长按事件*/
    public  interface OrderItemListener{
        void OnOrderItemLongClickListener(int position,String orderid);
    }
    /**确认订单*/
    public interface SureOrderOnClickListener{
        void onOrderClickListener(int position,String orderid);
    }

    /**
     * 确认订单
     */
    public class SureItemClickListener implements View.OnClickListener{

        private int mPosition;
        private  String orderId;

        public SureItemClickListener(int position,String orderId) {
            mPosition = position;
            this.orderId=orderId;
        }

        @Override
        public void onClick(View v) {
            if (mSureOrderOnClickListener != null) {
                mSureOrderOnClickListener.onOrderClickListener(mPosition,orderId);
            }
        }

    }



    /**
     * Each setter only stores the callback. The wrapper listeners read these fields at event time,
     * so the setters may be called after rows are bound.
     */
    public void setSureOrederOnClickListener(SureOrderOnClickListener mSureOrderOnClickListener){
        this.mSureOrderOnClickListener =mSureOrderOnClickListener;
    }



    public void setOrderItemClickListener(OrderItemClickListener mOrderItemClickListener){
        this.mOrderItemClickListener= mOrderItemClickListener;
    }

    public void setOrderItemListener(
            OrderItemListener mOrderItemListener) {
        this.mOrderItemListener = mOrderItemListener;
    }


    /**
     * 长按订单
     */
    public class OrderItemLongClickListener implements View.OnLongClickListener {

        private int position;
        private String orderId;
        public OrderItemLongClickListener(int mPosition,String orderId) {
            this.position=mPosition;
            this.orderId =orderId;
        }

        /**
         * Returns false, so the long press on the order row is reported but not consumed, and
         * stays open to other handlers.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mOrderItemListener != null) {
                mOrderItemListener.OnOrderItemLongClickListener(position,orderId);
            }
            return false;
        }
    }


}
