/*
 * Selectable house facility with id, title and a flag string. Only flag has a setter, so selection
 * is the one part that changes.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import java.io.Serializable;

/**
 * 房屋配套设施：flag 为 "1" 时表示已选择
 */
public class AppHouseEquipmentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String flag;

	public AppHouseEquipmentEntity() {
	}

	/** 复制一份，选择状态各自保存 */
	public AppHouseEquipmentEntity(AppHouseEquipmentEntity other) {
		// Fields are copied one by one. Strings are immutable, so setFlag on the copy never
		// touches the original.
		this.id = other.id;
		this.title = other.title;
		this.flag = other.flag;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
