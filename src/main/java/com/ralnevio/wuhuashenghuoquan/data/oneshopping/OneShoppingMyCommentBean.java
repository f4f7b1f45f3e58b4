/*
 * Holds one of the user's own show-order posts for a one-yuan purchase term, with its product,
 * term, winning number and picture lists. Gson fills the private fields by reflection, so the
 * class has only getters. parser turns the server's JSON array text into a new list of these beans
 * and does not fill this instance.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 1元请购-我的晒单
 */
public class OneShoppingMyCommentBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -3079616237441893520L;
	private String id;
	private String time;/*晒单时间*/
	private String content;
	private String prod_id;
	private String prod_name;
	private String term_id;
	private String term_no;
	private String buy_count;/*本期购买人次*/
	private String end_time;/*揭晓时间*/
	private String open_number;/*中奖号码*/
	private List<String> pictures;
	private List<String> thb_pictures;

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getProd_id() {
		return prod_id;
	}

	public String getProd_name() {
		return prod_name;
	}

	public String getTerm_id() {
		return term_id;
	}

	public String getTerm_no() {
		return term_no;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getOpen_number() {
		return open_number;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public List<String> getThb_pictures() {
		return thb_pictures;
	}

	/**
	 * "[{" 开头的文本解析为 List<OneShoppingMyCommentBean>，其它返回 null
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T obj) {
		// These equals calls match only when obj is itself a String, so null, "[]" and "" all give
		// null.
		if (obj == null || obj.equals("[]") || obj.equals(""))
			return null;
		String result = obj.toString();
		// Only an array of objects is parsed; an object, an array of plain values or text with
		// leading spaces falls through to null.
		if (result.startsWith("[{")) {
			return (T) new Gson().fromJson(result, new TypeToken<List<OneShoppingMyCommentBean>>() {
			}.getType());
		}
		return null;
	}
}
