package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.data.NewsBean;

public class NewsRequestHelper {
	
	/**
	 * 获取 新闻列表 
	 * 
	 * @param mActivity
	 * @param type 新闻类型
	 * @param order_type 排序类型
	 * @param page 页码
	 */
	public static void getNewsListByType(BaseActivity mActivity,int type,int order_type,int page){
		Param params = new Param("newslist");
		// type is sent under the key mtype. The ints go to Param unconverted, unlike
		// getCollectList, which sends strings.
		params.add("mtype", type);
		params.add("page", page);
		params.add("order_type", order_type);
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_NEW_LIST, false, params.getParams(), NewsBean.class, true);
	}
	
	/**
	 * 获取 新闻 详情
	 * 
	 * @param mActivity
	 * @param id 新闻 Id
	 */
	public static void getNewsDetailsById(BaseActivity mActivity,String id){
		// The dialog is shown before sending, and this method never dismisses it.
		mActivity.showProgressDialog(mActivity.getString(R.string.progress_new_list_loading));
		Param params = new Param("newsdetail");
		params.add("news_id", id);
		mActivity.sendRemoteProto(Constant.ResponseConstant.APP_NEW_DETAILS, false, params.getParams(), NewsBean.class, false);
	}

}
