/*
 * Switches a list screen to an EmptyLayout placeholder. Most helpers pick the placeholder's type,
 * message and image from an EmptyDataState, then hide the list view. Those that take a
 * PullToRefreshList also end both pull animations after hiding it, but setOrderListNoDataTips does
 * not. The caller passes in the list view and EmptyLayout, and the state must be non-null because
 * each state check calls equals on it.
 */
package com.ralnevio.wuhuashenghuoquan.view.listview;

import android.content.Context;
import android.view.View;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;

public class ListNoDataHelper {

    public static void setMyForumNoDataTips() {
    }
    
    /**
     * The no-data type is set first, so states other than NODATA and NETWORK_ERROR still leave the
     * layout in no-data mode with whatever text it already had, while the list is hidden in every
     * case.
     */
    public static void setCommNoDataTips(final View absList,final EmptyLayout mEmptyLayout,EmptyDataState state) {
        final Context ctx = absList.getContext();
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);

       if(state.equals(EmptyDataState.NODATA)){
            //设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setNoDataContent(ctx.getString(R.string.empty_List_recommend_product_title));
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        }else if(state.equals(EmptyDataState.NETWORK_ERROR)){
            //设置网络出错或未加载成功状态的显示
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            mEmptyLayout.setNoDataContent(ctx.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
            // Only the network-error branch styles the error button, with a label from string
            // resources.
            mEmptyLayout.setErrorBtnStyle(R.drawable.cs_forum_publish_choose_item_selector,ctx.getString(R.string.empty_list_set_network_btn),R.color.csc_public_gray_white_selector,true);
            // The button opens the network settings through NetUtil.openSetNetWork, using the list
            // view's context captured above.
            mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    NetUtil.openSetNetWork(ctx);
                }
            });
        }
        // The list is hidden after the placeholder has been filled in, whatever the state was.
        absList.setVisibility(View.GONE);
    }

    /**
     * HIDE_LAYOUT reverses the placeholder, making the list visible and the EmptyLayout gone.
     * Every other state, NETWORK_ERROR included, shows no-data text.
     */
    public static void setFindNoDataTips(View mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        if (state.equals(EmptyDataState.HIDE_LAYOUT)) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            final Context ctx = mRefreshLayout.getContext();
            // 设置没有数据状态的显示内容
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            // When StringUtils.isEmpty reports the given content empty, the default no-data string
            // resource is shown instead.
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * NODATA shows the given content or the default text plus the tips image. NETWORK_ERROR sets
     * only the network text and type, leaving the image as it was. For any other state the
     * EmptyLayout is left alone, but the list is still hidden and both pulls are ended.
     */
    public static void setCouponListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        mRefreshLayout.setVisibility(View.GONE);
        // Ending both pulls here stops any header or footer refresh indicator that was running
        // when the empty result arrived.
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * Takes no state, so it always shows the order no-data title, subtitle and image. It hides the
     * list without ending the pull animations.
     */
    public static void setOrderListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout) {
        final Context ctx = mRefreshLayout.getContext();
		// 设置没有数据状态的显示内容
        String mContent = ctx.getString(R.string.empty_List_order_title);
        mEmptyLayout.setNoDataContent(mContent);
        mEmptyLayout.setErrorSubTitle(ctx.getString(R.string.empty_list_order_subtitle));
        mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        // The button style is set just before the type, and the type is set after all the content.
        mEmptyLayout.setErrorBtnStyle(-1,"",-1,true);
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);

        mRefreshLayout.setVisibility(View.GONE);
    }
    
    /**
     * Follows the same state handling as setCouponListNoDataTips: the given content or the default
     * text for NODATA, the network text for NETWORK_ERROR, and no change to the placeholder for
     * other states.
     */
    public static void setInfoListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // Hides the list and ends both pull animations for every state, including states that
        // leave the placeholder unchanged.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * 帖子列表数据tips
     */
    public static void setCollectForumListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        // Branches on the state in the same way as the other favourites helpers. The default text
        // comes from the same string resource they use.
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // The list is hidden and both pulls are ended even when the state matched neither branch.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * NODATA shows the given content, or the default text when it is empty, plus the tips image.
     * NETWORK_ERROR switches to the network text and type.
     */
    public static void setCollectYellowPageListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // Hides the list and ends both header and footer pulls after the placeholder is updated.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * Shares the NODATA and NETWORK_ERROR handling of the helpers above. For NETWORK_ERROR the
     * content argument is ignored.
     */
    public static void setCollectGoodListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // The list is hidden and both pulls are ended whatever the state.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * Handles only NODATA and NETWORK_ERROR. For any other state the list is hidden with the
     * EmptyLayout left as it was.
     */
    public static void setCollectShopListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // Both pull animations are ended after the list is hidden.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * Shows the given content or the default recommendation text for NODATA, and the network text
     * for NETWORK_ERROR.
     */
    public static void setRecommendProductListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // Hides the list and ends both pulls, so no refresh indicator keeps running behind the
        // placeholder.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    
    /**
     * Branches on the state the same way as setRecommendProductListNoDataTips. An empty content
     * falls back to the same default string resource.
     */
    public static void setRecommendShopListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        // The list is hidden and both pull animations are ended in every state.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }
    

    /**
     * 购物车列表数据tips
     */
    public static void setCartListNoDataTips(View mRefreshLayout, View orderTotal
    		,EmptyLayout mEmptyLayout, EmptyDataState state,String content) {
        // Takes plain Views, so it can hide any list container. Since a plain View has no pull
        // calls, no pull animation is ended here.
        final Context ctx = mRefreshLayout.getContext();
        if (state.equals(EmptyDataState.NODATA)) {
            // 设置没有数据状态的显示内容

            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            if(StringUtils.isEmpty(content)){
        		mEmptyLayout.setNoDataContent(ctx
        				.getString(R.string.empty_List_recommend_product_title));
        	}else{
        		mEmptyLayout.setNoDataContent(content);
        	}
            mEmptyLayout.setErrorImag(R.drawable.cs_error_tips);
        } else if (state.equals(EmptyDataState.NETWORK_ERROR)) {
            // 设置网络出错或未加载成功状态的显示
        	mEmptyLayout.setNoDataContent(ctx
    				.getString(R.string.exception_toast_base_not_network));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        mRefreshLayout.setVisibility(View.GONE);
        // The order-total view is hidden along with the list, so nothing from the cart summary
        // stays on screen under the placeholder.
        orderTotal.setVisibility(View.GONE);
    }
    
    public static void setMineCouponListNoDataTips(PullToRefreshList mRefreshLayout
    		,EmptyLayout mEmptyLayout, EmptyDataState state,final String content) {
    }

    /**
     * HIDE_LAYOUT is the only value that any method here answers by showing the list again.
     */
    public enum EmptyDataState {NETWORK_ERROR,NETWORK_LOADING,NODATA,HIDE_LAYOUT}

}
