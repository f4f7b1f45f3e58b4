/*
 * Shows a grid of items, each with a picture, a name and a live countdown. calutetimer must run
 * when the data changes: it cancels the earlier timers and starts one MyCountTimer per item with a
 * non-blank left_time, keyed by id and term_id. convert then gives each key's timer the TextView
 * it should write to. It tracks bound keys in bmap so a timer is re-attached only when needed.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.wuhuashenghuoquan.utils.MyCountTimer;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneShoppingEndAdater extends OAdapter<OneShoppingEndBean> {

	private BitmapParam param;
	private BitmapManager bitmapManager = new BitmapManager();
	/**
	 * Holds one countdown per id_term_id key. It is filled by calutetimer, and by convert when a
	 * finished timer is replaced.
	 */
	private HashMap<String, MyCountTimer> timerMap = new HashMap<String, MyCountTimer>();
	/**
	 * Holds the keys bound since the last calutetimer. Only the keys matter, and each maps to
	 * itself.
	 */
	private Map<String, String> bmap = new HashMap<String, String>();

	public OneShoppingEndAdater(AbsListView view,
			Collection<OneShoppingEndBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_end_grid_item);
		initParams();
	}

	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mCxt);
		int padding = DensityUtils.dip2px(mCxt, 60);
		// Three square tiles share the width left after padding, e.g. (1080 - 180) / 3 = 300 px.
		int imageWidth = (screenWidth - padding) / 3;
		int imageHeight = imageWidth;
		param = new BitmapParam(imageWidth, imageHeight);
	}

	public void calutetimer(List<OneShoppingEndBean> dataList) {
		// Earlier timers are cancelled before the map is dropped, so they stop ticking into
		// recycled views. bmap is cleared too, so every row re-attaches its timer on its next
		// bind.
		if (!timerMap.isEmpty()) {
			for (String key : timerMap.keySet()) {
				timerMap.get(key).cancel();
			}
		}
		timerMap.clear();
		bmap.clear();
		if(dataList!=null){
			for (OneShoppingEndBean oneShoppingEndBean : dataList) {
				if(!StringUtils.isNullWithTrim(oneShoppingEndBean.getLeft_time())){
					String key = oneShoppingEndBean.getId() + "_"
							+ oneShoppingEndBean.getTerm_id();
					// left_time is in seconds and is turned into milliseconds here; the timer
					// ticks every 10 ms.
					MyCountTimer time = new MyCountTimer(Long.parseLong(oneShoppingEndBean.getLeft_time())*1000, 10L, key);
					time.start();
					timerMap.put(key, time);
				}
			}
		}
	}

	@Override
	public void convert(AdapterHolder helper, OneShoppingEndBean item,
			boolean isScrolling) {

		String key = item.getId() + "_" + item.getTerm_id();
		ImageView imageView = (ImageView) helper.getView(R.id.end_image);
		TextView title = (TextView) helper.getView(R.id.end_title);
		TextView time = (TextView) helper.getView(R.id.end_time);
		title.setText(item.getName());
		// bmap records keys already bound. The timer is attached to a view on the first bind
		// of a key after calutetimer, or when the key is bound to a different view. The new tag stops
		// the earlier key's timer from writing to this view (MyCountTimer checks the tag).
		if(!bmap.containsKey(key) || !key.equals(time.getTag())){
			time.setTag(key);
			MyCountTimer timer = timerMap.get(key);
			if(timer!=null){
				// An item already at zero or below shows zeros, and its timer is given a null view
				// so it stops writing to this one.
				if (Integer.parseInt(item.getLeft_time()) <= 0) {
					time.setText("00分00秒00");
					timer.setShowTxt(null);
				} else {
					if(timer.isIsfinish()){
						// This timer ran the whole left_time already; the new one only ends at zeros.
						timer = new MyCountTimer(Long.parseLong(item.getLeft_time()), 10L, key);
						timer.start();
						timerMap.put(key, timer);
					}
					timer.setShowTxt(time);
				}
			}else{
				// Keys whose left_time was blank at the last calutetimer have no timer, so the row
				// shows zeros.
				time.setText("00分00秒00");
			}
		}
		// The key is recorded after binding, so a later bind of the same key to the same view
		// skips the block above.
		bmap.put(key, key);

		imageView.setLayoutParams(new LinearLayout.LayoutParams(param
				.getDesWidth(), param.getDesHeight()));
		if (isScrolling) {
			bitmapManager.displayCacheOrDefult(imageView,
					item.getMiddle_image(), R.drawable.cs_pub_default_pic);
		} else {
			bitmapManager.display(imageView, item.getMiddle_image());
		}
	}
}
