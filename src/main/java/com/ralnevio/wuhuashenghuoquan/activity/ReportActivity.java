/*
 * Screen that files a report against an item: it fills a grid with report categories chosen by the
 * incoming type, prefills the contact field with the stored user's mobile number, and when the
 * title bar's right button is pressed checks that a category is picked and a valid mobile number
 * is given before sending the report. The server's reply arrives in dispatchNetResponse, which
 * clears the fields and closes the screen on success. launcher writes the type and report id
 * extras that initData reads back.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ReportTypeGirdAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.entity.ReportTypeEntity;
import com.ralnevio.wuhuashenghuoquan.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.enums.ReportFromType;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.IGridView;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报
 * 
 */
public class ReportActivity extends BaseActivity {
	
	/**
	 * Intent extra keys shared by launcher, which writes them, and initData, which reads them.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_REPORT_ID = "KEY_REPORT_ID";
	
	@BindView(id=R.id.report_content)
	private EditText mEditText;
	@BindView(id=R.id.report_conact)
	private EditText mPhoneEditText;
	@BindView(id = R.id.report_type_gridview)
	private IGridView igridView;
	private ReportTypeGirdAdapter adapter;
	private int type;
	private String reportId;
	/**
	 * Stored signed-in user, or null when none is saved; only used here to prefill the contact
	 * number.
	 */
	private LoginBean mLoginBean;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_report);
	}
	
	@Override
	public void initData() {
		super.initData();
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Without the extra the report is treated as coming from a forum post, which also selects
		// the forum category list in initGrid.
		type = getIntent().getIntExtra(KEY_TYPE, ReportFromType.FORUM.findByType());
		reportId=getIntent().getStringExtra(KEY_REPORT_ID);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initGrid();
		// With no saved user the contact field starts empty and the user must type a number before
		// submit accepts the form.
		if(mLoginBean != null){
			mPhoneEditText.setText(mLoginBean.mobile);
		}

	}
	/**
	 * 初始化GridView的数据
	 */
	private void initGrid(){
		List<ReportTypeEntity> reprots = new ArrayList<ReportTypeEntity>();
		String[] types;
		if (type == ReportFromType.FORUM.findByType()) {
			types = getResources().getStringArray(R.array.report_type_forum);
		}else{
			types = getResources().getStringArray(R.array.report_type_other);
		}
		for(int i=0;i<types.length;i++){
			// Each array entry is "number,title": the part before the comma becomes the category
			// type and the part after it the shown title, so an entry "2,Other" gives type 2 with
			// title Other.
			String[] typeItem = types[i].split(",");
			ReportTypeEntity obj = new ReportTypeEntity();
			obj.setTitle(typeItem[1]);
			obj.setType(Integer.parseInt(typeItem[0]));
			reprots.add(obj);
		}
		adapter = new ReportTypeGirdAdapter(igridView,reprots);
		igridView.setAdapter(adapter);
	}
	
	/**
	 * 显示Titlebar
	 */
	private void initTitleBar(){
		TitleBarBuilder builder = TitleBarUtils.showReportTitleBar(mActivity);
		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				submit();
			}
		});
	}
	
	/**
	 * 提交
	 */
	private void submit(){
		hideSofeWare();
		// -1 marks that no category is chosen; the loop takes the type of the first checked entry
		// in the adapter's list.
		int selReporttype = -1;
		List<ReportTypeEntity> reprots = (List<ReportTypeEntity>) adapter.getDatas();
		for (ReportTypeEntity entity : reprots) {
			if(entity.isIscheck()){
				selReporttype = entity.getType();
				break;
			}
		}
		//判断标签是否选择
		if(selReporttype == -1){
			ViewInject.toast(getString(R.string.report_toast_typenull));
			return;
		}
		String content = mEditText.getText().toString().trim();
		String phone = mPhoneEditText.getText().toString().trim();
		// Content may be left empty; only the contact number is required, and it must also pass
		// PhoneUtils.isMobileNum.
		if(StringUtils.isNullWithTrim(phone)){
			ViewInject.toast(getString(R.string.report_toast_phonenull));
			return;
		}
		if (!PhoneUtils.isMobileNum(phone)) {
			ViewInject.toast(getString(R.string.toast_phone_invalid));
			return;
		}
		// The type sent is the source type from the intent, while selReporttype is the chosen
		// category; the reply comes back under APP_REPORT_ADD.
		SystemRemoteRequestHelper.submitReport(this, type, content, phone, selReporttype,reportId);;
	}
	/**
	 * 隐藏软盘
	 */
	private void hideSofeWare(){
		View focus = getCurrentFocus();
		if (focus == null) {
			return;
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(focus
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
	
	
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_REPORT_ADD://举报
			// Response code "500" is treated as success here; any other code only shows a failure
			// toast and leaves the form as typed.
			if (responsecode.equals("500")) {//成功
				mEditText.setText(null);
				mPhoneEditText.setText(null);
				ViewInject.toast(getString(R.string.toast_feedback_submit_success));
				finish();
			}else {
				ViewInject.toast(getString(R.string.toast_feedback_submit_fail));
			}
			break;
		}
	}
	
	public static void launcher(Context context,String reportId,int type){
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_REPORT_ID, reportId);
		context.startActivity(intent);
	}
}
