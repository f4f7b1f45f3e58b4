/*
 * Source categories of an IM message, each carrying an id, a type, a label and an Android color
 * resource id; static helpers map an id or label back to the constant or its label, with null for
 * no match.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

import com.ralnevio.wuhuashenghuoquan.R;

/**
 * IM 消息来源类型
 */
public enum IMMsgFromType {
     PERSON(0,0, "好友", R.color.im_msgfrom_notify),

     Platform(1,1, "平台", R.color.im_msgfrom_platform),

     /**
      * GROUP and SYSTEM point at the same color resource, so they share one color.
      */
     GROUP(2,2,"群组", R.color.im_msgfrom_merchant),

     SYSTEM(3,3,"系统", R.color.im_msgfrom_merchant);

    private int id;
    private int type;
    private String value;
    /**
     * Holds an R.color resource id, not a resolved color value; it has to be resolved through
     * Android resources before it can be drawn.
     */
    private int color;
    private IMMsgFromType(int id,int type, String value,int color) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.color=color;
    }

    /**
     * Ids 0 to 3 resolve in declaration order; others give null.
     */
    public static IMMsgFromType getType(int id){
        return id== PERSON.id?PERSON
                :id==Platform.id? Platform
                :id==GROUP.id? GROUP
                :id==SYSTEM.id? SYSTEM
                        :null;
    }

    public static IMMsgFromType getValue(String value) {
        return value.equals(PERSON.value) ? PERSON
                :value.equals(Platform.value)? Platform
                :value.equals(GROUP.value)? GROUP
                :value.equals(SYSTEM.value)? SYSTEM
                :null;
    }

    public static String getValueById(int id){
        IMMsgFromType obj=getType(id);
        return obj!=null? obj.findByValue():null;
    }

    public static String[] getValues() {
        String[] values = new String[IMMsgFromType.values().length];
        for (int index = 0; index < IMMsgFromType.values().length; index++) {
           IMMsgFromType sort =IMMsgFromType.values()[index];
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

    public int findByColor() {
        return color;
    }
}
