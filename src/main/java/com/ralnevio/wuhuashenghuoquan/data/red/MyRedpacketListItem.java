/*
 * One row of the user's own red packet list: the id, title, merchant logo, amount, time and three
 * flags. parser turns a JSON array of rows into a List<MyRedpacketListItem> or returns null. Gson
 * fills the private fields by name, so each field name must match its JSON key.
 */
package com.ralnevio.wuhuashenghuoquan.data.red;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包列表数据
 */
public class MyRedpacketListItem extends BaseBean implements Serializable{
	private static final long serialVersionUID = 6974819938673705723L;
	private String id;//被激活红包id,分享url的最后一个参数
	private String title;// 标题
	private String logo;// 商家logo地址
	private String money;// 金额
	private String get_time;// 绑定活动时间
	/**
	 * An absent key leaves this at 0, the same as its initializer. The same holds for is_earliest.
	 */
	private int is_largest = 0;// 是否为运气王
	private int is_earliest = 0;// 是否为手气最佳
	/**
	 * Typed String, unlike the two int flags above, so its value is read as text.
	 */
	private String is_shared;//是否待唤醒

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGet_time() {
		return get_time;
	}

	public void setGet_time(String get_time) {
		this.get_time = get_time;
	}

	public int getIs_largest() {
		return is_largest;
	}

	public void setIs_largest(int is_largest) {
		this.is_largest = is_largest;
	}

	public int getIs_earliest() {
		return is_earliest;
	}

	public void setIs_earliest(int is_earliest) {
		this.is_earliest = is_earliest;
	}

	public String getIs_shared() {
		return is_shared;
	}

	public void setIs_shared(String is_shared) {
		this.is_shared = is_shared;
	}
	
	@Override
		public <T> T parser(T t) {
			// Null, "[]" and "" yield null, and these equals checks match only when t is a String.
			if (t != null && !t.equals("[]") && !t.equals("")) {
				List<MyRedpacketListItem>list = new ArrayList<MyRedpacketListItem>();
				String str = t.toString();
				// The literal prefix check rejects leading whitespace and arrays whose first
				// element is not an object, returning null for them.
				if (str.startsWith("[{")) {
					Gson gs = new Gson();
					list = gs.fromJson(str,new TypeToken<List<MyRedpacketListItem>>(){}.getType());
					// An unchecked cast to T: callers receive a List<MyRedpacketListItem>, not a
					// single item.
					return (T) list;
				}
				return null;
			} else {
				return null;
			}
		}
}
