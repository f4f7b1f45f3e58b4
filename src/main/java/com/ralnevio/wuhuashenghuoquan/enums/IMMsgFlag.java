/*
 * Marks whether an IM message came from the current user or the other party, with id and type both
 * 0 or 1; helpers map an id or label to the constant or label and return null on no match.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * IM 消息来源
 */
public enum IMMsgFlag {
    MYSELF(0,0, "自己"),

    OTHER(1,1, "对方");

    private int id;
    private int type;
    private String value;
    private IMMsgFlag(int id,int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Only 0 and 1 resolve; every other id gives null.
     */
    public static IMMsgFlag getType(int id){
        return id== MYSELF.id?MYSELF
        :id==OTHER.id?OTHER
        :null;
    }

    /**
     * Exact label match; passing null throws NullPointerException.
     */
    public static IMMsgFlag getValue(String value) {
        return value.equals(MYSELF.value) ? MYSELF
        :value.equals(OTHER.value)? OTHER
         :null;
    }

    public static String getValueById(int id){
        IMMsgFlag obj=getType(id);
        return obj!=null? obj.findByValue():null;
    }

    /**
     * Labels follow declaration order, MYSELF then OTHER.
     */
    public static String[] getValues() {
        String[] values = new String[IMMsgFlag.values().length];
        for (int index = 0; index < IMMsgFlag.values().length; index++) {
           IMMsgFlag sort =IMMsgFlag.values()[index];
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
