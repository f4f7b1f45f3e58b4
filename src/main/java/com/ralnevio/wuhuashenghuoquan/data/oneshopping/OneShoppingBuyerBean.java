/*
 * Serializable record of one recent participant in a term, with id, user, nickname, time, avatar
 * and count kept as strings behind getters and setters. parser turns a JSON array string into a
 * List of these beans with Gson, returning null for empty or non-array input.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/** 
* @Description: 1元请购 - 最新参与用户bean
*/
public class OneShoppingBuyerBean extends BaseBean implements Serializable {


	private static final long serialVersionUID = -8213448137474322701L;

	/**
     * id : 2
     * userid : 4
     * nickname : ss
     * buy_count : 20
     */

    private String id;
    private String userid;
    private String nickname;
    private String creation_time;
    /**
     * Both fields in this declaration are private strings. Gson reads a JSON number into a String
     * field as its text, so buy_count arrives as text even when the JSON sends a number.
     */
    private String headimage, buy_count;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    @Override
    public <T> T parser(T obj) {
        // These checks only catch the exact strings; "[ ]" with a space fails the startsWith("[{")
        // test below and also yields null.
        if (obj == null || obj.equals("[]") || obj.equals(""))
            return null;

        String result = obj.toString();

        if (result.startsWith("[{")) {
            Gson gson = new Gson();
            return (T) gson.fromJson(result, new TypeToken<List<OneShoppingBuyerBean>>() {
            }.getType());
        } else {
            return null;
        }
    }

}
