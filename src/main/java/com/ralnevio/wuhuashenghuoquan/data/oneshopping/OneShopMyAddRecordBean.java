/*
 * Serializable entry in the user's purchase record list, with product, term and progress fields
 * and an optional nested winner. parser turns a JSON array string into a List of these beans
 * through Gson. Before parsing, it rewrites an empty selcted array so that the nested Selcted
 * object can be mapped.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 1元请购-我的请购记录
 */
public class OneShopMyAddRecordBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -1492487731504370600L;

    /**
     * term_id : 1
     * term_no : 20
     * total_count : 20
     * actual_count : 10
     * buy_count : 100
     * status : 3
     * prod_name : 商品名称
     * progress : 50
     * nickname : 昵称1
     * prod_id : 111
     * prod_picture : 商品图片
     * is_selected : 请购1次
     * selcted : {"userid":"105","headimage":"头像url","nickname":"昵称2","buy_count":"购买份数","open_number":"开奖id","end_time":"开奖时间"}
     */

    public int term_id;
    public int term_no;
    public int total_count;
    public int actual_count;
    public int buy_count;//购买份数
    public int status;
    public String prod_name;
    public int progress;
    public String nickname;
    public int prod_id;
    public String prod_picture;

    public int is_selected;
    /**
     * An empty selcted array arrives here as a Selcted object whose six fields are all null, not
     * as a null reference.
     */
    public Selcted selcted;


    @Override
    public <T> T parser(T obj) {
        // Returns null for null, "[]" or "" input; the equals checks only match when obj is a
        // String.
        if (obj == null || obj.equals("[]") || obj.equals(""))
            return null;

        String result = obj.toString();
        // an empty winner comes as an array; turn it into an object so Gson can map it
        String str = result.toString().replace("\"selcted\":[]", "\"selcted\":{}");
        // The prefix test reads the text before the rewrite, but only the rewritten str is parsed.
        // Anything not starting with "[{", including text with leading whitespace, gives null.
        // Example: [{"term_id":1,"selcted":[]}] becomes [{"term_id":1,"selcted":{}}] and yields a
        // one-element list.
        if (result.startsWith("[{")) {
            Gson gson = new Gson();
            return (T) gson.fromJson(str, new TypeToken<List<OneShopMyAddRecordBean>>() {
            }.getType());
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "term_id=" + term_id + ", term_no=" + term_no + ", total_count=" + total_count + ""
                + ", actual_count=" + actual_count + ", buy_count=" + buy_count + ", status=" + status + ""
                + ", prod_name=" + prod_name + ", progress=" + progress + ", nickname=" + nickname + ""
                + ", prod_id=" + prod_id + ", prod_picture=" + prod_picture + ", is_selected=" + is_selected + ", selcted=" + selcted;
    }

    /**
     * Winner details nested under selcted. All six fields are strings, so buy_count here is text,
     * while the outer buy_count is an int.
     */
    public class Selcted implements Serializable {

        private static final long serialVersionUID = -1800399738420072962L;

        /**
         * userid : 105
         * headimage : 头像url
         * nickname : 昵称2
         * buy_count : 购买份数
         * open_number : 开奖id
         * end_time : 开奖时间
         */

        public String userid;
        public String headimage;
        public String nickname;
        public String buy_count;
        public String open_number;
        public String end_time;

        @Override
        public String toString() {
            return "userid=" + userid + ", headimage=" + headimage + ", nickname=" + nickname + ", "
                    + "buy_count=" + buy_count + ", open_number=" + open_number + ", end_time=" + end_time;
        }
    }
}
