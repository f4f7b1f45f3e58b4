/*
 * Data holder for one merchant entry, turned into text by toString and built from a JSON array by
 * parser. Fields are public and filled by name through Gson, so renaming one changes which JSON
 * key it reads.
 */
package com.ralnevio.wuhuashenghuoquan.data.find;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindMerchantBean extends BaseBean  implements Serializable{

	private static final long serialVersionUID = 3625050911171609837L;
	public String shopid;
	public String userid;
	public String username;
	public String nickname;
	public String shopname;
	public String logoImage;
	public int levelid;
	public String levelname;
	public String address;
	public String phone;
	public String email;
	public String officialWebsite;
	public int recommended;
	public String shopcat_id;
	public String shopcat_name;
	public String longitude;
	public String latitude;
	public String site_url;
	public String collect_count;
	public String product_count;

	@Override
	public String toString() {
		return "shopid=" + shopid + ", userid=" + userid + ", username="
				+ username + ", nickname=" + nickname + ", shopname="
				+ shopname + ", logoImage=" + logoImage + ", levelid="
				+ levelid + ", levelname=" + levelname + ", address="
				+ address + ", phone=" + phone + ", email=" + email
				+ ", officialWebsite=" + officialWebsite + ", recommended="
				+ recommended + ", shopcat_id=" + shopcat_id
				+ ", shopcat_name=" + shopcat_name + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", site_url=" + site_url
				+ ", collect_count=" + collect_count + ", product_count="
				+ product_count;
	}

	/**
	 * The passed object is used only for its toString text, which should be a JSON array of
	 * merchants. The anonymous TypeToken subclass keeps the List<FindMerchantBean> element type
	 * that erasure would lose, so Gson makes merchant objects rather than plain maps. The result
	 * is copied into a new ArrayList and cast to T, so callers get a List whatever T they name; a
	 * wrong T fails only where the value is used.
	 */
	@Override
	public <T> T parser(T obj) {
		String result = obj.toString();
		
		List<FindMerchantBean> findMerchantList = new ArrayList<FindMerchantBean>();
		findMerchantList.addAll((Collection<? extends FindMerchantBean>) GsonUtil.toBean(
				result, new TypeToken<List<FindMerchantBean>>() {
				}.getType()));
		
		return (T) findMerchantList;
	}

}
