/*
 * Fills each row of a house listing from a HouseListItemBean. The parent OAdapter is given the row
 * layout and calls convert for each item, which sets the title, the address, a rooms-and-area line
 * and a rent line, then loads the picture in a way chosen by the scrolling flag that OAdapter
 * passes in.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.house.HouseListItemBean;

import java.util.Collection;

/**
 * Title:房产Adapter
 *
 *
 */
public class HouseListAdapter extends  OAdapter<HouseListItemBean> {
	private BitmapManager manager = new BitmapManager();
	public HouseListAdapter(AbsListView view, Collection<HouseListItemBean> mDatas) {
		super(view, mDatas, R.layout.csl_house_info_list_item);
	}

	@Override
	public void convert(AdapterHolder helper, HouseListItemBean item,boolean isScrolling) {

 		ImageView img = helper.getView(R.id.house_item_img);

		TextView title = helper.getView(R.id.house_item_title);
		TextView address = helper.getView(R.id.house_item_address);
		TextView type = helper.getView(R.id.house_item_type);
		TextView price = helper.getView(R.id.house_item_price);
		title.setText(item.getTitle());
		address.setText(item.getAddress());
		// For room 3 and housing area 89 this reads "3室-89平米"; with rent 1500 the next line shows
		// "1500元".
		type.setText(item.getRoom() + "室-" + item.getHousing_area() + "平米");
		price.setText(item.getRent() + "元");

		// While the list scrolls, displayCacheOrDefult is called with the default picture as a
		// fallback; when scrolling has stopped, display is called with the image URL alone.
		if (isScrolling) {
			manager.displayCacheOrDefult(img, item.getImage(), R.drawable.cs_pub_default_pic);
		} else {
			manager.display(img, item.getImage());
		}

	}
}
