// Stand-in for the store's in-app billing helper (no store here). It answers that nothing has
// been bought; only test code, by subclassing it, can answer otherwise.
package com.selrano.portal.iabutils;

public class IabHelper {

    /**
     * The purchase of the product, or null when the user has not bought it. The stand-in store
     * has no purchases.
     */
    public PurchaseInfo queryPurchase(String productId) {
        return null;
    }
}
