/*
 * Renders used-goods listings in OAdapter rows with the title, district, price and an image. The
 * price is run through Float.valueOf and Utils.formatPrice2 and then given the currency unit.
 * Image loading switches on the scrolling flag passed in by OAdapter.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.Utils;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.used.UsedListItemBean;

import java.util.Collection;

public class UsedListAdapter extends OAdapter<UsedListItemBean> {

    /**
     * One loader is shared by every row.
     */
    private BitmapManager manager = new BitmapManager();

    public UsedListAdapter(AbsListView view, Collection<UsedListItemBean> mDatas) {
	super(view, mDatas, R.layout.csl_used_list_item);
    }

    @Override
    public void convert(AdapterHolder helper, UsedListItemBean item, boolean isScrolling) {

	ImageView img = helper.getView(R.id.used_item_img);
	TextView title = helper.getView(R.id.used_item_title);
	TextView address = helper.getView(R.id.used_item_address);
	TextView price = helper.getView(R.id.used_item_price);
	
	title.setText(item.getTitle());
	address.setText(item.getDistrict());
	// The price goes through Float.valueOf and Utils.formatPrice2, and then the currency unit
	// string is appended.
	price.setText(new StringBuilder(String.valueOf(Utils.formatPrice2(Float.valueOf(item.getPrice())))).append(mCxt.getString(R.string.public_currency_unit)).toString());
	
	// While scrolling, displayCacheOrDefult is called with the default picture as fallback; at
	// rest, display loads the image.
	if (isScrolling) {
	    manager.displayCacheOrDefult(img, item.getImage(), R.drawable.cs_pub_default_pic);
	} else {
	    manager.display(img, item.getImage());
	}
    }
}
