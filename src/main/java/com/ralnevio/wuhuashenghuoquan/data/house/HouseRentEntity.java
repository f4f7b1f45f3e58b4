/*
 * Serializable holder for a titled rent range, with getters and setters over three String fields;
 * nothing here checks or compares the two bounds.
 */
package com.ralnevio.wuhuashenghuoquan.data.house;

import java.io.Serializable;

/**
 * @Description: 租金实体类
 */
public class HouseRentEntity implements Serializable{
     private String title;
     /**
      * Kept as text, so any numeric comparison with minRent is left to the caller.
      */
     private String maxRent;
     private String minRent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaxRent() {
        return maxRent;
    }

    public void setMaxRent(String maxRent) {
        this.maxRent = maxRent;
    }

    public String getMinRent() {
        return minRent;
    }

    public void setMinRent(String minRent) {
        this.minRent = minRent;
    }
}
