/*
 * Base fragment matching BaseActivity. Before the parent onCreate it binds the application's
 * shared preference helpers; afterwards it builds its own HttpManager, whose cache time depends on
 * the hour of day. The sendRemoteProto overloads send through the host activity's connection and
 * context, so the host must be a BaseActivity. Results come back on this fragment's own handler
 * and reach its abstract dispatchNetResponse, not the activity's. The progress dialog and network
 * checks work as in BaseActivity.
 */
package com.ralnevio.wuhuashenghuoquan.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.manager.HttpManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.OFragment;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.HttpHelper;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.Util;
import com.ralnevio.wuhuashenghuoquan.view.dialog.ProgressCustomDialog;

import java.util.Map;

public abstract class BaseFragment extends OFragment {

    protected BaseApplication mAppcation;

    protected PreferenceUtils mSysPreference;
    public PreferenceUtils mUserPreference;
    protected PreferenceUtils mPlateformPreference;
    protected PreferenceUtils mSplashPreference;
    protected ProgressCustomDialog mLoadingDialog;
    public HttpManager mHttpConn;
    /**
     * Built in initNetData with the time-dependent cache config; the sendRemoteProto methods here
     * use the activity's mHttpConn instead.
     */
    protected HttpManager mHttp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are bound before super.onCreate, and the HTTP config is built after it.
        mAppcation = BaseApplication.getApp();
        initSharePreference();
        super.onCreate(savedInstanceState);
        initNetData();
    }

    /**
     * 初始化数据
     */
    protected void initSharePreference() {
        // Each helper is bound through the application instance, not through the hosting activity.
        mSysPreference = mAppcation
                .getSysPreferenceHelper(BaseApplication.getApp());
        mUserPreference = mAppcation
                .getUserPreferenceHelper(BaseApplication.getApp());
        mPlateformPreference = mAppcation.getPlateformPreferenceHelper(BaseApplication.getApp());
        mSplashPreference = mAppcation.getSplashPreferenceHelper(BaseApplication.getApp());

    }

    private void initNetData() {
        HttpConfig config = new HttpConfig();
        // The hour comes from the "HH" pattern; a value that cannot be parsed becomes 0.
        int hour = StringUtils.toInt(StringUtils.getDataTime("HH"), 0);
        // For example, hour 15 gives a cache time of 10, while hours 12, 22 and 0 (including
        // unparseable input) give 300.
        if (hour > 12 && hour < 22) {
            config.cacheTime = 10;
        } else {
            config.cacheTime = 300;
        }
        config.useDelayCache = true;
        mHttp = new HttpManager(config);
    }

    // 占位的缺省进度对话框
    public void showProgressDialog(String tips) {
        String s = tips;
        // Null or empty tips fall back to loading_dialog_default_tips.
        if (StringUtils.isEmpty(tips)) {
            s = getResources().getString(R.string.loading_dialog_default_tips);
        }

        mLoadingDialog = DialogUtils.CustomProgressDialog.showDelayProgress(mContext, s, null);
    }

    // 占位的缺省进度对话框
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    // 取消对话框
    public void cancelProgressDialog() {
        // Only a dialog that is still showing is cancelled and cleared.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * 断网判断
     */
    public boolean isNetwork() {
        return Util.isNetwork(mContext);
    }

    /**
     * 设置网络
     */
    public boolean enableNetwork() {
        return Util.enableNetwork(mContext);
    }

    /**
     * 返回网络更新的消息 responseTag更新本地的变量标示
     */
    protected abstract void dispatchNetResponse(String info, int responseTag, String json,
                                                Object object);

    // 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
    public void sendRemoteProto(int responseTag, Map<String, Object> _params) {
        // The chain runs to an overload with a null class, then to one with useCache false and
        // useParser false, and finally to SOAP mode with the fixed service address.
        sendRemoteProto(responseTag, _params, null);
    }

    // 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
    public void sendRemoteProto(int responseTag, Map<String, Object> _params,
                                Class<? extends BaseBean> clazz) {
        sendRemoteProto(responseTag, false, _params, clazz,false);
    }

    // 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
    // 不缓存数据，直接从网络获取数据
    public void sendRemoteProtoByNoCache(int responseTag,
                                         Map<String, Object> _params) {
        // Sends the same arguments as sendRemoteProto(tag, params, null).
        sendRemoteProto(responseTag, false, _params, null,false);
    }

    // 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
    public void sendRemoteProto(int responseTag, boolean useCache,
                                Map<String, Object> _params, Class<? extends BaseBean> clazz) {
        // Supplies the fixed SOAP service address as url and sets useParser to false.
        sendRemoteProto(HttpConfig.RequestMode.SOAP, responseTag,
                "https://soap.example/openapi/soap/apiserver_1city.php?wsdl", useCache, _params, clazz,false);
    }

    // 调用Soap发送协议时，调用该方法，获取表中的值，类似发送HttpGet
    public void sendRemoteProto(int responseTag, boolean useCache,
                                Map<String, Object> _params, Class<? extends BaseBean> clazz,boolean useParser) {
        sendRemoteProto(HttpConfig.RequestMode.SOAP, responseTag,
                "https://soap.example/openapi/soap/apiserver_1city.php?wsdl", useCache, _params, clazz,useParser);
    }

    // 调用soap发送协议，该方法也可以HTTP的POST和GET调用
    public void sendRemoteProto(HttpConfig.RequestMode mRequestMode, int responseTag,
                                String url, boolean useCache, Map<String, Object> _params,
                                Class<? extends BaseBean> clazz,boolean useParser) {
        // Throws ClassCastException if the hosting activity does not extend BaseActivity.
        BaseActivity base = (BaseActivity) mActivity;
        // The activity's connection and context carry the request, while responseTag and this
        // fragment's handler route the result back here.
        HttpHelper.send(base.mHttpConn, base.mContext,
                url

                , mRequestMode

                , useCache, _params, clazz, useParser,responseTag,
                mFragmentDataCallBackHandler);

    }

    /**
     * 提交网络数据后的响应函数
     * 所有的数据都在main上执行
     */
    private Handler mFragmentDataCallBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a NetStatus; what values 1 and 2 both forward its fields to
            // dispatchNetResponse, and any other value is ignored.
            NetStatus status = (NetStatus) msg.obj;
            switch (msg.what) {
                case 1:
                    dispatchNetResponse(status.info, status.reponseTag, status.json,
                            status.object);
                    break;
                case 2:
                    dispatchNetResponse(status.info, status.reponseTag, status.json,
                            status.object);
                    break;
            }
        }
    };

}
