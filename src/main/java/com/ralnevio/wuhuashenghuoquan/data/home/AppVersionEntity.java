package com.ralnevio.wuhuashenghuoquan.data.home;

import com.ralnevio.wuhuashenghuoquan.domain.VersionItem;

import java.io.Serializable;

/**
 * 版本信息，即 domain.VersionItem
 */
public class AppVersionEntity extends VersionItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
