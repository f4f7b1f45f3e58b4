/*
 * Serializable record of a term the user won. It holds product, term, counts, end time and draw
 * number as strings, plus two int flags for review and pickup. parser maps a JSON array string to
 * a List of these beans with a default Gson and returns null for any other input.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 一元夺宝 - 我的请购记录 - 中奖记录实体类
 */
public class OneShoppingMyWinnerRecordeBean extends BaseBean implements Serializable {
    /**"term_id": 期次

     "buy_count": 请购份数

     "total_count": 总需要人数

     "end_time": 揭晓时间

     "selected_no": 中奖流水号

     "is_cmt": 是否已评价（0:否，1:是）

     "is_received": 是否已领取（0:否，1:是）*/

    /**
     * prod_id : 商品id
     * prod_name : 商品名称
     * prod_picture : 商品图片
     * term_id : 124
     * term_no : 期次id(如：1476)
     * buy_count : 1
     * total_count : 1000
     * selected_no : 2（中奖流水号）
     * is_cmt : 0(是否已评价)0:否，1:是
     * is_received:1(是否已领取) 0:否，1:是
     */

    private String prod_id;
    private String prod_name;
    private String prod_picture;
    private String term_id;
    private String term_no;
    /**
     * buy_count and total_count are strings even though the sample shows numbers; Gson reads a
     * JSON number into such a field as its text.
     */
    private String buy_count;
    private String total_count;
    private String end_time;
    private String selected_no;
    /**
     * A missing key leaves these ints at 0, the same value as the no state, so an absent key and a
     * false value cannot be told apart.
     */
    private int is_cmt;
    private int is_received;

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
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

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getProd_picture() {
        return prod_picture;
    }

    public void setProd_picture(String prod_picture) {
        this.prod_picture = prod_picture;
    }

    public String getSelected_no() {
        return selected_no;
    }

    public void setSelected_no(String selected_no) {
        this.selected_no = selected_no;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getIs_cmt() {
        return is_cmt;
    }

    public void setIs_cmt(int is_cmt) {
        this.is_cmt = is_cmt;
    }

    public int getIs_received() {
        return is_received;
    }

    public void setIs_received(int is_received) {
        this.is_received = is_received;
    }

    @Override
    public <T> T parser(T obj) {
        // The equals checks compare against String values, so they only return early when obj is a
        // String; otherwise obj.toString() decides the outcome below.
        if (obj == null || obj.equals("[]") || obj.equals(""))
            return null;

        String result = obj.toString();

        // Example: [{"prod_id":"98","is_cmt":1}] gives a one-element list with prod_id "98",
        // is_cmt 1 and is_received 0, while {"prod_id":"98"} gives null.
        if (result.startsWith("[{")) {
            Gson gson = new Gson();
            return (T) gson.fromJson(result, new TypeToken<List<OneShoppingMyWinnerRecordeBean>>() {
            }.getType());
        } else {
            return null;
        }
    }
}
