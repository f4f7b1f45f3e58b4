/*
 * Home-page template kinds, each pairing a numeric id 0 to 5 with a name string; getType turns an
 * id into the constant, or null when none matches.
 */
package com.ralnevio.wuhuashenghuoquan.enums;

/**
 * 主页模板类型
 */
public enum TemplateType {
    Ad(0,"ad"),
    ShortCut(1,"shortcut"),
    OS(2,"os_service"),
    PanicBuy(3,"panicbuy"),
    ShopRecommend(4,"shoprecommended"),
    ProductList(5,"productlist");

    private int id;
    /**
     * Only readable through findByName; no helper maps a name back to a constant.
     */
    private String name;

    private TemplateType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static TemplateType getType(int id){
         return id==Ad.findById()?
        Ad:id==ShortCut.findById()?
                ShortCut:id==OS.findById()?
                 OS:id==PanicBuy.findById()?
                PanicBuy:id==ShopRecommend.findById()?
                   ShopRecommend:id==ProductList.findById()?
                   ProductList:null;
    }

    public int findById() {
        return id;
    }

    public String findByName() {
        return name;
    }
}
