/*
 * Model of one user's post about a purchase term: who posted, which product and term, the draw
 * data and two picture lists. Most fields have getters and setters. parser turns a JSON array of
 * posts into a List.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 1元请购-商品的晒单（列表项，也作为晒单详情页的参数）
 */
public class OneShoppingCommentBean extends BaseBean implements Serializable {
	/**
	 * A fixed explicit value. Changing it makes instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2854612263416915227L;
	private String id;
	private String userid;
	private String nickname;
	private String headimage;
	private String time;/*晒单时间*/
	private String content;
	private String prod_id;
	private String prod_name;
	private String term_id;
	private String term_no;
	/**
	 * Kept as text, like term_no and open_number, so a caller must parse it before counting.
	 */
	private String buy_count;/*本期购买人次*/
	private String end_time;/*揭晓时间*/
	private String open_number;/*中奖号码*/
	/**
	 * pictures and thb_pictures are separate lists, and nothing here keeps them the same length or
	 * order.
	 */
	private List<String> pictures;
	private List<String> thb_pictures;

	public String getId() {
		return id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getProd_id() {
		return prod_id;
	}

	public void setProd_id(String prod_id) {
		this.prod_id = prod_id;
	}

	public String getProd_name() {
		return prod_name;
	}

	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}

	public String getTerm_id() {
		return term_id;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public String getTerm_no() {
		return term_no;
	}

	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getOpen_number() {
		return open_number;
	}

	public void setOpen_number(String open_number) {
		this.open_number = open_number;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<String> getThb_pictures() {
		return thb_pictures;
	}

	public void setThb_pictures(List<String> thb_pictures) {
		this.thb_pictures = thb_pictures;
	}

	/**
	 * "[{" 开头的文本解析为 List<OneShoppingCommentBean>，其它返回 null
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T obj) {
		// Null, empty and empty-array strings return null before any parsing.
		if (obj == null || obj.equals("[]") || obj.equals(""))
			return null;
		String result = obj.toString();
		// Requiring "[{" sends an object, plain text or leading whitespace to the final null, so
		// Gson only sees arrays of objects. A malformed array still makes Gson throw.
		if (result.startsWith("[{")) {
			return (T) new Gson().fromJson(result, new TypeToken<List<OneShoppingCommentBean>>() {
			}.getType());
		}
		return null;
	}
}
