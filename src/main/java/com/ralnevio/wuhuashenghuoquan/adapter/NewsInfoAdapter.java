/*
 * Binds each NewsBean to csl_info_list_item, showing its date, title, content, and its comment,
 * collect and share counts, plus a head image. While isScrllor is true the image is loaded with
 * displayCacheOrDefult and the default picture; otherwise it is loaded with a full display.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.NewsBean;

import java.util.List;

/**
 * 信息
 *
 */
public class NewsInfoAdapter extends OAdapter<NewsBean> {
	
	/**图片缓存管理器 */
	private final BitmapManager mImageLoader = new BitmapManager();
	
	public NewsInfoAdapter(Context context, AbsListView view, List<NewsBean> mList) {
		super(view, mList, R.layout.csl_info_list_item);
	}
	
	@Override
	public void convert(AdapterHolder helper, NewsBean item,boolean isScrllor) {
        ImageView headImage =(ImageView) helper.getView(R.id.head_img);
        TextView timeTv =(TextView) helper.getView(R.id.time_info_tv);
        TextView headTv =(TextView) helper.getView(R.id.head_title_tv);
        TextView contentTv =(TextView) helper.getView(R.id.content_tv);
		
		TextView discuss_tv=(TextView)helper.getView(R.id.discuss_tv);
		TextView collect_tv=(TextView)helper.getView(R.id.collect_tv);
		TextView share_tv=(TextView)helper.getView(R.id.share_tv);

		timeTv.setText(item.getDate()); 
		headTv.setText(item.getTitle()); 
		contentTv.setText(item.getContent()); 
		
		// The three counts go to setText as their getters return them, with no formatting or
		// suffix added.
		discuss_tv.setText(item.getCommentCnt()); 
		collect_tv.setText(item.getCollect_count());  
		share_tv.setText(item.getShare_count());  
		
		if(isScrllor){
			mImageLoader.displayCacheOrDefult(headImage, item.getImage(),R.drawable.cs_pub_default_pic);
        }else{
        	mImageLoader.display(headImage, item.getImage());
        }
	}

}
