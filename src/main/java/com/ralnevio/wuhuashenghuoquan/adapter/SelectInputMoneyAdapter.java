/*
 * Shows recharge amounts as EditText rows. Entries with status 0 show a fixed amount with no
 * keyboard input type. Other entries start empty, show the amount as a hint, and write typed text
 * back into entity.money. Both typing and gaining focus report the row position to the
 * MoneySelectCallBack given to setMoneyListener, which must be set before rows can take focus.
 * Each text watcher is kept in the view's tag, so a recycled EditText drops its old watcher before
 * it is rebound.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.InputMoneyEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 手动选择充值金额Adapter
 * 
 */
public class SelectInputMoneyAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<InputMoneyEntity> mMoneyEntityList;

	public SelectInputMoneyAdapter(Context ctx,
			List<InputMoneyEntity> list) {
		mContext = ctx;
		mMoneyEntityList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mMoneyEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMoneyEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_money_recharge_item,
					parent, false);
		}
		EditText mMoneyEt = ViewHolder.getView(convertView, R.id.input_money_et);	
		final InputMoneyEntity entity = mMoneyEntityList.get(position);
		// Removing the tagged watcher first keeps a recycled EditText from writing into the entity
		// it showed before, and stops the setText calls below from firing it.
		TextWatcher oldWatcher = (TextWatcher) mMoneyEt.getTag(R.id.input_money_et);
		if (oldWatcher != null) {
			mMoneyEt.removeTextChangedListener(oldWatcher);
		}
		final int mPosition = position;
		if(entity.status == 0){
			mMoneyEt.setText(entity.money);
			// TYPE_NULL asks for no soft keyboard input, so the fixed amount stays as set.
			mMoneyEt.setInputType(InputType.TYPE_NULL);
		}else{
			// The text is cleared before the new watcher is attached, so clearing it does not
			// overwrite entity.money.
			mMoneyEt.setText("");
			mMoneyEt.setHint(entity.money);
			mMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			TextWatcher watcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Empty input stores "0"; for example, typing 50 and then erasing it leaves
					// money as "0". Each edit also reports the position.
					if(!TextUtils.isEmpty(s.toString())){
						entity.money = s.toString();
					}else{
						entity.money = "0";
					}
					mMoneySelectListener.selectMoneyListener(mPosition);
				}
			};
			mMoneyEt.addTextChangedListener(watcher);
			mMoneyEt.setTag(R.id.input_money_et, watcher);
		}
		
		// setOnFocusChangeListener replaces any earlier listener, so a recycled row reports only
		// its current position; fixed and editable rows both report on focus.
		mMoneyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mMoneySelectListener.selectMoneyListener(mPosition);
				}
			}
		});
		return convertView;
	}
	 
	/**
	 * Null until setMoneyListener is called, and both the watcher and the focus listener call it
	 * without a check.
	 */
	private MoneySelectCallBack mMoneySelectListener;

	public void setMoneyListener(MoneySelectCallBack listener) {
		mMoneySelectListener = listener;
	}

	public interface MoneySelectCallBack {
		public void selectMoneyListener(int position);
	}
	 
}
