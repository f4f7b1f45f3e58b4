/*
 * Lets the user pick male or female. A tap on either row shows that row's check mark, then at once
 * returns SEX_CODE as the result code with the chosen value (1 or 2) under "sex", and the screen
 * finishes.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

public class SexSettingActivity extends BaseActivity {

    public static final String SEX_FLAG = "sex";
    /** 男生--1*/
    public static final int SEX_BOY = 1;
    /** 女生--2*/
    public static final int SEX_GRIL = 2;
    /** sex result code*/
    public static final int SEX_CODE = 203;

    @BindView(id = R.id.sex_boy_rl,click = true)
    RelativeLayout sexBoyRl;

    @BindView(id = R.id.sex_gril_rl,click = true)
    RelativeLayout sexGrilRl;

    @BindView(id = R.id.boy_select_iv)
    private ImageView boySelectIv;

    @BindView(id = R.id.gril_select_iv)
    private ImageView grilSelectIv;

    /**
     * Stays -1 until a row is tapped. Each tap finishes the screen, so the value is set at most
     * once.
     */
    public int selectSexCode = -1;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_sex_setting);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.showSexSelectedTitleBar(mActivity);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.sex_boy_rl:
                selectSexCode = SEX_BOY;
                boySelectIv.setVisibility(View.VISIBLE);
                grilSelectIv.setVisibility(View.GONE);
                setBundleData(selectSexCode);
                System.gc();
                break;
            case R.id.sex_gril_rl:
                selectSexCode = SEX_GRIL;
                boySelectIv.setVisibility(View.GONE);
                grilSelectIv.setVisibility(View.VISIBLE);
                setBundleData(selectSexCode);
                break;
        }
    }

    /**
     * The result code is SEX_CODE, not RESULT_OK, so the caller must match on 203. The intent's
     * target class only carries the extras back.
     */
    private void setBundleData(int code){
        Intent intent = new Intent(SexSettingActivity.this, MineSelfSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SEX_FLAG, code);
        intent.putExtras(bundle);
        setResult(SEX_CODE, intent);
        finish();
    }
}
