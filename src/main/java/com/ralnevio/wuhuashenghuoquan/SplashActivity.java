/*
 * Runs the launch screen: it shows a bundled splash image, or a cached start advert while its end
 * time in seconds has not passed, then loads home data and moves on to the guide or main screen.
 * initData reads the saved login and decodes the image, and initWidget uses both, so it relies on
 * initData having run first. startLoadData either reuses the cached home result when offline or
 * sends a remote request, and dispatchNetResponse caches the returned home data and any new
 * advert, then calls animTomainPage. The end of that animation triggers jumpTo, which picks the
 * next screen and finishes this one. A saved login is refreshed alongside, and a successful reply
 * stores the user data again.
 */
package com.ralnevio.wuhuashenghuoquan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.UserGuideActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapCallBack;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.RemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.UserRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppStartedAdEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * @category App启动欢迎
 */
public class SplashActivity extends BaseActivity {

    @BindView(id = R.id.splash)
    private ImageView mSplash;

    /**
     * Shared loader for both the cached advert in initWidget and the fresh advert in
     * dispatchNetResponse.
     */
    private BitmapManager bpmanager = new BitmapManager();

    private LoginBean mLoginBean;
    private String mUserName;
    private String mPassword;
    /**
     * Id of the cached start advert, set only when that advert is still valid; otherwise it stays
     * null and is passed as is to the system-info request.
     */
    private String adid;

