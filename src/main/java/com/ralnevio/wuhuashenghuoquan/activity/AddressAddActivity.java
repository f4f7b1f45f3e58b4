/*
 * Adds a new delivery address or edits an existing one, depending on the "isUpdate" and "address"
 * intent extras. initData reads those extras and the logged-in user, and initViews pre-fills the
 * fields when an address was passed. The region text and the three region ids come from the saved
 * address or from ProvinceActivity's result. The title bar's right button runs submit, which
 * validates the fields and then sends the add or update request. dispatchNetResponse handles that
 * reply and the province list request, and on success returns RESULT_ADDRESS_UPDATE_CODE so the
 * caller reloads its list.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.AddressBean;
import com.ralnevio.wuhuashenghuoquan.data.AddressResultBean;
import com.ralnevio.wuhuashenghuoquan.data.CityBean;
import com.ralnevio.wuhuashenghuoquan.data.DistrictBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/*
 * 添加、修改地址(EditText)
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
	@BindView(id = R.id.public_title_bar)
	private RelativeLayout public_title_bar;

	@BindView(id = R.id.et_name)
	private EditText et_name;
	@BindView(id = R.id.et_phone)
	private EditText et_phone;
	@BindView(id = R.id.et_address)
	private EditText et_address;
	@BindView(id = R.id.et_area_ly,click = true)
	private LinearLayout et_pcd_ly;
	@BindView(id = R.id.et_area)
	private TextView et_pcd;
	@BindView(id = R.id.et_postcode)
	private EditText et_postcode;

	/**
	 * Region ids are kept as strings for the request and stay "" until a saved address or a picker
	 * result sets them.
	 */
	private String provinceId="";
	private String cityId="";
	private String districtId="";

	private PreferenceUtils sp;
	/**
	 * Only read when editing: its address id and default flag are sent with the update request.
	 */
	private AddressBean mAddress; // 用于判断是编辑地址，还是添加地址
	private LoginBean mLoginBean;
	private boolean isUpdate; // 用于判断是编辑地址，还是添加地址

	private List<AddressBean> mAddressList;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}

	};

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_address_add);
	}

	@Override
	public void initData() {
		super.initData();
		this.isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		// Same preference file that AddressManagerActivity writes the default address into.
		sp = new PreferenceUtils(mContext, "APP_ADDRESS_MANAGER_SHARE_KEY");
		this.mAddress = (AddressBean) getIntent().getSerializableExtra("address");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar(); // titleBar
		initViews(); // EditText
		List<ProviceBean> pbenList = BaseApplication.getApp().getProvinceList();
		// Empty branch on purpose: a province list already loaded app-wide is reused, and a remote
		// fetch runs only when nothing is cached or the list is empty.
		if (BaseApplication.getApp().isIsload() && pbenList != null && !pbenList.isEmpty()) {

		} else {
			getPcd();
		}
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils.showAddressAddTitleBar(mActivity);

		builder.setOnRightClickListener(new TitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View v, Object... obj) {
				// Nothing is sent and no message is shown here when isNetwork() is false.
				if (isNetwork()) { // 网络IS好的情况下，才对数据进行提交
					submit();
				}
			}
		});
	}

	/**
	 * 修改地址的时候，会把以前的地址信息填充到EditText中
	 */
	private void initViews() {
		if (mAddress != null) {
			et_name.setText(mAddress.getContact());
			et_phone.setText(mAddress.getMobile());
			et_address.setText(mAddress.getAddress());
			// Concatenating with "" turns the zipcode into text whatever type the getter returns.
			et_postcode.setText(mAddress.getZipcode()+"");
			// Blank parts are skipped and later parts get a leading space; for province "Anhui", a
			// blank city and district "Jinghu" the text is "Anhui Jinghu".
			StringBuffer areaBuffer=new StringBuffer();
			if (!StringUtils.isNullWithTrim(mAddress.getProvince())) {
				areaBuffer.append(mAddress.getProvince());
			}if (!StringUtils.isNullWithTrim(mAddress.getCity())) {
				areaBuffer.append(" "+mAddress.getCity());
			}if (!StringUtils.isNullWithTrim(mAddress.getDistrict())) {
				areaBuffer.append(" "+mAddress.getDistrict());
			}
			et_pcd.setText(areaBuffer.toString());
			// String.valueOf keeps the ids in the same string form that the picker result writes
			// below.
			provinceId=String.valueOf(mAddress.getProvince_id());
			cityId=String.valueOf(mAddress.getCity_id());
			districtId=String.valueOf(mAddress.getDistrict_id());
		}
	}

	private void submit() {
		// Checks run in order and only the first failing one shows a toast, so an empty name hides
		// every later error.
		if (et_name.getText().toString().trim().isEmpty()) {
			ViewInject.toast(getString(R.string.toast_address_receive_null));
		} else if (et_phone.getText().toString().trim().isEmpty()) {
			ViewInject.toast(getString(R.string.toast_address_phone_null));
		} else if(!PhoneUtils.isMobileNum(et_phone.getText().toString())){
			ViewInject.toast(getString(R.string.toast_address_phone_format_error));
		} else if(et_pcd.getText().toString().trim().isEmpty()){
			ViewInject.toast(getString(R.string.toast_address_address_null));
		} else if (et_address.getText().toString().trim().isEmpty()) {
			ViewInject.toast(getString(R.string.toast_address_detail_address_null));
		} else if (et_postcode.getText().toString().trim().isEmpty()) {
			ViewInject.toast(getString(R.string.toast_address_postcode_null));
		} else if(et_postcode.getText().toString().trim().length()!=6){
			ViewInject.toast(getString(R.string.toast_address_postcode_error));
		}  else {
			showProgressDialog(getString(R.string.progress_address_submit));
			// Type 2 sends an update and type 1 an insert; dispatchNetResponse tells them apart by
			// response key.
			if (isUpdate) { // 修改地址信息
				insertOrUpdateAddress(2);
			} else { // 添加地址信息
				insertOrUpdateAddress(1);
			}
			// The keyboard is hidden only after the request is sent, and only when some view holds
			// focus.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code, so the picker must finish with result
		// code 214 and extras holding all three selected beans.
		switch (resultCode) {
		case 214: //读取省市回调  
			Bundle mBundle=data.getExtras();
			ProviceBean pbean=(ProviceBean)mBundle.getSerializable("PROVICE_SEL_OBJ");
			CityBean cbean=(CityBean)mBundle.getSerializable("CITY_SEL_OBJ");
			DistrictBean dbean=(DistrictBean)mBundle.getSerializable("DISTRICT_SEL_OBJ");
			StringBuffer areaBuffer=new StringBuffer();
			if (!StringUtils.isNullWithTrim(pbean.getFullname())) {
				areaBuffer.append(pbean.getFullname());
			}if (!StringUtils.isNullWithTrim(cbean.getFullName())) {
				areaBuffer.append(" "+cbean.getFullName());
			}if (!StringUtils.isNullWithTrim(dbean.getName())) {
				areaBuffer.append(" "+dbean.getName());
			}
			et_pcd.setText(areaBuffer.toString());
			// The stored ids are replaced together with the displayed text, so the two stay in
			// step for the next submit.
			provinceId=String.valueOf(pbean.getId());
			cityId=String.valueOf(cbean.getId());
			districtId=String.valueOf(dbean.getId());
			break;

		default:
			break;
		}
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch ( v.getId()) {
		case R.id.et_area_ly:
			Intent proviceIntent=new Intent(this,ProvinceActivity.class);
			// 214 is passed both as the "comein" extra and as the request code, and the same value
			// is matched as the result code above.
			proviceIntent.putExtra("comein", 214);
			startActivityForResult(proviceIntent, 214);
			break;
		default:
			break;
		}
		
	}
	
	/************************************************************* Remote 相关操作 ***********************************************************************/
	/**
	 * 请求远程的接口：添加、修改地址的操作
	 * 
	 * @param Type
	 *            : 1表示添加，2表示修改
	 */
	private void insertOrUpdateAddress(int Type) {
		// Adding sends empty strings for the address id and default flag; updating takes both from
		// mAddress, which must be non-null when isUpdate is true.
		if (Type == 1) {
			MineRemoteRequestHelper.insertOrUpdateAddress(this, Type, "", "", mLoginBean.id,provinceId,cityId,districtId,
					et_name.getText().toString(), // 联系人
					et_phone.getText().toString(), // 手机号
					et_address.getText().toString(), // 详细地址
					et_postcode.getText().toString());
		} else {  // Type=2的修改情况
			MineRemoteRequestHelper.insertOrUpdateAddress(this, Type, mAddress.getAddress_id(), mAddress.getDefault_flag(),mLoginBean.id,provinceId,cityId,districtId,
					et_name.getText().toString(), // 联系人
					et_phone.getText().toString(), // 手机号
					et_address.getText().toString(), // 详细地址
					et_postcode.getText().toString());
		}
	}
	/**
	 * 请求远程接口：获取后台的省市列表信息
	 */
	private void getPcd() {
		MineRemoteRequestHelper.getPcd(this);
	}

	/**
	 * （网络请求后）回调方法的处理
	 * */
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		// The progress dialog is dismissed for every response key, including the province list
		// fetch.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_ADDRESS_ADD: // 添加地址
			// Only "500" counts as success here; any other code leaves the screen open with no
			// message.
			if (responsecode.equals("500")) {
				AddressBean address=new AddressBean();
				address.setAddress(et_address.getText().toString());
				address.setDefault_flag("0");
				address.setMobile(et_phone.getText().toString());
				address.setZipcode(et_postcode.getText().toString());
				// The caller's onActivityResult switches on this code to reload its list.
				setResult(Constant.ActivityResult.RESULT_ADDRESS_UPDATE_CODE);
				finish();
			}
			break;
		case Constant.ResponseConstant.APP_ADDRESS_UPDATE: // 修改地址
			if (responsecode.equals("500")) {
				boolean isDefault=sp.readBoolean("has_default_address", false);
				AddressBean tmp=(AddressBean)sp.getObject("default_address");
				// When the edited address is the one stored as default, mAddress is pointed at the
				// stored copy.
				if (isDefault && (tmp!=null) &&(mAddress!=null)&&tmp.getAddress_id().equals(mAddress.getAddress_id())) {
					mAddress=new AddressBean();
					mAddress=tmp;
				}
				setResult(Constant.ActivityResult.RESULT_ADDRESS_UPDATE_CODE);
				finish();
			}  else {
				// Unlike the add branch, a failed update shows a toast.
				ViewInject.toast(getString(R.string.toast_address_update_fail));
			}
			break;		
		case Constant.ResponseConstant.APP_PCD_LIST:
			if (responsecode.equals("500")) {
				// The loaded flag is set before conversion, so a reply with no list still stores
				// an empty province list and suppresses later fetches.
				BaseApplication.getApp().setIsload(true);
				 
				AddressResultBean bean= (AddressResultBean) object;
				List<AddressBean> addressBeanList  = bean.getAddressList();
				List<ProviceBean> proviceBeanList=new ArrayList<ProviceBean>();
				if (addressBeanList!=null) {
					// Each returned entry becomes one province: its province name fills both name
					// fields, and its city list is attached unchanged.
					for (AddressBean addressBean : addressBeanList) {
						ProviceBean pbean=new ProviceBean();
						pbean.setFullname(addressBean.getProvince());
						pbean.setName(addressBean.getProvince());
						pbean.setId(addressBean.getProvince_id());
						pbean.setCity(addressBean.getCityList());
						proviceBeanList.add(pbean);
					}
				}
				BaseApplication.getApp().setProvinceList(proviceBeanList);
			}
			break;
		default:
			break;
		}
	}
}
