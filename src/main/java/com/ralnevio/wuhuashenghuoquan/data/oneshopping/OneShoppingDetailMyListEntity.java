/*
 * Serializable holder for one of the user's own entries in a term, carrying a single buy_no
 * string.
 */
package com.ralnevio.wuhuashenghuoquan.data.oneshopping;

import java.io.Serializable;

/**
 * @Description: 一元夺宝详情--自己的请购记录
 */
public class OneShoppingDetailMyListEntity implements Serializable {
    private static final long serialVersionUID = -4065092027086263187L;
    private String buy_no;

    public String getBuy_no() {
        return buy_no;
    }

    public void setBuy_no(String buy_no) {
        this.buy_no = buy_no;
    }
}
