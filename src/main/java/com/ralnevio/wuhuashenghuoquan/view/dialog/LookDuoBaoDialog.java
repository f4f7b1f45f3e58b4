/*
 * Dialog that loads and lists the numbers a user bought for one product term. onCreate sizes the
 * panel, gives mBuyBeanList to the grid adapter and starts a background task. That task asks the
 * request helper to send its result to mHandler, which refills the same list and updates the count
 * label.
 */
package com.ralnevio.wuhuashenghuoquan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.DuoBaoNumberAdapter;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.helper.NetStatus;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LookDuoBaoDialog extends Dialog implements  View.OnClickListener{
	private Context mContext;

	private TextView duobao_num_tv,submit_tv;
	private GridView number_per_Gv;
	private DuoBaoNumberAdapter dbNumberAdapter;
	private List<BuyNoBean> mBuyBeanList = new ArrayList<BuyNoBean>();
	private String useId;
	private int prodId,termId;
	/**
	 * Leaves useId null and both ids at zero, uses the default theme, and can only be called
	 * inside this class.
	 */
	private LookDuoBaoDialog(Context context){
		super(context);
		mContext=context;
	}
	public LookDuoBaoDialog(Context context,String useid,int prodId,int termId){
		super(context,R.style.red_dialog);
		mContext=context;
		this.useId=useid;
		this.prodId=prodId;
		this.termId=termId;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneshop_lookduobao_layout);

		RelativeLayout dbLookLayout = (RelativeLayout)findViewById(R.id.duobao_look_layout);
		int swidht = DensityUtils.getDisplayMetrics(mContext).widthPixels;
		// The panel is a square two thirds of the screen width, so a 1080 px wide screen gives 720
		// x 720.
		int w=(int)(swidht*2.0f/3);
		dbLookLayout.getLayoutParams().width=w;
		dbLookLayout.getLayoutParams().height=w;
		duobao_num_tv=(TextView)findViewById(R.id.duobao_num_tv);
		submit_tv =(TextView)findViewById(R.id.submit_tv);
		number_per_Gv=(GridView)findViewById(R.id.number_per_Gv);

		dbNumberAdapter=new DuoBaoNumberAdapter(mBuyBeanList,mContext);
		number_per_Gv.setAdapter(dbNumberAdapter);
		submit_tv.setOnClickListener(this);
		// Started last, so the views and the adapter that the handler updates are already set up.
		new GetBuyNumbetThread().execute();
	}

	private class GetBuyNumbetThread extends AsyncTask<Void,Void,Void>{
		@Override
		protected Void doInBackground(Void... params) {
			OneShoppingRequestHelper.getOneShoppingMyBuyDetail(mContext,useId,prodId,termId,mHandler);
			return null;
		}
	}

	/**
	 * Built with the no-argument constructor while the dialog is constructed, so messages run on
	 * the looper of the thread that created the dialog.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			NetStatus status=(NetStatus)msg.obj;
			// Only a NetStatus whose info equals "500" is parsed; any other status leaves the list
			// and the label as they were.
			if("500".equals(status.info)){
				try {
					// The msg field must hold a JSON array string, because Gson maps it to a list
					// of BuyNoBean.
					String msgss=new JSONObject(status.json).getString("msg");
					Gson gson=new Gson();
					// Cleared before parsing so a repeated response replaces the entries instead
					// of adding to them; if Gson then returns null, the list stays empty and the
					// count label keeps its old text.
					mBuyBeanList.clear();
					List<BuyNoBean> list=gson.fromJson(msgss, new TypeToken<List<BuyNoBean>>(){}.getType());
					if(null!=list){
						mBuyBeanList.addAll(list);
						duobao_num_tv.setText(list.size()+"");
						dbNumberAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A missing msg field or bad JSON is only logged; getString throws before the
					// clear, so the list stays as it was.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Gson fills buy_no by field name from each element of the msg array.
	 */
	public class BuyNoBean{
		public int buy_no;
	}

	@Override
	public void onClick(View v) {
		// Only submit_tv registers this listener, so tapping it closes the dialog.
		dismiss();
	}
}
