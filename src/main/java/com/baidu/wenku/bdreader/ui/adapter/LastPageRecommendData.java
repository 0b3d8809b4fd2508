/*
 * Holds one recommended document for the reader's last page, filled from JSON through fastjson's
 * JSONField name mappings. The annotated names fix the JSON keys whatever the Java field or
 * parameter names are. Several numeric-looking values, such as page, price, size, viewCount and
 * downloadCount, are declared as strings. Callers that need numbers from them must parse them and
 * handle text that is not a number. The remaining numeric fields are ints and stay 0 when their
 * key is absent from the JSON.
 */
package com.baidu.wenku.bdreader.ui.adapter;

import com.alibaba.fastjson.annotation.JSONField;

public class LastPageRecommendData {
    @JSONField(name = "doc_id")
    private String doc_id;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "value_count")
    private int value_count;
    /**
     * "value_average" and the later "valueAverage" are separate keys bound to separate fields, not
     * aliases of one value.
     */
    @JSONField(name = "value_average")
    private int value_average;
    @JSONField(name = "page")
    private String page;
    @JSONField(name = "price")
    private String price;
    /**
     * docTicket is an int, unlike the string fields such as price and size, so a non-numeric value
     * under this key cannot be stored as text here.
     */
    @JSONField(name = "docTicket")
    private int docTicket;
    @JSONField(name = "size")
    private String size;
    @JSONField(name = "pay_price")
    private int pay_price;
    @JSONField(name = "newadd_rrs_pay_doc")
    private int newadd_rrs_pay_doc;
    @JSONField(name = "price_type")
    private int price_type;
    @JSONField(name = "goods_type")
    private int goods_type;
    @JSONField(name = "valueAverage")
    private int valueAverage;
    @JSONField(name = "valueRecRatio")
    private int valueRecRatio;
    /**
     * viewCount and downloadCount are strings even though they read as counts, so any sorting or
     * arithmetic on them needs an explicit parse.
     */
    @JSONField(name = "viewCount")
    private String viewCount;
    @JSONField(name = "downloadCount")
    private String downloadCount;

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String docId) {
        this.doc_id = docId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue_count() {
        return value_count;
    }

    public void setValue_count(int valueCount) {
        this.value_count = valueCount;
    }

    /**
     * Returns the field mapped to "value_average", not the one behind getValueAverage.
     */
    public int getValue_average() {
        return value_average;
    }

    public void setValue_average(int valueAverage) {
        this.value_average = valueAverage;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDocTicket() {
        return docTicket;
    }

    public void setDocTicket(int docTicket) {
        this.docTicket = docTicket;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getPay_price() {
        return pay_price;
    }

    public void setPay_price(int payPrice) {
        this.pay_price = payPrice;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goodsType) {
        this.goods_type = goodsType;
    }

    public int getNewadd_rrs_pay_doc() {
        return newadd_rrs_pay_doc;
    }

    public void setNewadd_rrs_pay_doc(int newaddRrsPayDoc) {
        this.newadd_rrs_pay_doc = newaddRrsPayDoc;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int priceType) {
        this.price_type = priceType;
    }

    /**
     * Returns the field mapped to "valueAverage", not the one behind getValue_average.
     */
    public int getValueAverage() {
        return valueAverage;
    }

    public void setValueAverage(int valueAverage) {
        this.valueAverage = valueAverage;
    }

    public int getValueRecRatio() {
        return valueRecRatio;
    }

    public void setValueRecRatio(int valueRecRatio) {
        this.valueRecRatio = valueRecRatio;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }
}
