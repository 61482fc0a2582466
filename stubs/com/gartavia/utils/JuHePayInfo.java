package com.gartavia.utils;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public class JuHePayInfo {
    private final String juHeOrderId, productId, productDesc, productPrice;

    public JuHePayInfo(String juHeOrderId, String productId, String productDesc, String productPrice) {
        this.juHeOrderId = juHeOrderId;
        this.productId = productId;
        this.productDesc = productDesc;
        this.productPrice = productPrice;
    }

    public String getJuHeOrderId() {
        return juHeOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
