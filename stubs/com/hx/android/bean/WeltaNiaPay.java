package com.hx.android.bean;

/**
 * Stand-in for the WeltaNia platform's payment bean: one order as text values, the price in fen.
 */
public class WeltaNiaPay {
    private final String orderNum;
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final String productPrice;

    public WeltaNiaPay(String orderNum, String productId, String productName, String productDesc,
                       String productPrice) {
        this.orderNum = orderNum;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productPrice = productPrice;
    }

    public String getOrderNum() { return orderNum; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public String getProductPrice() { return productPrice; }
}
