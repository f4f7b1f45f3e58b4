/*
 * Shows the about page: company name, phone, email, website, description and logo, all taken from
 * the about section of the home result that SplashActivity stores through setHomeResult.
 * initWidget relies on initData having fetched that section; it sets the title bar, sizes the
 * banner from the screen width, then fills the views, because the logo size depends on the banner
 * height. Tapping the phone row asks for confirmation in a dialog before dialing, and tapping the
 * website row opens the address in WebViewActivity.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.home.AppAboutEntity;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(id = R.id.rl_callPhone, click = true)
    private RelativeLayout mCallPhone;
    @BindView(id = R.id.rl_intent, click = true)
    private RelativeLayout mToIntent;
    @BindView(id = R.id.about_show_intent)
    private TextView mIntentText;
    @BindView(id = R.id.about_show_phone)
    private TextView mPhoneText;
    @BindView(id = R.id.about_show_email)
    private TextView mEmailText;
    @BindView(id = R.id.about_show_company)
    private TextView mCompanyText;
    @BindView(id = R.id.base_icon_iv)
    private ImageView baseIconIv;
    @BindView(id = R.id.about_me_bg)
    private FrameLayout mBaseBgLayout;
    @BindView(id = R.id.about_me_text)
    private TextView mAboutMeText;


    /**
     * Banner size in pixels, set by initParams and reused by initView for the logo.
     */
    private int loginWidth;
    private int longinHeight;

    private final BitmapManager mImageLoder = new BitmapManager();
    private AppAboutEntity mAppAboutEntity;

    /**
     * Kept in a field so the confirm callback can dismiss its own dialog.
     */
    private Dialog mCallDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_about_us);
    }

    @Override
    public void initData() {
        super.initData();
        // Needs a home result already set on the application.
        mAppAboutEntity = mAppcation.getHomeResult().getAbout();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initParams();
        initView();
    }

    private void initTitleBar() {
        TitleBarUtils.showAboutUsTitleBar(mActivity);
    }

    private void initParams() {
        //获得屏幕的宽度
        int screenWidth = DensityUtils.getScreenW(mContext);
        loginWidth = screenWidth;
        // The banner keeps a 740:193 ratio; for example, a width of 1080 gives 1080*193/740 = 281
        // after integer division.
        longinHeight = loginWidth * 193 / 740;
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(loginWidth, longinHeight);
        mBaseBgLayout.setLayoutParams(layoutLp);
    }

    private void initView() {
        // With no about data, the texts stay as laid out and no logo is loaded; the click handlers
        // read those texts back.
        if (mAppAboutEntity != null) {
            mCompanyText.setText(mAppAboutEntity.name);
            mPhoneText.setText(mAppAboutEntity.phone);
            mEmailText.setText(mAppAboutEntity.email);
            mIntentText.setText(mAppAboutEntity.officialWebsite);
            mAboutMeText.setText(mAppAboutEntity.description);

            // The logo square is two thirds of the banner height, for example 281*2/3 = 187,
            // centred in the frame.
            FrameLayout.LayoutParams layoutIp = new FrameLayout.LayoutParams(longinHeight * 2 / 3, longinHeight * 2 / 3);
            layoutIp.gravity = Gravity.CENTER;
            baseIconIv.setLayoutParams(layoutIp);
            mImageLoder.display(baseIconIv, mAppAboutEntity.logoImageUrl);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_callPhone:
                // Number and address are read from the views, so clicks act on what initView
                // displayed; empty text is ignored.
                String phomeStr = mPhoneText.getText().toString().trim();
                if (!phomeStr.isEmpty()) {
                    callPhone(phomeStr);
                }
                break;
            case R.id.rl_intent:
                String intentUri = mIntentText.getText().toString().trim();
                if (!intentUri.isEmpty()) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    // WebViewActivity receives the address under "uri_key" and the page title
                    // under "name".
                    intent.putExtra("uri_key", intentUri);
                    intent.putExtra("name", getString(R.string.about_website));
                    startActivity(intent);
                }
                break;

        }
    }


    private void callPhone(final String number) {

        // Dialing happens only from the confirm callback; ACTION_CALL dials at once and needs the
        // CALL_PHONE permission. The callback uses mCallDialog, which is set from this call's
        // return value before any tap can fire it.
        mCallDialog = DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, number, new DialogCallBack() {
            @Override
            public void onCallBack() {
                mCallDialog.dismiss();
                String phoneFormat = ResourceFormat.getPhoneCallNum(mContext, number);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneFormat));
                mActivity.startActivity(intent);
            }
        });

    }

}
