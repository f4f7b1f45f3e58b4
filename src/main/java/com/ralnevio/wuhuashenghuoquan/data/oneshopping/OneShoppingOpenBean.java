/*
 * Serializable record of a term now being drawn, with product, term, counts and progress as
 * strings behind getters and setters. parser maps a JSON array string to a List of these beans
 * through a default Gson and returns null for anything else.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/** 
* @Description: 1元请购 - 正在揭晓bean
*/
public class OneShoppingOpenBean extends BaseBean implements Serializable {

    /**
     * id : 10010
     * name :
     * term_id : 14
     * term_no : 987
     * total_count : 8888
     * actual_count : 111
     * progress : 20
     */

    private static final long serialVersionUID = -7718630437301946908L;
    private String id;
    private String name;
    private String image;
    private String middle_image;
    private String term_id;
    private String term_no;
    /**
     * total_count, actual_count and progress are text, so the caller must parse them before
     * showing a percentage; nothing here checks that progress agrees with the two counts.
     */
    private String total_count;
    private String actual_count;
    private String progress;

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

    public String getActual_count() {
        return actual_count;
    }

    public void setActual_count(String actual_count) {
        this.actual_count = actual_count;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public <T> T parser(T obj) {
        // Null, "[]" and "" give null at once. Any other input is turned to text and must start
        // with "[{", so " [{...}]" with a leading space also gives null.
        if (obj == null || obj.equals("[]") || obj.equals(""))
            return null;

        String result = obj.toString();

        if (result.startsWith("[{")) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<OneShoppingOpenBean> element type at
            // runtime, so Gson builds beans rather than maps.
            return (T) gson.fromJson(result, new TypeToken<List<OneShoppingOpenBean>>() {
            }.getType());
        } else {
            return null;
        }
    }
}
