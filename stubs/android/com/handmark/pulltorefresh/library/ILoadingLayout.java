/*
 * Stand-in for the Handmark pull-to-refresh library's ILoadingLayout (com.handmark.pulltorefresh.library),
 * written from the app's callers: the texts that the pull header and footer show.
 */
package com.handmark.pulltorefresh.library;

/**
 * 下拉头部、上拉底部显示的提示文字
 */
public interface ILoadingLayout {

	/** 拖动中、尚未到达刷新距离时的提示 */
	void setPullLabel(CharSequence pullLabel);

	/** 刷新进行中的提示 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 已到达刷新距离、松开即刷新时的提示 */
	void setReleaseLabel(CharSequence releaseLabel);

	/** 提示下面的一行小字（如上次更新时间），为空时不显示 */
	void setLastUpdatedLabel(CharSequence label);
}
