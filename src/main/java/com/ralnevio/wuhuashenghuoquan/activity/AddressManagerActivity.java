/*
 * Lists the user's addresses and lets the user add, edit, delete or choose a default, each through
 * a remote request answered in dispatchNetResponse. The list adapter calls back into checkDefault,
 * deleteAddress and updateAddress, while the activity keeps the pending default id and delete
 * position in fields until the reply arrives. Add and edit open AddressAddActivity, and the list
 * reloads when it returns RESULT_ADDRESS_UPDATE_CODE. The known default address is saved to
 * preferences and returned to the caller on back, with a result code chosen by the COME_IN_FLAG
 * extra.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.AddressListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.data.AddressBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.MineRemoteRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.IconButton;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理页面
 */
public class AddressManagerActivity extends BaseActivity implements
		AddressListAdapter.CheckDefault, AddressListAdapter.DeleteAddressListener, AddressListAdapter.UpdateAddressListener {

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	@BindView(id = R.id.body_lay)
	private ScrollView mBodyLay;
	@BindView(id = R.id.addAddress, click = true)
	private IconButton addAddressView;

	@BindView(id = R.id.address_lv)
	private ListView address_list;

	private List<AddressBean> mAddressList;
	private AddressListAdapter adapter;
	private LoginBean mLoginBean;
	private Dialog mDeleteDialog; // 删除地址确认dialog
	private boolean isSetDefault = false;
	private AddressBean mDefaultAddress;
	/**
	 * initData overwrites this with the COME_IN_FLAG extra, falling back to COME_INT_SELF.
	 */
	private int mIntentComeIn = 258; // 该参数表示用户是从哪个页面来
	/**
	 * Kept so the set-default reply can find the entry whose address_id equals this value as a
	 * string.
	 */
	private int mCurrentCheckDefault = -1; // 表示用户当前点击了哪个地址(作为默认地址)

	private int mDeletePosition = -1; // 表示将要删除的列表中项
	public final static int COME_INT_SELF = 2;
	public final static String COME_IN_FLAG = "come_inf_flag";
	public final static int COME_IN_ORDER = 1;



	private PreferenceUtils sp;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_address_list);
	}

	@Override
	public void initData() {
		super.initData();
		mIntentComeIn = getIntent().getIntExtra(COME_IN_FLAG, COME_INT_SELF);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY"); 
		sp = new PreferenceUtils(mContext, "APP_ADDRESS_MANAGER_SHARE_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		// Without network the adapter and list are never created and no request is sent.
		if (!enableNetwork()) { // 无网络的情况下，显示没有网络的情况
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			mBodyLay.setVisibility(View.GONE);
		} else {
			mAddressList = new ArrayList<AddressBean>();
			adapter = new AddressListAdapter(this, mAddressList);
			adapter.setCheckDeFaultListener(this);
			adapter.setDeleteAddressListener(this);
			adapter.setUpdateAddressListener(this);
			address_list.setAdapter(adapter);
			getAddressList(); // 去请求远程地址管理列表信息
			address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					// Tapping an entry returns it only when the screen was opened from an order;
					// otherwise taps do nothing.
					if (mIntentComeIn == COME_IN_ORDER
							) {
						AddressBean address = mAddressList
								.get(position);
						setResults(address);
						onBackPressed();	//  需要退回到订单确认页面
					}
				}
			});

		}
	}

	private void initTitleBar() {
		TitleBarBuilder builder = TitleBarUtils
				.showAddressManagerTitleBar(mActivity);

		builder.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... obj) {
				// A result is set only once a default is known; otherwise the screen closes with
				// no address.
				if (isSetDefault) {
					setResults(mDefaultAddress);
				}
				onBackPressed();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.addAddress:
			Intent intent = new Intent(mContext, AddressAddActivity.class);
			// Used as a request code; reloading depends on the result code that AddressAddActivity
			// sets on success.
			startActivityForResult(intent, Constant.ActivityResult.RESULT_ADDRESS_UPDATE_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
			case Constant.ActivityResult.RESULT_ADDRESS_UPDATE_CODE:
			getAddressList();
			break;
		default:
			break;
		}
	}

	/*************************************** 三种接口实现  *******************************************/
	/***************** UpdateAddressListener 【编辑地址】 ********************/
	@Override
	public void updateAddress(AddressBean address){
		Intent intent = new Intent(mContext, AddressAddActivity.class);
		// 此处传递过去的数据
		intent.putExtra("isUpdate", true);
		intent.putExtra("address", address);
		startActivityForResult(intent, Constant.ActivityResult.RESULT_ADDRESS_UPDATE_CODE);
	}


	/***************** CheckDefault   *****************************/
	private void getAddressList() {
		MineRemoteRequestHelper.getAddressList(this,mLoginBean.id);
	}
	/**
	 * 设置默认地址事件
	 * @param addressId
	 */
	@Override
	public void checkDefault(int addressId) {
		// The request is sent before the id is stored, and the local list changes only when the
		// reply succeeds.
		MineRemoteRequestHelper.setDefaultAddress(this,mLoginBean.id,addressId);
		mCurrentCheckDefault = addressId;
	}
	/******************** DeleteAddressListener  ******************************/
	@Override
	public void deleteAddress(final int addressId, int position){
		// The position is recorded at once, but the delete request runs only when the dialog's
		// callback fires, and the entry is removed only after the server succeeds.
		mDeletePosition = position;
		mDeleteDialog = DialogUtils.ComfirmDialog.showAddressDeleteDialog(
				mContext, new DialogCallBack() {

					@Override
					public void onCallBack() {
						// The remote call takes an id array, so one address is wrapped in a
						// one-element array.
						int [] args={addressId};
						MineRemoteRequestHelper.deleteAddressByRemote(AddressManagerActivity.this,mLoginBean.id,args);

					}
				});
	}
	
	/**
	 * 点击返回按钮响应事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled ;
		// Only the first back press is intercepted, and only when a default is known; other keys
		// and cases keep the base behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isSetDefault) {
			setResults(mDefaultAddress);
			this.finish();
			handled = true;
		}else
			handled = super.onKeyDown(keyCode, event);
		return handled;

	}

	/**
	 * 保存返回的数据
	 * 
	 * @param _address
	 */
	private void setResults(AddressBean _address) {
		// A null address sets no result, and mIntentComeIn values other than the two cases also
		// set none.
		if (_address != null) {
			Intent intent = new Intent();
			OLog.i(OLog.LOG_TAG, "back_" + _address.getAddress());
			intent.putExtra("address", _address);
			switch (mIntentComeIn) {
			case COME_IN_ORDER:
				setResult(Constant.ActivityResult.RESULT_ADDRESS_BY_ORDER_CODE, intent);
				break;
			case COME_INT_SELF:
				setResult(Constant.ActivityResult.RESULT_ADDRESS_BY_SELF_CODE, intent);
				break;
			}
		}
	}
	/**保存默认地址**/
	private  void  saveShare(AddressBean address){
		// The flag and the object are written together so AddressAddActivity can read both back.
		sp.write("has_default_address",true);
		sp.putObject(address, "default_address");
	}

	/***************************************** 网络请求相关 ****************************************************/
	/**
	 * （网络请求后）回调方法的处理
	 * */
	@Override
	protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
		cancelProgressDialog();

		switch (key) {
		case Constant.ResponseConstant.APP_ADDRESS_LIST: // 读取地址列表
			if (responsecode.equals("500")) {
				if (object != null) {   //  返回的数据不为空
					// The server's list replaces the local one and is handed to the adapter by
					// refreshAdapter.
					mAddressList = (List<AddressBean>) object;
					if(mAddressList.size()>0){
						boolean isDefault=false;
						// Only the first entry flagged "1" is saved, and the loop stops there.
						// mDefaultAddress is taken from it while no default is known yet, or when
						// it has the known default's id.
						for (AddressBean temp:mAddressList) {
							if (temp.getDefault_flag().equals("1")) {
								//  本地保存默认地址啊
								saveShare(temp);
								if ((mDefaultAddress==null && !isSetDefault) || (mDefaultAddress!=null
										&& temp.getAddress_id().equals(mDefaultAddress.getAddress_id()))) {
									mDefaultAddress=new AddressBean();
									mDefaultAddress=temp;
									Log.i("info", "defalut"+mDefaultAddress.getAddress());
									isSetDefault=true;
								}
								isDefault=true;
								break;
							}
						}
						// With no entry flagged "1" the first entry becomes the default locally,
						// without a server request; flags "0","0" become "1","0".
						if (!isDefault) { //设置第一个为默认地址
							saveShare(mAddressList.get(0));
							mAddressList.get(0).setDefault_flag("1");
							mDefaultAddress=new AddressBean();
							mDefaultAddress=mAddressList.get(0);
							isSetDefault=true;
						}
						adapter.refreshAdapter(mAddressList);
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						mBodyLay.setVisibility(View.VISIBLE);
					}else{
						mEmptyLayout.setErrorType(EmptyLayout.NODATA);
						mBodyLay.setVisibility(View.GONE);
					}

				}

			} else if("-2".equals(responsecode)){
				return;

			}else {
				// On other failures an empty list shows the no-data layout, and a non-empty one
				// keeps its entries and shows the returned message.
				if(mAddressList.size()==0){
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					mBodyLay.setVisibility(View.GONE);
				}else{
					if(object!=null){
						ViewInject.toast(object.toString());
					}
				}

			}
			break;
		case Constant.ResponseConstant.APP_DEFAULT_ADDRESS_SET: //   设置默认地址
			if (responsecode.equals("500")) {
				isSetDefault = true;
				// Every entry's flag is rewritten, so after success only the chosen id is "1" and
				// the rest are "0".
				for (AddressBean address : mAddressList) {
					if (address.getAddress_id().equals(
							String.valueOf(mCurrentCheckDefault))) {
						mDefaultAddress=new AddressBean();
						mDefaultAddress=address;
						address.setDefault_flag("1");
						saveShare(address);
					} else {
						address.setDefault_flag("0");
					}
				}
				adapter.refreshAdapter(mAddressList);
			} else {
				ViewInject.toast(object.toString());
			}
			break;
		case Constant.ResponseConstant.APP_ADDRESS_DELETE: //  删除地址列表
			if (responsecode.equals("500")) {
				// -1 means no delete is pending, so the list is left as it is.
				if (mDeletePosition != -1) {
					mAddressList.remove(mDeletePosition);
					adapter.refreshAdapter(mAddressList);
				}
			}else {
				ViewInject.toast(object.toString());
			}
			break;
		default:
			break;
		}
	}

}
