/*
 * Serializable news item with public string fields, plus a parser that turns a JSON array string
 * into a list of such items.
 */
package com.ralnevio.wuhuashenghuoquan.data.news;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListItem extends BaseBean implements Serializable

{
	public String id;
	public String title;   //新闻标题
	public String content;
	public String source;  //新闻来源
	public String date;     //新闻日期
	public String image;

	public String commentCnt;
	public String collect_count;
	public String share_count;

	@Override
	public String toString()
	{
		return "id=" + id + ", title=" + title + ", " + "content=" + content
				+ ", source=" + source + ", date=" + date + ", image=" + image
				+ ", commentCnt=" + commentCnt + ", collect_count="
				+ collect_count + ", share_count=" + share_count;
	}

	@Override
	public <T> T parser(T obj)
	{
		// A null obj throws here, since toString is called on it. The text must be a JSON array to
		// match the list TypeToken. If GsonUtil.toBean returns null, addAll throws
		// NullPointerException; otherwise the items are copied into a new ArrayList, which is
		// returned cast to T.
		String result = obj.toString();
		List<NewsListItem> newList = new ArrayList<NewsListItem>();
		List<NewsListItem> temp = GsonUtil.toBean(result,
				new TypeToken<List<NewsListItem>>()
				{
				}.getType());
		newList.addAll(temp);
		return (T) newList;
	}
}
