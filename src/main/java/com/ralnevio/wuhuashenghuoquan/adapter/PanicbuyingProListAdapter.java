/*
 * Shows flash-sale goods through OAdapter, whose convert fills one row per
 * AppRecommendProductEntity. Each row gets the name, the sale price, the regular price struck
 * through, the sold count and the image, with a default picture. Tapping a row opens
 * ProdDetailsActivity with the product id and with the WHERE_COME_IN extra set to NOWBUY_COME.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;
import com.ralnevio.wuhuashenghuoquan.utils.ResourceFormat;

import java.util.List;

/**
 * 抢购商品列表：抢购价、划线原价与已售数；点击进入抢购模式的商品详情
 */
public class PanicbuyingProListAdapter extends OAdapter<AppRecommendProductEntity> {

	private final BitmapManager mImageLoader = new BitmapManager();

	public PanicbuyingProListAdapter(ListView view, List<AppRecommendProductEntity> list) {
		super(view, list, R.layout.csl_item_panicbuying_product);
	}

	@Override
	public void convert(AdapterHolder helper, final AppRecommendProductEntity item, boolean isScrolling) {
		ImageView image = helper.getView(R.id.panic_prod_img);
		TextView name = helper.getView(R.id.panic_prod_name);
		TextView panicPrice = helper.getView(R.id.panic_prod_price);
		TextView price = helper.getView(R.id.panic_prod_old_price);
		TextView saleNum = helper.getView(R.id.panic_prod_sale_num);

		name.setText(item.getName());
		panicPrice.setText(ResourceFormat.getCurrencyPrice(mCxt, item.getPanic_buy_price()));
		// Runs on every bind, so a recycled row always shows the regular price struck through.
		price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		price.setText(ResourceFormat.getCurrencyPrice(mCxt, item.getPrice()));
		saleNum.setText(ResourceFormat.getSaledNum(mCxt, item.getSale_count()));
		mImageLoader.displayWithLoadBitmap(image, item.getImage(), R.drawable.cs_pub_default_pic);
		// The listener is replaced on each bind, so a reused row opens the product it currently
		// shows; item is final so the listener can capture it.
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCxt, ProdDetailsActivity.class);
				// The numeric id is sent as a String; for example, id 42 becomes "42".
				intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, String.valueOf(item.getId()));
				intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, ProdDetailsActivity.NOWBUY_COME);
				mCxt.startActivity(intent);
			}
		});
	}
}
