/*
 * Status of an item on the one-yuan treasure detail page (in progress, being revealed, revealed),
 * with id and type both 0 to 2 in that order. Static helpers resolve the constant or its label
 * from an id or label and give null for anything unknown.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * 一元夺宝详情商品状态
 */

public enum OneShoppingDetailStatusType {
    STARTING(0,0, "进行中"),

    ENDING(1,1, "揭晓中"),

    ENDED(2,2,"已揭晓");

    private int id;
    private int type;
    private String value;
    private OneShoppingDetailStatusType(int id,int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Ids outside 0 to 2 give null.
     */
    public static OneShoppingDetailStatusType getType(int id){
        return id== STARTING.id? STARTING
                :id==ENDING.id? ENDING
                :id==ENDED.id? ENDED
                        :null;
    }

    /**
     * Exact label match; a null argument throws NullPointerException.
     */
    public static OneShoppingDetailStatusType getValue(String value) {
        return value.equals(STARTING.value) ? STARTING
                :value.equals(ENDING.value)? ENDING
                :value.equals(ENDED.value)? ENDED
                :null;
    }

    /**
     * Returns null instead of throwing for an unknown id, because getType's null result is checked
     * first.
     */
    public static String getValueById(int id){
        OneShoppingDetailStatusType obj=getType(id);
        return obj!=null? obj.findByValue():null;
    }

    public static String[] getValues() {
        String[] values = new String[OneShoppingDetailStatusType.values().length];
        for (int index = 0; index < OneShoppingDetailStatusType.values().length; index++) {
            OneShoppingDetailStatusType sort =OneShoppingDetailStatusType.values()[index];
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
