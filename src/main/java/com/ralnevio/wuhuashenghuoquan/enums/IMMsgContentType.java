/*
 * Content kinds of an IM message (text, image, or both), where id and type are equal and follow
 * declaration order 0 to 2; static helpers convert between the id, the label text and the
 * constant, yielding null for anything unknown.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * IM 消息内容类型
 */
public enum IMMsgContentType {

    TEXT(0,0, "文本"),

    IMG(1,1, "图片"),

    TEXT_IMG(2,2,"图文");

    private int id;
    private int type;
    private String value;
    private IMMsgContentType(int id,int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Reads the private id fields directly; ids outside 0 to 2 yield null.
     */
    public static IMMsgContentType getType(int id){
        return id== TEXT.id?TEXT
                :id==IMG.id?IMG
                :id==TEXT_IMG.id?TEXT_IMG
                :null;
    }

    /**
     * A null argument throws NullPointerException since equals is invoked on it.
     */
    public static IMMsgContentType getValue(String value) {
        return value.equals(TEXT.value) ? TEXT
                :value.equals(IMG.value)? IMG
                :value.equals(TEXT_IMG.value)? TEXT_IMG
                :null;

    }

    /**
     * Combines getType with the label, so an unknown id gives null rather than throwing.
     */
    public static String getValueById(int id){
        IMMsgContentType obj=getType(id);
        return obj!=null? obj.findByValue():null;
    }

    public static String[] getValues() {
        String[] values = new String[IMMsgContentType.values().length];
        for (int index = 0; index < IMMsgContentType.values().length; index++) {
            IMMsgContentType sort =IMMsgContentType.values()[index];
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
