/*
 * Holds a city record with its own id, short and full names, two pairs of parent references and
 * the list of its districts. The fields are plain and serializable, and nothing here keeps nid,
 * nparentid and parentid consistent with one another.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import java.io.Serializable;
import java.util.List;

/**
 * 城市：nid 为城市代码，nparentid 为所属省份代码
 */
public class CityBean implements Serializable {

	/**
	 * Fixed at 1L; changing it makes previously serialized CityBean data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String fullName;
	private String nid;
	/**
	 * nparentid and parentid are separate fields; neither is set from the other, so each must be
	 * filled on its own.
	 */
	private String nparentid;
	private String parentid;
	private List<DistrictBean> districtList;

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

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getNparentid() {
		return nparentid;
	}

	public void setNparentid(String nparentid) {
		this.nparentid = nparentid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public List<DistrictBean> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictBean> districtList) {
		this.districtList = districtList;
	}
}
