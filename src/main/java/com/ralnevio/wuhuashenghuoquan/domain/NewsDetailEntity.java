/*
 * Holds a welfare detail record: text fields, an image list, counts kept as strings and its
 * comments. toString lists them all. Only the public fields carry data.
 */
package com.ralnevio.wuhuashenghuoquan.domain;

import com.ralnevio.wuhuashenghuoquan.data.find.CommentEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 福利详情实体类
 */
public class NewsDetailEntity implements Serializable {
    public String id;
    public String title;// 标题
    public String content;
    public String source;
    public String date;
    public List<String> images;// 列表图集合
    /**
     * Uses camel case, unlike collect_count and share_count, so a field-name JSON mapper looks for
     * the key "commentCnt".
     */
    public String commentCnt;// 评论数
    public String collect_count;
    public String share_count;
    /**
     * When this object goes through Java serialization, each element in this list must itself be
     * serializable.
     */
    public List<CommentEntity> comments;

    public NewsDetailEntity() {
    }

    public NewsDetailEntity(JSONObject json) {
    }

    @Override
    public String toString() {
        return "id=" + id + ", title=" + title + ", content=" + content
                + ", source=" + source + ", date=" + date + ", images="
                + images + ", commentCnt=" + commentCnt + ", collect_count="
                + collect_count + ", share_count=" + share_count + ", comments="
                + comments;
    }

}
