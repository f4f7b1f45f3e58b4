/*
 * Holds one yellow-pages shop entry, with every field kept as a string. It is built either empty
 * or from an org.json JSONObject. The JSONObject constructor is how this class fills itself,
 * because parser returns null.
 */
package com.ralnevio.wuhuashenghuoquan.domain;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 黄页列表实体
 */
public class YellowPageListEntity extends BaseBean implements Serializable {

    private static final long serialVersionUID = 235113032928140212L;
    public String shopid;// 商家id
    public String shop_name;// 商家名称
    public String telephone;// 商家联系电话
    public String description;// 商家描述
    public String logo_pic;// 商家logo
    public String creation_time;// 商家发布时间
    public String comment_count;// 评论数
    public String collect_count;// 收藏数
    public String share_count;// 分享数

    public YellowPageListEntity() {
    }

    /**
     * optString returns "" for a missing key, so absent fields become empty strings, not null.
     * Non-string values are converted, for example 12 becomes "12". A null json throws
     * NullPointerException.
     */
    public YellowPageListEntity(JSONObject json) {
        this.shopid = json.optString("shopid");
        this.shop_name = json.optString("shop_name");
        this.telephone = json.optString("telephone");
        this.description = json.optString("description");
        this.logo_pic = json.optString("logo_pic");
        this.creation_time = json.optString("creation_time");
        this.comment_count = json.optString("comment_count");
        this.collect_count = json.optString("collect_count");
        this.share_count = json.optString("share_count");
    }

    @Override
    public String toString() {
        return "shopid=" + shopid + ", shop_name=" + shop_name
                + ", telephone=" + telephone + ", description=" + description
                + ", logo_pi=" + logo_pic + ", creation_time=" + creation_time
                + ", comment_count=" + comment_count + ", collect_count="
                + collect_count + ", share_count=" + share_count;
    }

    @Override
    public <T> T parser(T t) {
        return null;
    }

}
