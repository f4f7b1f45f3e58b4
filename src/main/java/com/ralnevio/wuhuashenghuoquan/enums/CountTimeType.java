/*
 * Single-constant enum for a countdown kind, holding a numeric id, a type code and a text value;
 * static helpers map an id or text back to the constant or to its text, returning null when
 * nothing matches.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * 倒计时类型枚举
 */
public enum CountTimeType {

    REDPACKET(0, 0, "REDPACKET");

    private int id;
    private int type;
    private String value;


    private CountTimeType(int id, int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Only id 0 matches; any other id gives null, which getValueById passes on as a null text.
     */
    public static CountTimeType getType(int id) {
        return id == REDPACKET.findById()
                ? REDPACKET : null;
    }

    /**
     * Matches by exact text; a null argument throws NullPointerException because equals is called
     * on it.
     */
    public static CountTimeType getValue(String value) {
        return value.equals(REDPACKET.findByValue())
                ? REDPACKET
                : null;

    }

    public static String getValueById(int id) {
        CountTimeType obj = getType(id);
        return obj != null ? obj.findByValue() : null;
    }

    public static String[] getValues() {
        String[] values = new String[CountTimeType.values().length];
        for (int index = 0; index < CountTimeType.values().length; index++) {
            CountTimeType sort = CountTimeType.values()[index];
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
