// Stand-in for the store's purchase record (no store here).
package com.selrano.portal.iabutils;

public class PurchaseInfo {

    private final long purchaseTime;

    public PurchaseInfo(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
