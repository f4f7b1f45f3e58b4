/*
 * Serializable cart entry for one term of a product, holding counts and product info. Its parser
 * maps a JSON array string to a List of these beans through Gson.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 1元请购-我的购物车数据
 */
public class OneShopMyCartListBean extends BaseBean implements Serializable{

    private static final long serialVersionUID = 184280645151067622L;

    /**
     * term_id : 144
     * term_no : 7280
     * total_count : 10000
     * left_count : 3
     * planned_count : 0
     * cartid : 39
     * buy_count : 3
     * prod_id : 98
     * prod_name : 顺德柑普茶
     * myCount : 0
     */

    public int term_id;
    public int term_no;
    public int total_count;
    public int left_count;
    public int planned_count;
    public int cartid;
    public int buy_count;
    public int prod_id;
    public String prod_name;
    public String prod_picture;
    public int myCount;


    @Override
    public <T> T parser(T obj) {
        // Null, "[]" and "" give null. Only text starting with "[{" is parsed, so a single object
        // or an array with leading spaces also gives null rather than a list.
        if (obj == null || obj.equals("[]") || obj.equals(""))
            return null;

        String result = obj.toString();

        if (result.startsWith("[{")) {
            Gson gson = new Gson();
            return (T) gson.fromJson(result, new TypeToken<List<OneShopMyCartListBean>>() {
            }.getType());
        }else {
            return  null;
        }

    }
}
