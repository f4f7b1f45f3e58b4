/*
 * Holds one shipping address as read by Gson, plus a list of cities used when the bean stands for
 * a province. parser turns a JSON array string into a list of addresses. toString prints the
 * address fields but leaves out the province, city and district ids and the city list.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址。Gson 按字段名读取，所以 JSON 的键与字段同名。
 * 省市区接口(PcdJson)借它存放省份和该省的城市列表(AddressResultBean)。
 */
public class AddressBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 2290436425385307419L;
	private String address_id;
	// 收货人
	private String contact;
	private String mobile;
	private String province_id;
	private String province;
	private String city_id;
	private String city;
	private String district_id;
	private String district;
	// 详细地址
	private String address;
	private String zipcode;
	// "1" 为默认地址
	private String default_flag;
	private List<CityBean> cityList;

	public String getAddress_id() {
		return address_id;
	}

	public String getContact() {
		return contact;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getDefault_flag() {
		return default_flag;
	}

	public void setDefault_flag(String default_flag) {
		this.default_flag = default_flag;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityBean> cityList) {
		this.cityList = cityList;
	}

	/**
	 * 地址列表：JSON 数组解析为 List<AddressBean>，空数组得到空列表
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T data) {
		// The result stays null when data is null or its text does not begin with "[", so an
		// object or empty reply yields null rather than a list; leading whitespace also yields
		// null, since the text is not trimmed.
		List<AddressBean> list = null;
		if (data != null) {
			String res = data.toString();
			if (res.startsWith("[")) {
				// The anonymous TypeToken subclass carries the generic type List<AddressBean>, so
				// Gson builds AddressBean elements instead of maps.
				list = new Gson().fromJson(res, new TypeToken<List<AddressBean>>() {
				}.getType());
				// Guards against a null result from Gson, so any text accepted by the "[" check
				// returns a list.
				if (list == null) {
					list = new ArrayList<AddressBean>();
				}
			}
		}
		// Unchecked cast: the caller must treat the result as List<AddressBean>, otherwise the
		// ClassCastException appears at the caller's use site.
		return (T) list;
	}

	@Override
	public String toString() {
		return "address_id=" + address_id + ", contact=" + contact + ", mobile=" + mobile
				+ ", province=" + province + ", city=" + city + ", district=" + district
				+ ", address=" + address + ", zipcode=" + zipcode + ", default_flag=" + default_flag;
	}
}
