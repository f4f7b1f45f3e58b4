/*
 * Drives a grid of home-screen shortcut icons. Each cell is sized from the screen width and shows
 * the shortcut image plus a "new" badge. A click either opens MenuItemMoreActivity or records the
 * click in the platform preferences and jumps to the shortcut's web URL or to its mapped page. The
 * preference key built from the shortcut id is the shared state: once it holds 1 the badge stays
 * hidden, and MenuListAdapter reads the same key format.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MenuItemMoreActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexHomeFragment;
import com.ralnevio.wuhuashenghuoquan.activity.item.home.MappingUtils;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.PreferenceUtils;
import com.ralnevio.wuhuashenghuoquan.data.home.AppShortcutEntity;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppShortcutEntity> items;
	private LayoutInflater mLayoutInflater;
	private BitmapManager mImageLoader;
	private PreferenceUtils mPlateformPreference;
	private IndexHomeFragment mBaseFragment;

	public MenuItemAdapter(Context mContext, List<AppShortcutEntity> items) {
		this.mContext = mContext;
		this.items = items;
		mBaseFragment = IndexHomeFragment.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = new BitmapManager();
		
		// The platform preference helper holds the per-shortcut click markers read in getView and
		// written on click.
		mPlateformPreference= BaseApplication.getApp().getPlateformPreferenceHelper(mContext);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AppShortcutEntity shortCut = items.get(position);

		ViewHolder vh;

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.csl_item_index_menu,
					null);
			vh.iv = (ImageView) convertView.findViewById(R.id.item_menu);
			vh.flagiv = (ImageView) convertView.findViewById(R.id.item_menu_flag);
			
			// Each icon is a square a quarter of the screen width wide; on a 1080-pixel-wide
			// screen that gives 270 by 270.
			int ivw= DensityUtils.getDisplayMetrics(mContext).widthPixels/4;
			int ivh=ivw;
			vh.iv.getLayoutParams().width=ivw;
			vh.iv.getLayoutParams().height=ivh;
			
			// The badge is a third of the icon width, with height at 28/57 of its width: 270 gives
			// 90 by 44 after integer division.
			int fw=(int)(ivw/3f);
			int fh=fw*28/57;
			
			vh.flagiv.getLayoutParams().width=fw;
			vh.flagiv.getLayoutParams().height=fh;
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Reads the click marker for this shortcut, which is 0 when nothing has been stored for
		// it.
		int clickFlag = mPlateformPreference
				.readInt(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s",
						shortCut.getId()), 0);
		if (shortCut.getNew_flag() == 1 && clickFlag == 0) {
			vh.flagiv.setVisibility(View.VISIBLE);
		} else
			vh.flagiv.setVisibility(View.GONE);

		 // The placeholder is set first, so a recycled cell starts from the default picture rather
		 // than the previous shortcut's icon.
		 vh.iv.setImageResource(R.drawable.cs_pub_default_pic);
		 mImageLoader.display(vh.iv, shortCut.getImageUrl());

		// A new listener is attached on each bind so that it captures the current shortCut; a
		// recycled cell therefore acts on the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (shortCut.isMore()) {

					Intent intent = new Intent(mContext,
							MenuItemMoreActivity.class);
					mContext.startActivity(intent);
				} else {

					// Storing 1 and then calling notifyDataSetChanged redraws the grid, so this
					// shortcut's badge disappears at once.
					mPlateformPreference
							.put(String.format(
									"APP_PLATEFORM_INFO_SHORT_CLICK_%s",
									shortCut.getId()), 1);
					notifyDataSetChanged();

					// A non-empty URL takes precedence over the mapping value.
					if (shortCut != null
							&& shortCut.getUrl() != null
							&& shortCut.getUrl().length() != 0) {

						MappingUtils.mappingJumpTOWeb(mContext,
								shortCut.getUrl(), shortCut.getTitle());

					} else {

						MappingUtils.mappingJumpByShortCart(mContext,
								shortCut.getMapping());
					}

				}

			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView iv;
		ImageView flagiv;
	}

}
