/*
 * Fixed Chinese strings for pull-to-refresh hints and for toast messages.
 */
package com.ralnevio.wuhuashenghuoquan.utils;

public class PullTip {

	public static final String[] tips = new String[]{"再往下拉点，就能看到不一样的内容","下拉刷新","新的内容，总是在不断的变化","世界这么大，我想看看不一样的内容"};

	public static final String[] toast = new String[]{"您也太无聊了吧","掉下来很累的，去看看博客吧","多大的人了，怎么还喜欢玩"};
}
