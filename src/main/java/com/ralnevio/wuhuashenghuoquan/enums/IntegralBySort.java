/*
 * Sort options for the points-goods list, shaped like the shopping-guide sort but without a
 * nearest option. Each id doubles as a display position and type is a separate code. The Price
 * label is built by appending 排序 to a label constant from Constant.TypeLable. Lookups return null
 * on no match.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

import com.ralnevio.wuhuashenghuoquan.config.Constant;

/**
 * 积分商品排序，前台展示的名称需要和枚举的id对应
 */
public enum IntegralBySort {

    Sales(1, 1,"销售排名"),
    Sentiment(0, 5, "人气最高"),
    /**
     * The concatenation is evaluated once when the enum is initialized, so the label is fixed from
     * then on.
     */
    Price(3, 3, Constant.TypeLable.TYPE_LABLE_JIFEN+"排序"),
    Plateform(2, 4, "平台推荐"),
    Discuss(4, 6, "评价最好");



    private int id;
    private int type;
    private String value;

    private IntegralBySort(int id, int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Ids cover 0 to 4 with no gap; for example id 2 gives Plateform.
     */
    public static IntegralBySort getObjWithId(int id) {
        return id == Sentiment.findById()
                ?Sentiment
                :id == Sales.findById()
                ? Sales
                : id == Plateform.findById()
                ? Plateform
                : id == Price.findById()
                ? Price
                 :id == Discuss.findById()
                ?Discuss
                : null;
    }

    /**
     * Type codes are 1, 3, 4, 5 and 6, so types 0 and 2 give null.
     */
    public static IntegralBySort getObjWithType(int type) {
        return type == Sentiment.findByType()
                ? Sentiment
                : type == Sales.findByType()
                ? Sales
                : type == Plateform.findByType()
                ? Plateform
                : type == Price.findByType()
                ? Price
                 :type == Discuss.findByType()
                ?Discuss
                 :null;
    }

    public static IntegralBySort getValue(String value) {
        final int id = Sales.findById();
        return value.equals(Sales.findByValue())
                ? Sales
                : value.equals(Sentiment.findByValue())
                ? Sentiment
                : value.equals(Price.findByValue())
                ? Price
                : value.equals(Plateform.findByValue())
                ? Plateform
                        :value.equals(Discuss.findByValue())?
                            Discuss:null;
    }

    public static String[] getValues() {
        String[] values = new String[IntegralBySort.values().length];
        for (int index = 0; index < IntegralBySort.values().length; index++) {
            // Walks ids rather than declaration order, so slot 0 holds Sentiment's label and slot
            // 3 holds Price's. Each id from 0 to count-1 must exist, or findByValue is called on
            // null.
            IntegralBySort sort = getObjWithId(index);
            values[index] = sort.findByValue();
        }
        return values;
    }

    public int findById() {
        return id;
    }

    public String findByValue() {
        return value;
    }

    public int findByType() {
        return type;
    }

}
