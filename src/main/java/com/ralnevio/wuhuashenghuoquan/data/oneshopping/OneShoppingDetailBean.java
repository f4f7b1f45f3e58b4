/*
 * Serializable detail view of one product. It holds descriptive fields, image lists, the current
 * and shown term, counts, status, recent buyers, the user's own entries and the winner. parser
 * reads one JSON object into a new bean with GsonUtil.toBean, after replacing an empty selcted
 * array with null. Nested lists hold OneShoppingDetailMyListEntity, OneShoppingBuyerBean and
 * FindProdShopDetailsEntity.ImageDesc items.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdShopDetailsEntity;
import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 1元请购-商品详情数据
 */

public class OneShoppingDetailBean extends BaseBean implements Serializable{

    private static final long serialVersionUID = -7102111749482836746L;
    private String id;
    private String name;
    private String description;
    /**
     * Image addresses arrive as an array. getImage returns this same array, so a caller that
     * changes its elements changes the bean.
     */
    private String[] image;
    /**
     * cur_term_id and cur_term_no sit beside term_id and term_no; the two pairs are separate
     * fields, and nothing here keeps them in step.
     */
    private String cur_term_id;
    private String cur_term_no;
    private List<OneShoppingDetailMyListEntity> my_list;/*自己的请购记录*/
    private List<FindProdShopDetailsEntity.ImageDesc> image_desc;/*商品详细介绍图片*/

    private String term_id;/*期次*/

    private String term_no;

    /**
     * total_count and actual_count are ints, while progress and left_time are kept as text;
     * nothing here derives progress from the counts.
     */
    private int total_count;/*总需要人数*/
    private int actual_count;

    private int status;/*状态*/
    private String left_time;
    private String progress;/*完成比例*/

    /**
     * Recent buyers as OneShoppingBuyerBean items, read and replaced as a whole list through the
     * getter and setter.
     */
    private List<OneShoppingBuyerBean> buy_list;
    /**
     * Winner details, read from the "selcted" key into an object type. An empty array sent under
     * that key is read as null by parser.
     */
    private OneShoppingWinnerInfoEntity selcted;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getImage() {
        return image;
    }

    public void setImage(String[] image) {
        this.image = image;
    }

    public List<OneShoppingDetailMyListEntity> getMy_list() {
        return my_list;
    }

    public void setMy_list(List<OneShoppingDetailMyListEntity> my_list) {
        this.my_list = my_list;
    }

    public List<FindProdShopDetailsEntity.ImageDesc> getImage_desc() {
        return image_desc;
    }

    public void setImage_desc(List<FindProdShopDetailsEntity.ImageDesc> image_desc) {
        this.image_desc = image_desc;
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

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getActual_count() {
        return actual_count;
    }

    public void setActual_count(int actual_count) {
        this.actual_count = actual_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public List<OneShoppingBuyerBean> getBuy_list() {
        return buy_list;
    }

    public void setBuy_list(List<OneShoppingBuyerBean> buy_list) {
        this.buy_list = buy_list;
    }

    public OneShoppingWinnerInfoEntity getSelcted() {
        return selcted;
    }

    public void setSelcted(OneShoppingWinnerInfoEntity selcted) {
        this.selcted = selcted;
    }

    public String getCur_term_id() {
        return cur_term_id;
    }

    public void setCur_term_id(String cur_term_id) {
        this.cur_term_id = cur_term_id;
    }

    public String getCur_term_no() {
        return cur_term_no;
    }

    public void setCur_term_no(String cur_term_no) {
        this.cur_term_no = cur_term_no;
    }

    /**
     * Unlike the list beans, this expects one JSON object and returns a single
     * OneShoppingDetailBean as T. Only null and "" are turned away here; "[]" or other text goes
     * on to GsonUtil.toBean.
     */
    @Override
    public <T> T parser(T obj) {
        // obj.equals("") only matches a String obj; any other non-null obj is turned to text with
        // toString.
        if(obj==null || obj.equals(""))
            return null;
        String result = obj.toString();
        // The regex allows spaces around the colon and inside the brackets, so both "selcted" : [
        // ] and "selcted":[] become "selcted":null, while a non-empty array under that key is left
        // as is. replaceAll changes every match, including one inside a nested object.
        result = result.replaceAll("\"selcted\"\\s*:\\s*\\[\\s*\\]", "\"selcted\":null");
        // The parsed bean is a new object; the bean that parser is called on is not filled in.
        OneShoppingDetailBean bean = GsonUtil.toBean(result,OneShoppingDetailBean.class);
        return (T)bean;
    }

}
