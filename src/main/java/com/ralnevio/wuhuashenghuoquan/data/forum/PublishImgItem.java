/*
 * Holds one image picked for a post: its local file and, after upload, the server file name and
 * thumbnail file name. url and thumb_url stay null until their setters run.
 */
package com.ralnevio.wuhuashenghuoquan.data.forum;

/**
 * 待发布的图片：本地文件，以及上传后在服务器上的文件名和缩略图文件名
 */
public class PublishImgItem {
	private String localFile;
	private String url;
	private String thumb_url;

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
}
