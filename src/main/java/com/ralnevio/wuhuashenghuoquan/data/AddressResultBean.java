/*
 * Turns a JSON array of provinces, each holding nested cities and their districts, into
 * AddressBean, CityBean and DistrictBean objects. parser fills this instance in place. addressList
 * keeps the provinces in input order, mAddressMaps indexes the same objects by province id, and
 * mAddress is left pointing at the last province parsed. Each call replaces both collections, so
 * the results of an earlier parse are discarded.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddressResultBean 
 *  parser the json result
 */
public class AddressResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 7789783789733189665L;
	/**
	 * used to store address information
	 */
	public List<AddressBean> addressList;
	/**
	 * Reused as the loop's current province, so after parser runs on a non-empty array it holds
	 * the last province.
	 */
	private AddressBean mAddress;
	/**
	 * used to store address information
	 */
	public Map<String, AddressBean> mAddressMaps;
	
	public List<AddressBean> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<AddressBean> addressList) {
		this.addressList = addressList;
	}

	public AddressBean getAddress() {
		return mAddress;
	}

	public void setAddressEntity(AddressBean address) {
		this.mAddress = address;
	}

	public Map<String, AddressBean> getMapsAddress() {
		return mAddressMaps;
	}

	public void setMapsAddress(Map<String, AddressBean> mapsAddress) {
		this.mAddressMaps = mapsAddress;
	}

	@SuppressWarnings({ "hiding", "unchecked" })
	@Override
	public <T> T parser(T data) {

		try {
			addressList = new ArrayList<AddressBean>();
			mAddressMaps = new HashMap<String, AddressBean>();
			// data's toString() must be a JSON array. Each province needs "id", "provice" and
			// "cities"; each city needs "id", "city" and "districts"; each district needs "id" and
			// "district". A missing key makes getString throw JSONException.
			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				List<CityBean> cityLists = new ArrayList<CityBean>();
				JSONObject jsonDatas = jsonArray.getJSONObject(i);
				
				// get address information and city information
				mAddress = new AddressBean();
				mAddress.setProvince_id(jsonDatas.getString("id"));
				mAddress.setProvince(jsonDatas.getString("provice"));
				
				JSONArray cityArrays = new JSONArray(
						jsonDatas.getString("cities"));
				for (int j = 0, j_size = cityArrays.length(); j < j_size; j++) {
					List<DistrictBean> districtLists = new ArrayList<DistrictBean>();
					JSONObject cityJsonDatas = cityArrays.getJSONObject(j);
					CityBean city = new CityBean();
					city.setId(cityJsonDatas.getString("id"));
					city.setName(cityJsonDatas.getString("city"));
					// The single city label fills both name and fullName.
					city.setFullName(cityJsonDatas.getString("city"));
					JSONArray districtArrays = new JSONArray(cityJsonDatas
							.getString("districts"));
					for (int k = 0, k_size = districtArrays.length(); k < k_size; k++) {
						DistrictBean district = new DistrictBean();
						JSONObject districtJsonDatas = districtArrays.getJSONObject(k);
						district.setId(districtJsonDatas.getString("id"));
						district.setName(districtJsonDatas.getString("district"));
						districtLists.add(district);
					}
					city.setDistrictList(districtLists);
					cityLists.add(city);
				}
				// The province is added before its city list is set; this works because the list
				// holds the same reference.
				addressList.add(mAddress);
				mAddress.setCityList(cityLists);
				// A repeated province id keeps both entries in addressList but only the later one
				// in the map.
				mAddressMaps.put(jsonDatas.getString("id"), mAddress);
			}
			return (T) this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	public String toString() {
		return "addressList=" + addressList + ", mAddress=" + mAddress
				+ ", mAddressMaps=" + mAddressMaps;
	}

}
