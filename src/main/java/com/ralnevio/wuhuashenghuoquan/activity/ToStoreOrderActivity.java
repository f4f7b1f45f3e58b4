/*
 * Builds an in-store visit order screen for one product. The product entity arrives in the
 * launching intent's extras and fills the image, name, stock and price. The saved login fills the
 * contact fields. Buttons step the purchase count between 1 and the stock figure, recomputing the
 * total each time. Dialogs edit the phone and contact name, and a two-wheel dialog picks a date
 * and an hour from the product's opening range, keeping the choice in weekInfo and dayInfo.
 * Submitting checks time, phone and name, then bundles the order details and opens
 * OrderSubmitActivity.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.EditDialogCallBack;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdShopDetailsEntity;
import com.ralnevio.wuhuashenghuoquan.utils.DateUtils;
import com.ralnevio.wuhuashenghuoquan.utils.MathExtendUtil;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.view.dialog.ODialog;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.adapter.ArrayWheelAdapter;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.widget.OnWheelChangedListener;
import com.ralnevio.wuhuashenghuoquan.view.wheelview.widget.WheelView;

import java.util.Date;

public class ToStoreOrderActivity extends BaseActivity {

    /**
     * Extras key under which the launching screen must put the serialized
     * FindProdShopDetailsEntity; initData reads it back by this key.
     */
    public static final String TO_STORE_IN = "to_store_flag";
    @BindView(id = R.id.addImageView, click = true)
    private ImageView addImageView;
    @BindView(id = R.id.inventory_tv)
    private TextView inventoryTv;
    @BindView(id = R.id.return_iv, click = true)
    private ImageView returnIv;
    @BindView(id = R.id.order_name_tv)
    private TextView orderNameTv;
    @BindView(id = R.id.price_tv)
    private TextView priceTv;
    @BindView(id = R.id.buy_Number)
    private TextView buyNumberTv;
    @BindView(id = R.id.amount_price_tv)
    private TextView amountPriceTv;
    @BindView(id = R.id.to_time_layout, click = true)
    private RelativeLayout toTimeLayout;
    @BindView(id = R.id.submit_order_tv, click = true)
    private TextView submitOrderTv;
    @BindView(id = R.id.redImageView, click = true)
    private ImageView redImageView;
    @BindView(id = R.id.contacts_layout, click = true)
    private RelativeLayout contactsLayout;
    @BindView(id = R.id.to_store_time_tv)
    private TextView toStoreTimeTv;
    @BindView(id = R.id.contact_name_tv)
    private TextView contactNameTv;
    @BindView(id = R.id.contact_phone_tv)
    private TextView contactPhoneTv;
    @BindView(id = R.id.linkman_layout, click = true)
    private RelativeLayout linkmanLayout;
    @BindView(id = R.id.head_img)
    private ImageView mHeadImg;

    private BitmapManager mImageLoader = new BitmapManager();
    /**
     * Product being ordered; set in initData and read by every later step, so initWidget needs it
     * filled first.
     */
    private FindProdShopDetailsEntity mFindProdShopDetailsEntity ;
    /**
     * Purchase count, kept between 1 and inventoryNumber by the minus and plus buttons.
     */
    private int buyCountNumber = 1;
    // 库存数量
    private int inventoryNumber = 0;
    /**
     * Set only by a confirmed choice in the time dialog; submit refuses to go on while it is
     * false.
     */
    private boolean isSelectTime = false;//默认没有选择时间
    /**
     * Date entry currently on the week wheel; reset to the first date each time the dialog opens
     * and then updated by WheelChangeListener.
     */
    private String weekInfo;
    /**
     * Hour entry currently on the hour wheel, kept the same way as weekInfo.
     */
    private String dayInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_to_store_order_main);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle mBundle = getIntent().getExtras();
        mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) mBundle.getSerializable(TO_STORE_IN);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mImageLoader.display(mHeadImg, mFindProdShopDetailsEntity.getSmall_image());
        orderNameTv.setText(mFindProdShopDetailsEntity.getName());
        // An on-hand value of -1 is treated as unlimited and capped at 9999, so the plus button
        // still has an upper bound; any other value, including 0, is used as is.
        if (mFindProdShopDetailsEntity.getOnhand() == -1) {
            inventoryNumber = 9999;
        } else {
            inventoryNumber = mFindProdShopDetailsEntity.getOnhand();
        }
        inventoryTv.setText("库存" + inventoryNumber + "件");
        priceTv.setText("￥" + mFindProdShopDetailsEntity.getDiscount_price());
        buyNumberTv.setText(String.valueOf(buyCountNumber));
        // The starting total multiplies the count by the price parsed as a double, so price "12.5"
        // shows ￥12.5; later totals go through setAmountPrice instead.
        amountPriceTv.setText("￥" +  (buyCountNumber * Double.valueOf(mFindProdShopDetailsEntity.getDiscount_price())));

        // Prefills phone and name from the stored login object when it exists and the field is
        // non-empty; otherwise the text views keep their layout text.
        LoginBean mLoginBean= (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if(mLoginBean != null && !mLoginBean.mobile.isEmpty()){
            contactPhoneTv.setText(mLoginBean.mobile);
        }

        if(mLoginBean != null && !mLoginBean.nickname.isEmpty()){
            contactNameTv.setText(mLoginBean.nickname);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.return_iv:
                finish();
                System.gc();
                break;
            case R.id.redImageView:
                // Minus never takes the count below 1.
                if(buyCountNumber != 1){
                    buyCountNumber--;
                    setAmountPrice();
                }
                break;
            case R.id.addImageView:
                // Plus stops at the stock figure; with unlimited stock the count can reach 9999,
                // and with 0 stock it stays at 1.
                if(buyCountNumber < inventoryNumber){
                    buyCountNumber++;
                    setAmountPrice();
                }
                break;
            case R.id.to_time_layout:
                timeSelectDialog();
                break;
            case R.id.contacts_layout:
                // 修改手机号码
                ODialog.showEditDialog(mContext, "请输入手机号码", "确定", "取消", contactPhoneTv.getText().toString(), InputType.TYPE_CLASS_PHONE,new EditDialogCallBack() {
                    @Override
                    public void onCallBack(String content,Dialog dialog) {
                        // Empty input, or a number rejected by PhoneUtils.isMobileNum, only shows
                        // a toast and leaves the dialog open; only a valid number is written and
                        // closes it.
                        if(content.isEmpty()){
                            ViewInject.toast("手机号码不能为空!");
                        }else {
                            if(PhoneUtils.isMobileNum(content)){
                                contactPhoneTv.setText(content);
                                dialog.dismiss();
                            }else {
                                ViewInject.toast("请输入正确的手机号码!");
                            }
                        }
                    }
                });
                break;
            case R.id.linkman_layout:
                // 联系人
                ODialog.showEditDialog(mContext, "请输入联系人", "确定", "取消", contactNameTv.getText().toString(), InputType.TYPE_CLASS_TEXT,new EditDialogCallBack() {
                    @Override
                    public void onCallBack(String content,Dialog dialog) {
                        // Any non-empty name is accepted; empty input keeps the dialog open.
                        if(content.isEmpty()){
                            ViewInject.toast("联系人不能为空!");
                        }else {
                            contactNameTv.setText(content);
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.submit_order_tv:
                // Checks run in the order time, phone, name. Each failure toasts and breaks, so
                // only the first missing item is reported and no order screen opens.
                if(!isSelectTime){
                    ViewInject.toast("请选择到店时间!");
                    break;
                }
                if(contactPhoneTv.getText().toString().isEmpty()){
                    ViewInject.toast("请填写联系方式!");
                    break;
                }
                if(contactNameTv.getText().toString().isEmpty()){
                    ViewInject.toast("请填写联系人!");
                    break;
                }

                // Passes the count, product fields, chosen time text and contact fields to
                // OrderSubmitActivity; the price goes as its raw string and both ids as strings.
                Bundle bundle = new Bundle();
                bundle.putString("type", "buy");
                bundle.putInt("send_type", 1);
                bundle.putInt("buyCount", buyCountNumber);
                bundle.putString("headImage", mFindProdShopDetailsEntity.getSmall_image());
                bundle.putString("shopName", mFindProdShopDetailsEntity.getName());
                bundle.putString("price", mFindProdShopDetailsEntity.getDiscount_price());
                bundle.putString("toStoreTime", toStoreTimeTv.getText().toString());
                bundle.putString("contactPhone", contactPhoneTv.getText().toString());
                bundle.putString("contactName", contactNameTv.getText().toString());
                bundle.putString("goodsid", String.valueOf(mFindProdShopDetailsEntity.getId()));
                bundle.putString("companyid", mFindProdShopDetailsEntity.getShopid());
                showActivity(ToStoreOrderActivity.this, OrderSubmitActivity.class, bundle);
                break;
        }
    }

    /**
     * Refreshes the count and total after each step, using MathExtendUtil.multiply on the count
     * and the price string.
     */
    private void setAmountPrice(){
        buyNumberTv.setText(String.valueOf(buyCountNumber));
        amountPriceTv.setText("￥" + MathExtendUtil.multiply(buyCountNumber,mFindProdShopDetailsEntity.getDiscount_price()));
    }
    /**
     * Builds the picker dialog anew on every tap, so the wheels, weekInfo and dayInfo restart at
     * their first entries each time.
     */
    private  void timeSelectDialog(){
        LinearLayout layout=(LinearLayout) LayoutInflater.from(mContext).inflate( R.layout.csl_to_store_order_time, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(layout);

        TextView cancelBtn = (TextView)layout.findViewById(R.id.cancel_btn);
        TextView submitBtn = (TextView)layout.findViewById(R.id.submit_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text before the first space of the chosen date entry, appends the
                // chosen hour, and passes it to DateUtils.compareDataSize. A true result is
                // reported as an already passed time and the dialog stays open. Otherwise the full
                // date entry and hour are shown, isSelectTime is set and the dialog closes.
                String[] weekTime = weekInfo.split(" ");
                if(DateUtils.compareDataSize(weekTime[0] + " " + dayInfo)){
                    ViewInject.toast("所选的时间已过时,请重新选择!");
                }else {
                    isSelectTime = true;
                    toStoreTimeTv.setText(weekInfo + " " + dayInfo);
                    alertDialog.dismiss();
                }
            }
        });


        // Seven date entries counted from today; the first becomes the default weekInfo, so
        // confirming without moving the wheel still has a value.
        String[] weekStr = DateUtils.getDatesByDelay(new Date(), 7, "yyyy-MM-dd", true);
        weekInfo = weekStr[0];
        final WheelView weekWheelView = (WheelView)layout.findViewById(R.id.wheelview_week);
        final WheelView dayWheelView = (WheelView)layout.findViewById(R.id.wheelview_day);
        weekWheelView.setViewAdapter(
                new ArrayWheelAdapter<String>(this, weekStr));

        // Hour entries come from the product's opening times; the first becomes the default
        // dayInfo.
        String[] dayStr = takeTime(mFindProdShopDetailsEntity.getFrom_time(), mFindProdShopDetailsEntity.getTo_time());
        dayInfo = dayStr[0];
        dayWheelView.setViewAdapter(
                new ArrayWheelAdapter<String>(this, dayStr));

        // Both wheels use the same listener type, which tells them apart by view id and copies the
        // selected entry into weekInfo or dayInfo.
        weekWheelView.addChangingListener(new WheelChangeListener(weekStr, dayStr));
        dayWheelView.addChangingListener(new WheelChangeListener(weekStr, dayStr));
        weekWheelView.setAlpha(255);
        dayWheelView.setAlpha(255);
        weekWheelView.setVisibleItems(7);
        dayWheelView.setVisibleItems(7);
        weekWheelView.setCurrentItem(0);
        dayWheelView.setCurrentItem(0);
    }

    /**
     * Lists whole hours for the hour wheel. An empty start or end gives all 24 hours, "00:00" to
     * "23:00". Otherwise the start needs hour and minute parts split by a colon, and the end only
     * needs its hour before the colon, because its minutes are ignored. For example, "09:30" to
     * "18:00" gives one = 10 and interval = 8, so nine entries run from "10:00" to "18:00".
     * "22:00" to "02:00" gives interval 4 and the entries 22, 23, 00, 01, 02.
     */
    private String[] takeTime(String startTime, String endTime){
        String[] dayArray = null;
        if(startTime.isEmpty() || endTime.isEmpty()){
            dayArray = new String[24];
            for(int i=0; i<24; i++){
                if(i<10){
                    dayArray[i] = "0" + i + ":00";
                }else {
                    dayArray[i] = i + ":00";
                }
            }
            return dayArray;
        }
        String[] startStr = startTime.split(":");
        int one = Integer.valueOf(startStr[0]);
        int two = Integer.valueOf(startStr[1]);
        // A start with any minutes, such as 09:30, rounds up so the first offered hour is not
        // before opening. 23:30 becomes 24, which the modulo below turns into "00:00"; with an end
        // of "02:00" that gives interval 2 and the entries 00, 01, 02.
        if(two > 0){
            one += 1;
        }
        String[] endStr = endTime.split(":");
        int endOne = Integer.valueOf(endStr[0]);
        // The array holds interval + 1 entries, so both end hours are included, and it counts
        // upward from the rounded start hour, wrapping past midnight.
        int interval = (endOne - one + 24) % 24;
        dayArray = new String[interval + 1];
        for(int i=0; i<=interval; i++){
            int temp = (one + i) % 24;
            if(temp < 10){
                dayArray[i] = "0" + temp + ":00";
            }else {
                dayArray[i] = temp + ":00";
            }
        }
        return dayArray;
    }

    private class WheelChangeListener implements OnWheelChangedListener {
        private String[] weekArray;
        private String[] dayArray;
        public WheelChangeListener(String[] weekArray, String[] dayArray){
            this.weekArray = weekArray;
            this.dayArray = dayArray;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Ids other than the two wheels are ignored. newValue indexes the arrays given at
            // construction, which are the same arrays the adapters show.
            switch (wheel.getId()){
                case R.id.wheelview_week:
                    weekInfo = weekArray[newValue];
                    break;
                case R.id.wheelview_day:
                    dayInfo = dayArray[newValue];
                    break;
                default: break;
            }
        }

    }
}
