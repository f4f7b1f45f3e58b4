/*
 * Binds each cart entry in a list of OneShopMyCartListBean to a row. A row shows the picture, the
 * name, the bought and left counts, and an editable quantity with minus, plus and select-all
 * controls. Each inflated row owns one UpdateEditextWatcher, kept as the EditText tag and pointed
 * at the row's current bean on every bind. Typed, stepped and filled-in quantities therefore all
 * pass through that watcher, which clamps bean.myCount and calls the CartNumberChangeFace
 * callback. The adapter holds the caller's list and changes myCount in place. The callback must be
 * set before rows are bound, because binding sets the quantity text and so fires the watcher.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShopMyCartListBean;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class OneShopShopCartAdapter extends BaseAdapter{
	private Context mContext;
	private List<OneShopMyCartListBean> mShopMyCartList;
	private LayoutInflater mInflater;
	private BitmapManager mImageLoader = new BitmapManager();
	/**
	 * This must be non-null before any row is bound or clicked, since both the watcher and the
	 * step buttons call it directly.
	 */
	private CartNumberChangeFace mCartNumberChageListener;
	
	public OneShopShopCartAdapter(Context ctx,List<OneShopMyCartListBean> list){
		this.mContext = ctx;
		this.mShopMyCartList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mShopMyCartList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopMyCartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.oneshop_shopcart_item, parent, false);
			mViewHolder.mHeadIv = (ImageView) convertView.findViewById(R.id.orecord_head_iv);
			mViewHolder.mShopName = (TextView) convertView.findViewById(R.id.orecord_shop_name);
			mViewHolder.mAlreadyBuyNumber = (TextView) convertView.findViewById(R.id.already_buy_count);
			mViewHolder.mLeftCountNumber = (TextView) convertView.findViewById(R.id.left_count_number);
			mViewHolder.mCartReduceIv = (ImageView) convertView.findViewById(R.id.cart_reduce_iv);
			mViewHolder.mCartReduceEt = (EditText) convertView.findViewById(R.id.cart_reduce_et);
			mViewHolder.mCartAddIv = (ImageView) convertView.findViewById(R.id.cart_add_iv);
			mViewHolder.cartSelectTv = (TextView) convertView.findViewById(R.id.cart_select_status);
			mViewHolder.remdTv = (TextView) convertView.findViewById(R.id.remd_tv);
			mViewHolder.cartSelectBox = (CheckBox) convertView.findViewById(R.id.cart_select_box);
			// The watcher is created once per inflated row, not per bind. Storing it as the
			// EditText tag lets a recycled row reach the same watcher instead of adding another
			// listener to the field.
			UpdateEditextWatcher twather = new UpdateEditextWatcher();
			mViewHolder.mCartReduceEt.addTextChangedListener(twather);
			mViewHolder.mCartReduceEt.setTag(twather);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		final OneShopMyCartListBean bean = mShopMyCartList.get(position);
		// The watcher gets this bean, limit and field before the setText below. The text change
		// that setText triggers then clamps and stores into the row now shown, not into the bean
		// the recycled view held last.
		final UpdateEditextWatcher twather = (UpdateEditextWatcher) mViewHolder.mCartReduceEt.getTag();
		twather.setmShopBean(bean);
		twather.setMaxCount(bean.left_count);
		twather.setEditText(mViewHolder.mCartReduceEt);
		mImageLoader.display(mViewHolder.mHeadIv, bean.prod_picture);
		mViewHolder.mShopName.setText(bean.prod_name);
		// The bought count is total_count minus left_count, e.g. 100 total with 30 left shows 70.
		mViewHolder.mAlreadyBuyNumber.setText("已购买" + (bean.total_count - bean.left_count) + "人次");
		mViewHolder.mLeftCountNumber.setText(String.valueOf(bean.left_count));
		mViewHolder.mCartReduceEt.setText(String.valueOf(bean.myCount));
		// The notice shows buy_count only when it differs from planned_count, and it is hidden
		// otherwise, so a recycled row never keeps an earlier row's notice.
		if(bean.buy_count!=bean.planned_count){
		    mViewHolder.remdTv.setText("本期仅剩"+bean.buy_count+"人次可参与,已自动为您调整");
		    mViewHolder.remdTv.setVisibility(View.VISIBLE);
		}else{
		    mViewHolder.remdTv.setVisibility(View.GONE);
		}
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		
		// New listeners are made on every bind so they carry this bean's left_count and field,
		// replacing a recycled row's old ones.
		mViewHolder.cartSelectBox.setOnClickListener(new BaoWeiListener(bean.left_count, mViewHolder.mCartReduceEt));
		mViewHolder.mCartReduceIv.setOnClickListener(new UpdateNumberListener(false, bean.left_count, mViewHolder.mCartReduceEt, bean, position));
		mViewHolder.mCartAddIv.setOnClickListener(new UpdateNumberListener(true,bean.left_count, mViewHolder.mCartReduceEt, bean, position));
		return convertView;
	}
	
	/**
	 * Steps the quantity by one within 0..maxNumber, starting from bean.myCount when the text is
	 * empty. The setText that follows runs the row's watcher, which raises 0 to 1 when maxNumber
	 * is above 0. For example, minus from 1 stores 0 and writes "0", and the watcher then restores
	 * both the text and myCount to 1. The callback fires here and again from the watcher.
	 */
	private class UpdateNumberListener implements View.OnClickListener{
		private EditText mNumberText;
		private int maxNumber;
		private boolean isAdd;
		private OneShopMyCartListBean mShopBean;
		public UpdateNumberListener(boolean isadd,int maxNumber,EditText mtext,OneShopMyCartListBean mBean,int position){
			this.isAdd = isadd;
			this.maxNumber = maxNumber;
			this.mNumberText = mtext;
			this.mShopBean = mBean;
		}
		@Override
		public void onClick(View v) {
			String numberText = mNumberText.getText().toString().trim();
			int cartNumber = TextUtils.isEmpty(numberText) ? mShopBean.myCount : Integer.parseInt(numberText);
			if(isAdd){
				if(cartNumber < maxNumber){
					cartNumber ++;
					mShopBean.myCount = cartNumber;
				}
			}else{
				if(cartNumber > 0){
					cartNumber --;
					mShopBean.myCount = cartNumber;
				}
			}
			mCartNumberChageListener.CartNumberChangeListener();
			mNumberText.setText(String.valueOf(cartNumber));
		}
	}
	
	public void setCartNumberChangeListener(CartNumberChangeFace face){
		this.mCartNumberChageListener = face;
	}
	
	/**
	 * Fills the field with the row's left_count, and the watcher then stores that value into
	 * myCount and notifies the callback.
	 */
	private class BaoWeiListener implements View.OnClickListener{
		private int maxNumber;
		private EditText mEditText;
		private BaoWeiListener(int maxnumber,EditText edittext){
			this.maxNumber = maxnumber;
			this.mEditText = edittext;
		}
		@Override
		public void onClick(View v) {
			mEditText.setText(new StringBuilder(String.valueOf(maxNumber)).toString());
		}
	}
	
	/**
	 * Run whenever a row's quantity may have changed. It gets no arguments, so the listener reads
	 * the counts back from the beans it handed to the adapter.
	 */
	public interface CartNumberChangeFace{
		void CartNumberChangeListener();
	}
	
    private static class ViewHolder{
		private ImageView mHeadIv;
		private TextView mShopName;
		private TextView mAlreadyBuyNumber;
		private TextView mLeftCountNumber;
		private TextView cartSelectTv;
		private TextView remdTv;
		private ImageView mCartReduceIv;
		private ImageView mCartAddIv;
		private EditText mCartReduceEt;
		CheckBox cartSelectBox;
		
	}
    
    /**
     * Keeps bean.myCount within 1..maxCount, or at 0 when maxCount is 0. Empty text stores 1 but
     * leaves the field empty. 0 with maxCount above 0, or a value above maxCount, also rewrites the
     * text, which re-enters this watcher once with an in-range value.
     */
    private class UpdateEditextWatcher implements TextWatcher{
    	private EditText mEidtText;
    	private OneShopMyCartListBean mShopBean;
    	private int maxCount;
    	public UpdateEditextWatcher() {
		}
    	@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		public void setmShopBean(OneShopMyCartListBean mShopBean) {
			this.mShopBean = mShopBean;
		}
		
		public void setEditText(EditText edit){
			this.mEidtText = edit;
		}
		
		public void setMaxCount(int maxCount){
			this.maxCount = maxCount;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Nothing is stored until getView has set a bean, which getView does before its first
			// setText.
			if(mShopBean != null){
				if(TextUtils.isEmpty(s.toString())){
					mShopBean.myCount = 1;
				}else{
					int number = Integer.valueOf(s.toString());
					// 0 becomes 1 unless maxCount is 0. When maxCount is 0, the value reaches the
					// next branch and 0 is stored.
					if(number == 0 && maxCount > 0){
						mShopBean.myCount = 1;
						mEidtText.setText("1");
					}else{
						if(number <= maxCount){
							mShopBean.myCount = number;
						}else{
							mShopBean.myCount = maxCount;
							mEidtText.setText(new StringBuilder(String.valueOf(maxCount)).toString());
						}
					}
				}
				// This runs on every change, including the re-entry after a rewrite, so one clamp
				// notifies twice.
				mCartNumberChageListener.CartNumberChangeListener();
			}
		}
    	
    }
}
