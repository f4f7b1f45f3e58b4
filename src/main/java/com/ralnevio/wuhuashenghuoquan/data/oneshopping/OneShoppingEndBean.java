/*
 * Serializable record of a term whose result is out, with product, term, winner and timing fields
 * all kept as strings behind getters and setters. parser maps a JSON array string to a List of
 * these beans through Gson. It returns null for null, empty or non-array text.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/** 
* @Description: 1元请购 - 已揭晓bean
*/
public class OneShoppingEndBean extends BaseBean implements Serializable {


	/**
	 * OneShoppingBuyerBean uses the same serialVersionUID value. Java serialization also matches
	 * on class name, so the shared value does not mix the two classes.
	 */
	private static final long serialVersionUID = -8213448137474322701L;
	/**
     * id : 1
     * name : 商品1
     * term_id : 1
     * term_no : 1
     * total_count : 50
     * userid : 1
     * nickname : 123
     * buy_count : 5
     * selected_no :1
     * left_time : 0
     * status : 1
     */

    private String id;
    private String name;
    private String image;
    private String middle_image;
    private String term_id;
    private String term_no;
    /**
     * Every field, counts and status included, is a String. A JSON number such as 50 is read by
     * Gson as the text "50", so callers must parse it before doing arithmetic.
     */
    private String total_count;
    private String userid;
    private String nickname;
    private String buy_count;
    private String selected_no;
    /**
     * planned_end_time and end_time are separate strings; nothing here compares them or fills one
     * from the other.
     */
    private String planned_end_time;
    private String end_time;
    private String headimage;
    /**
     * left_time is text; any countdown built from it is worked out outside this class.
     */
    private String left_time;
    private String status;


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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMiddle_image() {
        return middle_image;
    }

    public void setMiddle_image(String middle_image) {
        this.middle_image = middle_image;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getTerm_no() {
        return term_no;
    }

    public void setTerm_no(String term_no) {
        this.term_no = term_no;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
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

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getSelected_no() {
        return selected_no;
    }

    public void setSelected_no(String selected_no) {
        this.selected_no = selected_no;
    }

    public String getPlanned_end_time() {
        return planned_end_time;
    }

    public void setPlanned_end_time(String planned_end_time) {
        this.planned_end_time = planned_end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getLeft_time() { return left_time; }
    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getStatus() {return status;}
    public void setStatus(String status) { this.status = status; }

    @Override
    public <T> T parser(T obj) {
        // Only an exact "[]" or "" is caught here. Other text not beginning with "[{" falls to the
        // else branch and also gives null, so callers get null both when there is no data and when
        // this method cannot read the input.
        if (obj == null || obj.equals("[]") || obj.equals(""))
            return null;

        String result = obj.toString();

        if (result.startsWith("[{")) {
            Gson gson = new Gson();
            // A new Gson with default settings maps each array element by field name, so JSON keys
            // must match these field names exactly, for example "middle_image".
            return (T) gson.fromJson(result, new TypeToken<List<OneShoppingEndBean>>() {
            }.getType());
        } else {
            return null;
        }
    }
}
