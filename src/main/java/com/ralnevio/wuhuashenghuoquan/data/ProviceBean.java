/*
 * Holds a province with an id, short and full names, a code and its cities, each a CityBean that
 * may carry its own districts.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import java.io.Serializable;
import java.util.List;

/**
 * 省份：来自随应用发布的 res/xml/pcd.xml 或地址接口
 */
public class ProviceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String fullname;
	private String nid;
	/**
	 * Despite the singular name, this holds the whole city list, and getCity returns that list.
	 */
	private List<CityBean> city;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public List<CityBean> getCity() {
		return city;
	}

	public void setCity(List<CityBean> city) {
		this.city = city;
	}
}
