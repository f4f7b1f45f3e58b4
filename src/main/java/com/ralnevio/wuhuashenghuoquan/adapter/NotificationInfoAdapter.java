/*
 * Binds each NotificationBean to csl_notification_list_item, showing its send time and message
 * exactly as the bean returns them, with no formatting; nothing depends on isScrolling.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.widget.AdapterHolder;
import com.ralnevio.wuhuashenghuoquan.core.widget.OAdapter;
import com.ralnevio.wuhuashenghuoquan.data.NotificationBean;

import java.util.List;

/**
 * 通知列表
 * 
 */
public class NotificationInfoAdapter extends OAdapter<NotificationBean> {

	public NotificationInfoAdapter(AbsListView view , List<NotificationBean> mList) {
		super(view, mList, R.layout.csl_notification_list_item);
	}

	@Override
	public void convert(AdapterHolder helper, NotificationBean item,boolean isScrolling) {
        TextView timeTv =(TextView) helper.getView(R.id.point_time_tv);
        TextView notficationTv =(TextView) helper.getView(R.id.tv_notification);
		timeTv.setText(item.getSend_time()); 
		notficationTv.setText(item.getMessage()); 
		
	}

}
