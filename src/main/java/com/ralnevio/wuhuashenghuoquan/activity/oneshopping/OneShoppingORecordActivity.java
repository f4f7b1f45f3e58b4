/*
 * Order-record screen with three tabs. Each tap on a tab label recolors all three labels, moves
 * the underline drawable to the chosen label, and swaps a newly created fragment for that tab into
 * the container. initWidget selects tab 0 at start, so the first fragment appears without any
 * click.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.FragmentState;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

/**
 * 一元购订单记录
 */
public class OneShoppingORecordActivity extends BaseActivity {

    @BindView(id = R.id.record_all_tv, click = true)
    private TextView recordAllTv;

    @BindView(id = R.id.record_in_tv, click = true)
    private TextView recordInTv;

    @BindView(id = R.id.record_end_tv, click = true)
    private TextView recordEndTv;

    /**
     * Each field holds the fragment most recently created for its tab. Every selection creates a
     * fresh one through FragmentState, so an earlier fragment is never reused.
     */
    private BaseFragment mORecordAllIndex, mORecordInIndex, mORecordEndIndex;

    @Override
    public void setRootView() {
        setContentView(R.layout.oneshop_orderrecord_main);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.showOneShopOrderRecorderTitleBar(mActivity);
        setSelectStatus(0);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.record_all_tv:
                setSelectStatus(0);
                break;
            case R.id.record_in_tv:
                setSelectStatus(1);
                break;
            case R.id.record_end_tv:
                setSelectStatus(2);
                break;
        }

    }

    private void setSelectStatus(int position) {
        Drawable nav_up = getResources().getDrawable(R.drawable.oneshop_title_select_shape);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; unbounded, the underline would not appear.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A position other than 0 to 2 changes no label and commits an empty transaction.
        switch (position) {
            case 0:
                recordAllTv.setTextColor(getResources().getColor(R.color.yellow_f1));
                recordInTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordEndTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordAllTv.setCompoundDrawables(null, null, null, nav_up);
                recordInTv.setCompoundDrawables(null, null, null, null);
                recordEndTv.setCompoundDrawables(null, null, null, null);
                // Replacing the container removes whichever tab fragment was shown before, so only
                // one tab's fragment is attached at a time.
                mORecordAllIndex = FragmentState.createFragment(FragmentState.OneShopORecordAllIndex.value());
                transaction.replace(R.id.orderRecordLayout, mORecordAllIndex);
                break;
            case 1:
                recordInTv.setTextColor(getResources().getColor(R.color.yellow_f1));
                recordAllTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordEndTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordInTv.setCompoundDrawables(null, null, null, nav_up);
                recordAllTv.setCompoundDrawables(null, null, null, null);
                recordEndTv.setCompoundDrawables(null, null, null, null);
                mORecordInIndex = FragmentState.createFragment(FragmentState.OneShopORecordInIndex.value());
                transaction.replace(R.id.orderRecordLayout, mORecordInIndex);
                break;
            case 2:
                recordEndTv.setTextColor(getResources().getColor(R.color.yellow_f1));
                recordAllTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordInTv.setTextColor(getResources().getColor(R.color.gray_53));
                recordEndTv.setCompoundDrawables(null, null, null, nav_up);
                recordAllTv.setCompoundDrawables(null, null, null, null);
                recordInTv.setCompoundDrawables(null, null, null, null);
                mORecordEndIndex = FragmentState.createFragment(FragmentState.OneShopORecordEndIndex.value());
                transaction.replace(R.id.orderRecordLayout, mORecordEndIndex);
                break;

        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, at the cost that the change may not be restored with that state.
        transaction.commitAllowingStateLoss();
    }

}
