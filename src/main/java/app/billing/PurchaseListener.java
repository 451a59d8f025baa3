/*
 * Callback contract for billing events: updated purchases, loaded product details and a lost
 * connection. DefaultImpls gives empty bodies for two of the three callbacks, and implementers can
 * delegate to them.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface PurchaseListener {


    void onPurchasesUpdated(List<? extends Purchase> purchases);

    void onProductDetailsLoaded(List<ProductDetails> productDetails);

    void onConnectionLost();

    final class DefaultImpls {
        public static void onPurchasesUpdated(PurchaseListener purchaseListener, List<? extends Purchase> list) {
        }

        public static void onConnectionLost(PurchaseListener purchaseListener) {
        }
    }
}
