/*
 * Delivery states of an outgoing IM message (sending, succeeded, failed), with matching id and
 * type 0 to 2; helpers turn a stored id or label back into the constant or its label, yielding
 * null when nothing matches.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * IM 消息发送状态
 */
public enum IMMsgSendStatus {
    SENDING(0,0, "发送中"),

    SENDSUCCESS(1,1, "成功"),

    SENDFAILUR(2,2,"失败");

    private int id;
    private int type;
    private String value;
    private IMMsgSendStatus(int id,int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Ids outside 0 to 2 give null, so callers reading a stored status must handle null.
     */
    public static IMMsgSendStatus getType(int id){
        return id== SENDING.id?SENDING
                :id==SENDSUCCESS.id? SENDSUCCESS
                :id==SENDFAILUR.id? SENDFAILUR
                        :null;
    }

    /**
     * Compares labels exactly; a null argument throws NullPointerException.
     */
    public static IMMsgSendStatus getValue(String value) {
        return value.equals(SENDING.value) ? SENDING
                :value.equals(SENDSUCCESS.value)? SENDSUCCESS
                :value.equals(SENDFAILUR.value)? SENDFAILUR
                :null;

    }

    public static String getValueById(int id){
        IMMsgSendStatus obj=getType(id);
        return obj!=null? obj.findByValue():null;
    }

    /**
     * The array follows declaration order: sending, success, failure.
     */
    public static String[] getValues() {
        String[] values = new String[IMMsgSendStatus.values().length];
        for (int index = 0; index < IMMsgSendStatus.values().length; index++) {
           IMMsgSendStatus sort =IMMsgSendStatus.values()[index];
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
