/*
 * Holds one person's record for a single term: term id and number, end time, user id, open number,
 * bought count, avatar and nickname. Every field is a private String that Gson fills by matching
 * field names to JSON keys, and the accessors only read and write these fields. parser turns a
 * JSON array of such records into a List, not a single bean.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 记录单个人
 */
public class OneShoppingWinnerRecordeBean extends BaseBean implements Serializable{

		private static final long serialVersionUID = -8213448137474322701L;
		private String term_id;
		private String term_no;
		private String end_time;
		private String userid;
		private String open_number;
		private String buy_count;
		private String headimage;
		private String nickname;
		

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

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getOpen_number() {
			return open_number;
		}

		public void setOpen_number(String open_number) {
			this.open_number = open_number;
		}

		public String getBuy_count() {
			return buy_count;
		}

		public void setBuy_count(String buy_count) {
			this.buy_count = buy_count;
		}

		public String getHeadimage() {
			return headimage;
		}

		public void setHeadimage(String headimage) {
			this.headimage = headimage;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		@Override
		public <T> T parser(T t) {
			// Null, "[]" and "" all yield null. The equals checks compare t itself, so they only
			// catch these values when t is a String.
			if (t != null && !t.equals("[]") && !t.equals("")) {
				String str = t.toString();
				// 只解析json对象数组
				if (str.startsWith("[{")) {
							Gson gs = new Gson();
						List<OneShoppingWinnerRecordeBean> objs = gs.fromJson(str,
								new TypeToken<List<OneShoppingWinnerRecordeBean>>() {
								}.getType());
						// The unchecked cast hands back a List<OneShoppingWinnerRecordeBean>, so T
						// at the call site must be a list type, or a ClassCastException surfaces
						// where the result is used.
						return (T) objs;
					}
					return null;
			} else {
					return null;
			}
		}

}
