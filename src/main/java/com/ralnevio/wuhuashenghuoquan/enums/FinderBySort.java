/*
 * Sort options for the shopping-guide list, each with an id that doubles as its display position,
 * a separate type code and a label. Lookups resolve a constant from id, type or label and return
 * null on no match, and getValues builds the label array for the front end by walking the ids in
 * order.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * 导购排序前台展示的名称需要和枚举的id对应
 */
public enum FinderBySort {
    NearBy(4, 0, "离我最近"),
    Sales(1, 1,"销售排名"),
    Sentiment(0, 5, "人气最高"),
    Price(3, 3, "价格排序"),
    Plateform(2, 4, "平台推荐"),
    Discuss(5, 6, "评价最好");



    private int id;
    private int type;
    private String value;

    private FinderBySort(int id, int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * Ids run 0 to 5 with no gaps, so every index below the constant count resolves; for example
     * id 4 gives NearBy.
     */
    public static FinderBySort getObjWithId(int id) {
        return id == Sentiment.findById()
                ?Sentiment
                :id == Sales.findById()
                ? Sales
                : id == Plateform.findById()
                ? Plateform
                : id == Price.findById()
                ? Price
                : id == NearBy.findById()
                ? NearBy
                : id == Discuss.findById()
                ? Discuss
                : null;
    }

    /**
     * Type codes are 0, 1, 3, 4, 5 and 6, so type 2 and anything above 6 return null; type 0 gives
     * NearBy.
     */
    public static FinderBySort getObjWithType(int type) {
        return type == Sentiment.findByType()
                ? Sentiment
                : type == Sales.findByType()
                ? Sales
                : type == Plateform.findByType()
                ? Plateform
                : type == Price.findByType()
                ? Price
                : type == NearBy.findByType()
                ? NearBy
                 :type == Discuss.findByType()
                ?Discuss
                 :null;
    }

    /**
     * Matches labels by exact equality; a null argument throws NullPointerException.
     */
    public static FinderBySort getValue(String value) {
        final int id = Sales.findById();
        return value.equals(Sales.findByValue())
                ? Sales
                : value.equals(Sentiment.findByValue())
                ? Sentiment
                : value.equals(Price.findByValue())
                ? Price
                : value.equals(Plateform.findByValue())
                ? Plateform
                :value.equals(NearBy.findByValue())
                ? NearBy
                        : value.equals(Discuss.findByValue())?
                            Discuss:null;
    }

    public static String[] getValues() {
        String[] values = new String[FinderBySort.values().length];
        for (int index = 0; index < FinderBySort.values().length; index++) {
            // The index is used as an id, so the array is ordered by id rather than by
            // declaration: slot 0 is Sentiment and slot 4 is NearBy. A gap in the ids would make
            // this lookup null and findByValue would then throw.
            FinderBySort sort = getObjWithId(index);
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
