/*
 * Carries the version payload read from JSON: the version string, download page and link,
 * recommended shops and products, one panic-buy time entry and a list of them. Every field is
 * private and reachable only through its getter and setter. PanicProdTime is a non-static inner
 * class, so creating one by hand needs an enclosing instance, as in item.new PanicProdTime().
 */
package com.ralnevio.wuhuashenghuoquan.domain;

import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;

import java.util.List;

/**
 * json获得版本信息数据
 */

public class VersionItem {
	/**
	 * Kept as text, and nothing in this class compares versions.
	 */
	private String version;
	private String downloadpage; // 下载页面
	private String downloadurl; // 下载地址
	private List<AppRecommendedShopEntity> shoplist;
	private List<AppRecommendProductEntity> productlist;
	/**
	 * A single entry, separate from the list below, and both are typed PanicProdTime.
	 */
	private PanicProdTime panicprodtime;
	private List<PanicProdTime> panicprodlist;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadpage() {
		return downloadpage;
	}

	public void setDownloadpage(String downloadpage) {
		this.downloadpage = downloadpage;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public List<AppRecommendedShopEntity> getShoplist() {
		return shoplist;
	}

	public void setShoplist(List<AppRecommendedShopEntity> shoplist) {
		this.shoplist = shoplist;
	}

	public List<AppRecommendProductEntity> getProductlist() {
		return productlist;
	}

	public void setProductlist(List<AppRecommendProductEntity> productlist) {
		this.productlist = productlist;
	}

	public PanicProdTime getPanicprodtime() {
		return panicprodtime;
	}

	public void setPanicprodtime(PanicProdTime panicprodtime) {
		this.panicprodtime = panicprodtime;
	}

	public List<PanicProdTime> getPanicprodlist() {
		return panicprodlist;
	}

	public void setPanicprodlist(List<PanicProdTime> panicprodlist) {
		this.panicprodlist = panicprodlist;
	}

	/**
	 * Two string fields with plain accessors. Because it is not static, each instance holds a
	 * reference to a VersionItem.
	 */
	public class PanicProdTime {
		private String interval;
		private String left;

		public String getLeft() {
			return left;
		}

		public void setLeft(String left) {
			this.left = left;
		}

		public String getInterval() {
			return interval;
		}

		public void setInterval(String interval) {
			this.interval = interval;
		}

	}

}
