// Stand-in for the billing helpers' product table (no store here).
package com.selrano.portal.iabutils;

public class IabUtil {

    /** The product's local label: its title resource and its listed price. */
    public static class ProductState {
        public final int titleResId;
        public final String price;

        public ProductState(int titleResId, String price) {
            this.titleResId = titleResId;
            this.price = price;
        }
    }
}
