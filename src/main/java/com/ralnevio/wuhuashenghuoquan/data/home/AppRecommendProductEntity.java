/*
 * Describes a recommended product as Gson fills it from JSON, and turns a product-list reply into
 * a List of these objects. Field names follow the reply's snake_case keys, since Gson matches
 * fields to keys by name when no other naming is set. parser takes the raw reply and returns null
 * for null, "[]" or "". Otherwise it parses only text that starts with "[{" into a list; that list
 * is cast to the caller's type, so callers receive a List<AppRecommendProductEntity>, not a single
 * entity. Getters and setters only read and write fields.
 */
package com.ralnevio.wuhuashenghuoquan.data.home;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class AppRecommendProductEntity extends BaseBean implements Serializable {

    private static final long serialVersionUID = -1798005735824891387L;
    private int id;
    private String name;
    private String image;
    /**
     * Prices and coordinates are kept as strings, so any numeric work on them needs a parse by the
     * caller.
     */
    private String price;
    private String longitude;
    private String latitude;
    private int collect_count;
    private int onhand;
    private String shopname;
    private int shopid;
    private int panic_buy;
    private int sale_count;
    private int comment_count;
    private int recommended;
    private String discount_price;


    private int share_count;
    private String description;//这个是描述哦
    private String phone;//商品联系电话
    private String panic_buy_price;
    private int jfbuy_type;
    /**
     * images maps a JSON array of strings; the getter hands out the stored array itself, so
     * changes to it show in this object.
     */
    private String[] images;
    private int userid;
    private int jfcount;
    private int send_type;

    private String middle_image;



    public String getMiddle_image() {
        return middle_image;
    }

    public void setMiddle_image(String middle_image) {
        this.middle_image = middle_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }


    public int getJfbuy_type() {
        return jfbuy_type;
    }

    public void setJfbuy_type(int jfbuy_type) {
        this.jfbuy_type = jfbuy_type;
    }


    public String getPanic_buy_price() {
        return panic_buy_price;
    }

    public void setPanic_buy_price(String panic_buy_price) {
        this.panic_buy_price = panic_buy_price;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public int getJfcount() {
        return jfcount;
    }

    public void setJfcount(int jfcount) {
        this.jfcount = jfcount;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public int getSale_count() {
        return sale_count;
    }

    public void setSale_count(int sale_count) {
        this.sale_count = sale_count;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public String getShopname() {
        return shopname;
    }


    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public int getPanic_buy() {
        return panic_buy;
    }

    public void setPanic_buy(int panic_buy) {
        this.panic_buy = panic_buy;
    }


    public int getShopid() {
        return shopid;
    }


    public void setShopid(int shopid) {
        this.shopid = shopid;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getDiscount_price() {
        return discount_price;
    }


    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }


    public String getLongitude() {
        return longitude;
    }


    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public int getCollect_count() {
        return collect_count;
    }


    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }


    public int getOnhand() {
        return onhand;
    }


    public void setOnhand(int onhand) {
        this.onhand = onhand;
    }


    /**
     * The suppression covers the unchecked cast of the list to T at the return.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T parser(T mJsonString) {

        // The equals checks match only when T is a String; any other non-null input goes on to
        // toString.
        if (mJsonString == null || mJsonString.equals("[]") || mJsonString.equals("")) {
            return null;
        }
        List<AppRecommendProductEntity> product = null;
        String str = mJsonString.toString();
        // Text with leading whitespace or a single object such as {"id":1} fails this test, leaves
        // product null and so also returns null.
        if (str.startsWith("[{")) {
            Gson mGson = new Gson();
            // The anonymous TypeToken subclass keeps List<AppRecommendProductEntity> past erasure,
            // so Gson builds entities rather than maps; for [{"id":1,"name":"a"}] the result is a
            // one-item list with id 1 and name "a".
            Type type = new TypeToken<List<AppRecommendProductEntity>>() {
            }.getType();
            product = mGson.fromJson(str, type);
        }
        return (T) product;
    }
}
