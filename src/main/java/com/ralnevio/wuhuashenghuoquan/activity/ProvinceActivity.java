/*
 * Shows a list of provinces, hands the chosen one's cities to CityActivity, then passes that
 * screen's result back to its own caller. The entry code read from the intent extras in initData
 * decides both where the list comes from and which request and result codes are used. initWidget
 * builds the adapter over mProviceList before saxProviceThread fills it, so the adapter has to be
 * notified after each fill. onItemClick records the tapped province in mSelProviceBean, which
 * onActivityResult later adds to the returned bundle.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.ProviceListAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.data.ProviceBean;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能说明：选择省份
 */
public class ProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	public	static final String		PROVICE_SEL_OBJ			=	"PROVICE_SEL_OBJ";
	/**
	 * Used both as the handler's refresh message and as a third entry code in onItemClick and
	 * onActivityResult.
	 */
	public	static final int		UPDATE_ADAPTER			=	213;
	@BindView(id=R.id.provice_list)
	private ListView 				mProviceListView;
	private ProviceListAdapter 		proviceAdapter;
	private BaseApplication 		mApplication;
	private List<ProviceBean>		mProviceList;
	private ProviceBean 			mSelProviceBean;
	public	final static int		HOME_CODE				=	212;
	public	final static int		RECEIVER_ADDRESS		=	214;
	
	public	final static String		COMEIN_FLAG				=	"comein";
	public	final static String		HOME_FLAG				=	"home_list";
	public	final static String		PROVICE_LIST			=	"provice_list";
	/**
	 * Entry code from the launching intent; getInt yields 0 when the extra is absent, and 0
	 * matches no case in onItemClick, so a tap then starts nothing.
	 */
	private int						comeInCode				=	0;
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case UPDATE_ADAPTER:
					proviceAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	public void setRootView()
	{
		setContentView(R.layout.csl_provice_select);
	}

	@Override
	public void initData()
	{
		super.initData();
		mApplication	=	new BaseApplication();
		comeInCode		=	this.getIntent().getExtras().getInt(COMEIN_FLAG);
	}
	
	@Override
	public void initWidget()
	{
		super.initWidget();
		initTitleBar();
		initView();
	}
	
	
	private void initTitleBar()
	{
		TitleBarUtils.showCitysTitleBar(mActivity, this.getString(R.string.title_province_select));
	}

	private void initView()
	{
		// The list is created here so the adapter holds the same instance that saxProviceThread
		// later clears and refills.
		if (mProviceList == null)
		{
			mProviceList	=	new ArrayList<ProviceBean>();
		}
		proviceAdapter = new ProviceListAdapter(this, mProviceList);
		mProviceListView.setAdapter(proviceAdapter);
		mProviceListView.setOnItemClickListener(this);
		saxProviceThread();
	}

	private void saxProviceThread()
	{
		if(mProviceList == null){
			mProviceList = new ArrayList<ProviceBean>();
		}else {
			mProviceList.clear();
		}
		// The RECEIVER_ADDRESS entry copies the application's cached province list right away and
		// refreshes through the handler; a null or empty cache leaves the list empty and sends no
		// refresh.
		if (comeInCode == RECEIVER_ADDRESS){
			List<ProviceBean> tmpProviceList=BaseApplication.getApp().getProvinceList();
			if (tmpProviceList!=null && !tmpProviceList.isEmpty()){
				mProviceList.addAll(tmpProviceList);
				mHandler.sendEmptyMessage(UPDATE_ADAPTER);
			}
		}else {
			// Other codes load on a worker thread and store the result under the city preference
			// key. The list change and refresh go through mHandler so they run on the thread
			// that built the handler.
			new Thread(new Runnable(){
				@Override
				public void run()
				{
					final List<ProviceBean> tmpList = new ArrayList<ProviceBean>(mApplication.getProviceBeanList());
					mPlateformPreference.putObject(tmpList, "APP_PLATEFORM_CITY_LOCAL_KEY");
					mHandler.post(new Runnable(){
						@Override
						public void run()
						{
							mProviceList.addAll(tmpList);
							proviceAdapter.notifyDataSetChanged();
						}});
				}}
			).start();
		}


	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, CityActivity.class);
		// position is used directly as an index into mProviceList, the list the adapter was built
		// on.
		mSelProviceBean	=	mProviceList.get(position);
		Bundle bundle	=	new Bundle();
		bundle.putSerializable("list_values", (Serializable) mSelProviceBean.getCity());
		// The entry code is sent as come_flag and reused as the request code, e.g. HOME_CODE 212
		// sends come_flag 212 and waits on request 212.
		switch (comeInCode)
		{
			case HOME_CODE:
				bundle.putInt("come_flag", HOME_CODE);
				intent.putExtras(bundle);
				startActivityForResult(intent, HOME_CODE);
				break;
			case RECEIVER_ADDRESS:
				bundle.putInt("come_flag", RECEIVER_ADDRESS);
				intent.putExtras(bundle);
				startActivityForResult(intent, RECEIVER_ADDRESS);
				break;
			case UPDATE_ADAPTER:
				bundle.putInt("come_flag", UPDATE_ADAPTER);
				intent.putExtras(bundle);
				startActivityForResult(intent, UPDATE_ADAPTER);
				break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent proviceIntent)
	{
		super.onActivityResult(requestCode, resultCode, proviceIntent);
		// Result code 100 returns without finishing, so this screen stays open for another pick;
		// any other code needs a non-null intent that carries extras.
		if (resultCode == 100)
		{
			return;
		}
		else
		{
			Bundle bundle	=	proviceIntent.getExtras();
			String selpname	=	"";
			if (mSelProviceBean != null)
			{
				selpname	=	mSelProviceBean.getFullname();
			}
			bundle.putString("name", selpname);
			bundle.putSerializable(PROVICE_SEL_OBJ, mSelProviceBean);
			// These two lines write back the city and district objects already in the bundle from
			// CityActivity, so they are passed on with the province.
			bundle.putSerializable("CITY_SEL_OBJ", bundle.getSerializable("CITY_SEL_OBJ"));
			bundle.putSerializable("DISTRICT_SEL_OBJ", bundle.getSerializable("DISTRICT_SEL_OBJ"));
			proviceIntent.putExtras(bundle);
			
			// Only the three known codes are passed on with the data; any other result still
			// finishes this screen without setting a result here.
			if (resultCode == UPDATE_ADAPTER)
			{
				setResult(UPDATE_ADAPTER, proviceIntent);
			}
			else if (resultCode == HOME_CODE)
			{
				setResult(HOME_CODE, proviceIntent);
			}
			else if (resultCode == RECEIVER_ADDRESS)
			{
				setResult(RECEIVER_ADDRESS,proviceIntent);
			}
			finish();
		}
	}
}
