/*
 * Shows a list of items in one of three states chosen by status. Status "1" counts down live, "3"
 * shows a revealing notice, and any other value shows the winner's avatar, name, join count and
 * end time. calutetimer starts one MyCountTimer per status "1" item, keyed by id and term_id. It
 * stores the type and callback so convert can give replacement timers the same settings. On each
 * bind, convert tags the time view with the row's key and hands that key's timer the view to write
 * to.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapParam;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.wuhuashenghuoquan.utils.MyCountTimer;
import com.ralnevio.wuhuashenghuoquan.utils.PhoneUtils;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OneShoppingEndListAdater extends OAdapter<OneShoppingEndBean> {

	private BitmapParam param;
	private BitmapManager bitmapManager = new BitmapManager();
	private HashMap<String, MyCountTimer> timerMap = new HashMap<String, MyCountTimer>();
	/**
	 * The type and callback from the last calutetimer, reused for the timers that convert starts.
	 */
	private int timerType;
	private MyCountTimer.CountTimerCallBack timerCallBack;

	public OneShoppingEndListAdater(AbsListView view,
			Collection<OneShoppingEndBean> mDatas) {
		super(view, mDatas, R.layout.one_shopping_end_list_item);
		initParams();
	}

	private void initParams() {
		int screenWidth = DensityUtils.getScreenW(mCxt);
		// The image box is a square a third of the screen width wide, e.g. 360 px on a 1080 px
		// screen.
		int imageWidth = screenWidth / 3;
		int imageHeight = imageWidth;
		param = new BitmapParam(imageWidth, imageHeight);
	}

	public void calutetimer(List<OneShoppingEndBean> dataList, int type,
			MyCountTimer.CountTimerCallBack timerCallBack) {
		this.timerType = type;
		this.timerCallBack = timerCallBack;
		// Entries from earlier calls stay in the map, and an item whose key comes again gets a new
		// timer in that key's slot.
		if (dataList != null) {
			for (OneShoppingEndBean oneShoppingEndBean : dataList) {
				// Only status "1" items get timers; a null status is skipped before the string
				// comparison.
				if (oneShoppingEndBean.getStatus() == null
						|| !"1".equals(oneShoppingEndBean.getStatus()))
					continue;
				String key = oneShoppingEndBean.getId() + "_"
						+ oneShoppingEndBean.getTerm_id();
				// left_time in seconds is converted to milliseconds with a 10 ms tick, and the
				// callback is attached before start.
				MyCountTimer time = new MyCountTimer(Long
						.parseLong(oneShoppingEndBean.getLeft_time()) * 1000,
						10L, key, type);
				time.setCallBack(timerCallBack);
				time.start();
				timerMap.put(key, time);
			}
		}
	}

	@Override
	public void convert(AdapterHolder helper, OneShoppingEndBean item,
			boolean isScrolling) {
		RelativeLayout prod_image_rl = (RelativeLayout) helper
				.getView(R.id.end_list_prod_image_rl);
		LinearLayout time_rl = (LinearLayout) helper
				.getView(R.id.end_list_time_ll);
		RelativeLayout ended_rl = (RelativeLayout) helper
				.getView(R.id.end_list_ended_rl);

		ImageView prodImag = (ImageView) helper
				.getView(R.id.end_list_prod_image);
		ImageView image_icon = (ImageView) helper
				.getView(R.id.end_list_image_icon);
		TextView title = (TextView) helper.getView(R.id.end_list_title);
		TextView price = (TextView) helper.getView(R.id.end_list_price);
		TextView time = (TextView) helper.getView(R.id.end_list_time);
		ImageView headImage = (ImageView) helper
				.getView(R.id.end_list_winner_headimage);
		TextView name = (TextView) helper.getView(R.id.end_list_winner_name);
		TextView join_count = (TextView) helper
				.getView(R.id.end_list_join_count);
		TextView ended_time = (TextView) helper
				.getView(R.id.end_list_ended_time);

		title.setText(ResourceFormat.formatStrResource(mCxt,
				R.string.oneshop_end_list_title, item.getTerm_no())
				+ item.getName());
		price.setText(ResourceFormat.formatStrResource(mCxt,
				R.string.oneshop_end_price, item.getTotal_count()));

		prod_image_rl.setLayoutParams(new LinearLayout.LayoutParams(param
				.getDesWidth(), param.getDesHeight()));
		if (isScrolling) {
			bitmapManager.displayCacheOrDefult(prodImag, item.getImage(),
					R.drawable.cs_pub_default_pic);
		} else {
			bitmapManager.display(prodImag, item.getImage());
		}

		String key = item.getId() + "_" + item.getTerm_id();
		// The tag is set on every bind, whatever the status, so it always names the item this view
		// shows now.
		time.setTag(key);
		// Each branch sets the visibility of both panels and the icon, so a recycled row never
		// keeps an earlier row's state.
		if (item.getStatus() != null && "1".equals(item.getStatus())) {
			time_rl.setVisibility(View.VISIBLE);
			ended_rl.setVisibility(View.GONE);
			image_icon.setImageResource(R.drawable.one_shopping_ending_icon);
			MyCountTimer timer = timerMap.get(key);
			if (timer != null) {
				// A left_time of zero or less shows zeros and detaches the timer from any view.
				if (Integer.parseInt(item.getLeft_time()) <= 0) {
					time.setText("00:00:00");
					timer.setShowTxt(null);
				} else {
					if (timer.isIsfinish()) {
						// This timer ran the whole left_time already; the new one only ends at zeros and reports it.
						timer = new MyCountTimer(
								Long.parseLong(item.getLeft_time()), 10L, key,
								timerType);
						timer.setCallBack(timerCallBack);
						timer.start();
						timerMap.put(key, timer);
					}
					timer.setShowTxt(time);
				}
			} else {
				// Status "1" items that arrived after the last calutetimer have no timer and show
				// zeros.
				time.setText("00:00:00");
			}
		} else if ("3".equals(item.getStatus())) {
			time_rl.setVisibility(View.VISIBLE);
			ended_rl.setVisibility(View.GONE);
			image_icon.setImageResource(R.drawable.one_shopping_ending_icon);
			time.setText("正在揭晓...");
		} else {
			time_rl.setVisibility(View.GONE);
			ended_rl.setVisibility(View.VISIBLE);
			image_icon.setImageResource(R.drawable.one_shopping_ended_icon);
			join_count.setText(item.getBuy_count());
			name.setText(PhoneUtils.MobileNumFormat(item.getNickname()));
			ended_time.setText(item.getEnd_time());
			bitmapManager.display(headImage, item.getHeadimage());

		}

	}
}
