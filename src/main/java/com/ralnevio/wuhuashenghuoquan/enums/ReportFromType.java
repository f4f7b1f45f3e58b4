/*
 * Where a report comes from, with ids 0 to 2 in declaration order and type codes one higher than
 * each id; helpers resolve the constant or label from an id or label and return null on no match.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * 举报来源类型
 */
public enum ReportFromType {

    FORUM(0,1, "自己"),
    RENTAL(1,2, "租房"),
    SECONDHAND(2, 3, "二手");

    private int id;
    private int type;
    private String value;

    private ReportFromType(int id, int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Matches on id, not type: 1 gives RENTAL even though RENTAL's type is 2, and there is no
     * lookup by type.
     */
    public static ReportFromType getType(int id){
        return id== FORUM.id?FORUM
                        :id==RENTAL.id? RENTAL
                        :id==SECONDHAND.id? SECONDHAND
                        :null;
    }

    /**
     * Exact label match; null input throws NullPointerException.
     */
    public static ReportFromType getValue(String value) {
        return value.equals(FORUM.value) ? FORUM
                :value.equals(RENTAL.value)? RENTAL
                :value.equals(SECONDHAND.value)? SECONDHAND
                        :null;
    }

    public static String getValueById(int id){
        ReportFromType obj=getType(id);
        return obj!=null? obj.findByValue():null;
    }

    /**
     * Labels come out in declaration order, which here is also id order 0 to 2.
     */
    public static String[] getValues() {
        String[] values = new String[ReportFromType.values().length];
        for (int index = 0; index < ReportFromType.values().length; index++) {
            ReportFromType sort =ReportFromType.values()[index];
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
