/*
 * Lets a logged-in user apply to moderate a forum category. The user gives a real name, a phone
 * number, a category picked from a bottom popup grid, and a declaration, then presses the title
 * bar's right button. submitForumApply first makes sure a LoginBean exists, opening LoginActivity
 * if not. It then validates the fields in a fixed order and sends them through
 * ForumRequestHelper.applyForumAdmin. A "500" reply marks the cached user's moderator_status as 0,
 * saves it, broadcasts a login-state change, and closes the screen. When the IS_APPLY_FLAG extra
 * is false, the screen also shows the reason for a previous failed application, taken from the
 * "failResult" extra.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ForumPublishSortAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.ForumRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.home.AppForumCategoryEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.List;

public class ForumApplyHostActivity extends BaseActivity {

    /**
     * Intent extra key; initData treats a missing value as true, meaning no failure reason is
     * shown.
     */
    public static final String IS_APPLY_FLAG = "is_apply";// 申请结果标志为

    private AppForumCategoryEntity forumSort;// 选中的板块
    /**
     * Taken from the application's home result in initData. widgetClick opens the picker only when
     * this list is non-null and non-empty.
     */
    private List<AppForumCategoryEntity> forumSorts;// 板块集合

    private String trueName;// 真实姓名
    private String telephone;// 手机号码
    private String message;// 备注
    private PopupWindow mPopupWindow;
    /**
     * -1 means no category has been chosen yet. The value is handed to each newly built adapter so
     * it knows the last pick.
     */
    private int selectedPos = -1;
    /**
     * Reaching this length only triggers a toast in the watcher; the text itself is not cut.
     */
    private static final int MAX_COUNT = 300;
    private LoginBean mLoginBean;
    private String failApplyTxt;// 申请失败的备注
    /**
     * Defaults to true; only a false value makes initViews reveal failResultLayout.
     */
    private boolean isApplySucced = true;

    @BindView(id = R.id.forum_apply_host_name)
    private EditText et_name;

    @BindView(id = R.id.forum_apply_host_tel)
    private EditText et_telephone;

    @BindView(id = R.id.forum_apply_host_msg)
    private EditText et_msg;

    @BindView(id = R.id.forum_apply_host_type)
    private TextView tv_type;

    @BindView(id = R.id.forum_apply_host_choose_type,click = true)
    private TextView tv_choose_type;

    @BindView(id = R.id.forum_apply_host_topbg)
    private ImageView topbg_img;

    @BindView(id = R.id.fail_result_layout)
    private LinearLayout failResultLayout;

    @BindView(id = R.id.forum_fail_info)
    private TextView forumFailInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_forum_apply_host);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    @Override
    public void initData() {
        forumSorts = BaseApplication.getApp().getHomeResult().getmForumCategory();
        isApplySucced = getIntent().getExtras().getBoolean(IS_APPLY_FLAG, true);
        if(!isApplySucced) {
            failApplyTxt = getIntent().getExtras().getString("failResult");
        }
    }

    @Override
    public void widgetClick(View v){
        switch (v.getId()) {
            case R.id.forum_apply_host_choose_type:
                // With no categories there is nothing to choose, so the tap is ignored.
                if (forumSorts != null && forumSorts.size() > 0) {
                    // The keyboard is hidden first so it does not cover the popup rising from the
                    // bottom.
                    closeKeyBoard();
                    showChooseSortPop();
                }
                break;
        }
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        switch (key) {
            case Constant.ResponseConstant.APP_FORUM_APPLY_ADMIN:// 申请版主
                // The progress dialog shown in submitForumApply is cleared only for this request's
                // reply.
                cancelProgressDialog();
                if ("500".equals(responsecode)) {
                    ViewInject.toast(getString(R.string.toast_forum_apply_response_success));
                    // Updates the same LoginBean instance in three places: the preference store
                    // under APP_USER_KEY, the application object, and then listeners of the
                    // broadcast action. This keeps every holder of the login state consistent.
                    mLoginBean.moderator_status = 0;
                    mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    Intent intent = new Intent();
                    intent.setAction("csl.loginchangstate.broadcast");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    finish();
                } else {
                    // Any non-"500" reply shows whatever message object came back.
                    ViewInject.toast(object.toString());
                }
                break;

            default:
                break;
        }
        // The base class also handles every reply, after the local handling above.
        super.dispatchNetResponse(responsecode, key, json, object);
    }

    /**
     * 校验用户登录
     *
     * @return
     */
    private boolean isLogined() {
        // Reloads the cached user each time, so the id sent with the application is current.
        // Returns false and opens the login screen when no user is stored.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 申请提交
     */
    private void submitForumApply() {
        if (isLogined()) {
            // 获取申请信息
            trueName = et_name.getText().toString();
            telephone = et_telephone.getText().toString();
            message = et_msg.getText().toString();

            // 检测申请信息
            if (StringUtils.isEmpty(trueName)) {
                ViewInject.toast(mContext, getString(R.string.toast_forum_apply_name_null));
            } else if (StringUtils.isEmpty(telephone)) {
                ViewInject.toast(mContext, getString(R.string.toast_forum_apply_phone_null));
            } else if (!Utils.isMobileNO(telephone)) {
                ViewInject.toast(mContext, getString(R.string.toast_forum_apply_phone_error));
            } else if (forumSort == null) {
                ViewInject.toast(mContext, getString(R.string.toast_forum_apply_category_null));
            } else if (StringUtils.isEmpty(message)) {
                ViewInject.toast(mContext, getString(R.string.toast_forum_apply_declaration_null));
            } else {
                // 检测就绪提交申请
                closeKeyBoard();
                showProgressDialog();
                // The category id is sent as a string, together with the logged-in user's id.
                ForumRequestHelper.applyForumAdmin(this, String.valueOf(forumSort.getId()), mLoginBean.id, trueName, telephone, message);
            }
        }
    }

    private void initTitleBar() {
        TitleBarBuilder builder = TitleBarUtils.showForumApplyTitleBar(mActivity);
        builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... obj) {
                submitForumApply();
            }
        });
    }

    private void initViews() {
        // 设置顶部大图高度
        int screenWidth = DensityUtils.getScreenW(mContext);
        // Height is about 235/640 of the screen width, with both constants converted from dp to px
        // so the density factor cancels out. A 720 px screen gives roughly 264 px.
        int imgHeight = DensityUtils.dip2px(mContext, 235.0F) * screenWidth
                / DensityUtils.dip2px(mContext, 640.0F);
        topbg_img.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth, imgHeight));

        // 如果是申请失败才显示失败原因的布局
        if(!isApplySucced) {
            // The failure panel stays hidden unless the extra marked the last application as
            // failed.
            failResultLayout.setVisibility(View.VISIBLE);
            forumFailInfo.setText(failApplyTxt);
        }

        // 填充手机号码
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // The phone field is prefilled with the account's mobile number only when it holds more
        // than whitespace; the user can still edit it.
        if (mLoginBean != null && !StringUtils.isNullWithTrim(mLoginBean.mobile)) {
            et_telephone.setText(mLoginBean.mobile);
        }
        // 备注的监听
        et_msg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit while the declaration holds 300 or more characters, so each
                // further keystroke repeats the toast.
                if(s.length() >= MAX_COUNT) {
                    ViewInject.toast(mContext,
                            getString(R.string.toast_forum_apply_declaration_length_error));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Both the dim area and the cancel button simply dismiss the popup, leaving the selection
     * unchanged.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forum_publish_choose_sort_dismiss_ll:
                    dismissPopupWindow();
                    break;
                case R.id.forum_publish_choose_sort_cancel:
                    dismissPopupWindow();
                    break;
            }
        }
    };

    /**
     * 选择版块弹出框
     */
    private void showChooseSortPop() {
        // A new popup and adapter are built on every open, and dismissPopupWindow drops the old
        // one.
        View view = LayoutInflater.from(this).inflate(R.layout.csl_publish_choose_sort_pop, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout ll_pop = (LinearLayout) view.findViewById(R.id.forum_publish_choose_sort_pop_ll);
        setPopupwindParams(ll_pop);

        view.findViewById(R.id.forum_publish_choose_sort_dismiss_ll).setOnClickListener(
                popOnclickListener);
        view.findViewById(R.id.forum_publish_choose_sort_cancel).setOnClickListener(
                popOnclickListener);
        GridView gridivew_sort = (GridView) view
                .findViewById(R.id.forum_publish_choose_sort_pop_gv);
        ForumPublishSortAdapter adapter = new ForumPublishSortAdapter(this, forumSorts);
        adapter.setSelectedPos(selectedPos);
        gridivew_sort.setAdapter(adapter);
        gridivew_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopupWindow();
                // Stores the position for the next popup, then resolves it to the category that
                // submitForumApply checks and sends.
                selectedPos = position;
                forumSort = forumSorts.get(selectedPos);
                tv_type.setText(forumSort.getTitle());
            }
        });
    }

    /**
     * 配置弹出框参数
     *
     * @param ll_pop
     */
    private void setPopupwindParams(LinearLayout ll_pop) {
        // Making the popup focusable lets it receive touches and key events while it is shown. The
        // transparent background keeps the full-screen popup from hiding the page behind its own
        // content.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow
                .setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT/* 透明 */));
        mPopupWindow.setAnimationStyle(R.style.multPopShowTheme);
        mPopupWindow.showAtLocation(topbg_img,
                Gravity.BOTTOM, 0, 0);
        // Starts the grid one full height of itself below its resting place and slides it up over
        // 300 ms. setFillAfter keeps it at the final position.
        TranslateAnimation upAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        upAnimation.setDuration(300L);
        upAnimation.setFillAfter(true);
        ll_pop.startAnimation(upAnimation);
    }

    /**
     * 释放PopupWindow窗体
     */
    private void dismissPopupWindow() {
        // The null and showing checks make repeated dismiss calls harmless. Clearing the field
        // lets the next showChooseSortPop start fresh.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void closeKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The resulting exception is
            // caught below, so the call just does nothing.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
