package com.quicksdk.entity;

/**
 * Stand-in for QuickSDK (a sign-in and billing channel SDK), which can't be had here: only what
 * the JuHe plug-in calls. It answers through the notifiers: init succeeds with a product code and
 * key, login signs in a new user, logout and exit succeed, and every payment stays unpaid.
 */
public class OrderInfo {
    public String cpOrderID, goodsName, goodsDesc, goodsID, extrasParams;
    public int count, amount;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
