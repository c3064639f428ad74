// Stand-in for the store's product listing (no store here).
package com.selrano.portal.iabutils;

public class ProductInfo {

    private final String title;
    private final String price;

    public ProductInfo(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