    /**
     * Decoded in initData, shown in initWidget and recycled in onDestroy.
     */
    private Bitmap splashBitmap;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_splash);
        // 初始化屏幕的宽高
        BaseApplication.mScreenH = com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils
                .getScreenH(mActivity);
        BaseApplication.mScreenW = com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils
                .getScreenW(mActivity);

        // 禁止activity自动统计
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Plays splash_start on the splash view; only the end callback leads on to jumpTo, so the next
     * screen opens after the animation completes.
     */
    private void animTomainPage() {
        Animation anim = AnimationUtils.loadAnimation(mActivity,
                R.anim.splash_start);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jumpTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        this.mSplash.startAnimation(anim);
    }

    @Override
    public void initData() {
        // Resets the no-network cancel flag to false on each launch.
        MemoryCache.put("CACHE_NO_NET_ISCANCEL", false);
        // Loads the province list on a background thread; nothing here waits for it.
        new LoaderAddressAsy().execute();
        // Saved login bean and credentials; the bean decides below whether a silent re-login is
        // sent.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mUserName = mUserPreference.readString("APP_USER_NAME_KEY");
        mPassword = mUserPreference.readString("APP_USER_PASSWORD_KEY");

        // 设置 启动背景
        splashBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.cs_splash_loading);
    }

    @Override
    public void initWidget() {
        this.mSplash.setImageBitmap(splashBitmap);

        // Seconds since the epoch, the unit the advert's end time is compared in.
        long curtime = System.currentTimeMillis() / 1000;

        // Three paths reach startLoadData: no cached advert, an advert with a blank picture or
        // past end time, or a valid advert once its image load finishes. For example, an end time
        // of 1000 with curtime 999 shows the advert, and curtime 1001 skips it.
        if (mPlateformPreference.getObject("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY") != null) {
            AppStartedAdEntity endity = (AppStartedAdEntity) mPlateformPreference
                    .getObject("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");

            if (!StringUtils.isNullWithTrim(endity.getPicture())
                    && (Long.parseLong((endity.getEnd_time())) >= curtime)) {
                adid = endity.getId();
                // Loading continues only from onFinish, so the data request waits for the advert
                // image.
                bpmanager.display(mSplash, endity.getPicture(),
                        new BitmapCallBack() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                startLoadData();
                            }
                        });
            } else {
                startLoadData();
            }

        } else {
            startLoadData();
        }

        //更新用户信息
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            UserRemoteRequestHelper.login(this, mUserName,
                    mPassword, false);
        }
    }


    private void startLoadData() {
        // Posted to the main-loop handler so the check and the UI work after it run there, also
        // when reached from the image callback.
        mMainLoopHandler.post(new Runnable() {
            public void run() {
                // Offline, the last cached home result lets the app go on; with none cached there
                // is nothing to show, so the screen finishes after a toast.
                if (!NetUtil.isNetworkAvailable(SplashActivity.this)) {
                    HomeResultBean bean = (HomeResultBean) mPlateformPreference
                            .getObject("APP_PLATEFORM_HOME_INDEX_KEY");
                    if (bean != null) {
                        mAppcation.setHomeResult(bean);
                        animTomainPage();
                    } else {
                        ViewInject.toast(getString(R.string.toast_network_error));
                        SplashActivity.this.finish();
                    }
                } else {
                    // Online, the request carries the advert id, which may be null.
                    RemoteRequestHelper.getSystemInfo(SplashActivity.this, adid);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * 配置jPush
     */
    private void configPush() {

    }

    //地址选择器多线程加载数据
    private class LoaderAddressAsy extends
            AsyncTask<Void, Void, Void> {
        /**
         * Fetches the province list off the main thread; the result is not used here.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            mAppcation.getProviceBeanList();

            return null;
        }
    }


    private void jumpTo() {
        boolean iShowguide;
        // The first-open flag is keyed per app version and defaults to true, so a new version
        // reads a new key and shows the guide until that key holds false. The launching intent's
        // push extra is copied on even when it is null.
        String curVersion = BaseApplication.getApp().getAppVersion();

        iShowguide = mSplashPreference.readBoolean(curVersion + "_first_open", true);
        Intent intent = new Intent();
        intent.putExtra("INTENT_JPUSH_EXTRA_KEY", getIntent().getStringExtra("INTENT_JPUSH_EXTRA_KEY"));
        if (!iShowguide) {
            intent.setClass(mActivity, MainActivity.class);
        } else {
            intent.setClass(mActivity, UserGuideActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        SplashActivity.this.finish();
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // Only "500" is treated as success; "-1" gets the network-error toast, any other code gets
        // the load-error toast, and each failure finishes the screen.
        switch (key) {
            case Constant.ResponseConstant.APP_INDEX_INFO:
                if (responsecode.equals("500")) {

                    // A success without a result object is treated as a load error.
                    if (object != null) {
                        HomeResultBean mHomeData = (HomeResultBean) object;
                        mAppcation.setHomeResult(mHomeData);
                        //缓存首页数据
                        mPlateformPreference.putObject(mHomeData,
                                "APP_PLATEFORM_HOME_INDEX_KEY");

                        // 显示首页展示广告(启动广告)
                        if (mHomeData.getmStartAd() != null
                                && !StringUtils.isNullWithTrim(mHomeData.getmStartAd()
                                .getPicture())) {
                            mPlateformPreference.putObject(mHomeData.getmStartAd(),
                                    "APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");

                            mSplash.setTag(R.id.imgview_cancel, true);
                            int w = com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils
                                    .getDisplayMetrics(this).widthPixels;
                            int h = com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils
                                    .getDisplayMetrics(this).heightPixels;

                            bpmanager.display(mSplash,
                                    mHomeData.getmStartAd().getPicture(), w, h);
                        }

                        animTomainPage();
                    } else {
                        ViewInject.toast(getString(R.string.toast_loaddata_error));
                        finish();
                    }

                } else if (responsecode.equals("-1")) {
                    ViewInject.toast(getString(R.string.toast_network_error));
                    finish();
                } else {
                    ViewInject.toast(getString(R.string.toast_loaddata_error));
                    finish();
                }
                break;
            case Constant.ResponseConstant.APP_LOGIN_INFO:
                if (responsecode.equals("500")) {

                    // On success the bean, name and password are saved to user preferences and the
                    // application, and the analytics profile is signed in with the id; other codes
                    // leave stored data unchanged.
                    mLoginBean = (LoginBean) object;
                    //该部分数据用于本地记录
                    mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    mUserPreference.put("APP_USER_NAME_KEY", mUserName);
                    mUserPreference.put("APP_USER_PASSWORD_KEY", mPassword);
                    MobclickAgent.onProfileSignIn(mLoginBean.id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 释放资源
        mSplash.setImageBitmap(null);

        // The view's bitmap is cleared first, since drawing a recycled bitmap throws; the null and
        // isRecycled checks make a second call do nothing.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        super.onDestroy();
    }
}
