// Stand-in for Play Billing's BillingClient (com.android.billingclient.api), with the store behind
// it. The store lists the app's two one-time products (weather_forecast_premium,
// weather_radar_premium) and the account owns nothing: a purchase query answers OK with no
// purchases, and a purchase flow ends as a cancelled one (USER_CANCELED to the
// PurchasesUpdatedListener). Only a test's own call to grantPurchaseForTest puts a purchase on the
// account. Answers come later on the main thread, as the library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** The store's listing of the app's products: product id to product JSON. */
    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();
    /** Purchases on the account: purchase token to purchase JSON. */
    private static final Map<String, String> OWNED = new LinkedHashMap<>();
    private static int orderCount;

    static {
        CATALOGUE.put("weather_forecast_premium", product("weather_forecast_premium", "Weather Forecast Premium", 4_990_000L));
        CATALOGUE.put("weather_radar_premium", product("weather_radar_premium", "Weather Radar Premium", 4_990_000L));
    }

    private static String product(String id, String name, long micros) {
        try {
            JSONObject offer = new JSONObject()
                    .put("priceAmountMicros", micros)
                    .put("priceCurrencyCode", "USD")
                    .put("formattedPrice", String.format(java.util.Locale.US, "$%.2f", micros / 1_000_000.0));
            return new JSONObject()
                    .put("productId", id)
                    .put("type", ProductType.INAPP)
                    .put("title", name + " (Weather)")
                    .put("name", name)
                    .put("description", "Removes ads and unlocks premium features.")
                    .put("oneTimePurchaseOfferDetails", offer)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Test hook (not in the real library): puts a purchased, not yet acknowledged one-time product
     * on the account, as a completed purchase would. Returns its purchase token.
     */
    public static synchronized String grantPurchaseForTest(String productId) {
        orderCount++;
        String token = "stand-in-token-" + orderCount;
        try {
            OWNED.put(token, new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + String.format(java.util.Locale.US, "%05d", orderCount))
                    .put("packageName", "com.studio.weather")
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("acknowledged", false)
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    /** Test hook (not in the real library): empties the account. */
    public static synchronized void clearPurchasesForTest() {
        OWNED.clear();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        main.post(() -> {
            if (!ready) {
                listener.onQueryPurchasesResponse(disconnected(), Collections.emptyList());
                return;
            }
            List<Purchase> purchases = new ArrayList<>();
            if (ProductType.INAPP.equals(params.getProductType())) {
                synchronized (BillingClient.class) {
                    for (String json : OWNED.values()) {
                        try {
                            purchases.add(new Purchase(json, ""));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        main.post(() -> {
            if (!ready) {
                listener.onAcknowledgePurchaseResponse(disconnected());
                return;
            }
            synchronized (BillingClient.class) {
                String json = OWNED.get(params.getPurchaseToken());
                if (json == null) {
                    listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."));
                    return;
                }
                try {
                    OWNED.put(params.getPurchaseToken(), new JSONObject(json).put("acknowledged", true).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        main.post(() -> {
            if (!ready) {
                listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
                return;
            }
            List<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                String json = CATALOGUE.get(product.getProductId());
                if (json == null || !ProductType.INAPP.equals(product.getProductType())) {
                    continue;
                }
                try {
                    details.add(new ProductDetails(json));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
        });
    }

    /**
     * Opens the store's purchase sheet. No one can pay here, so the sheet closes as when the buyer
     * backs out: the launch itself answers OK and the listener then gets USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
            if (!CATALOGUE.containsKey(p.getProductDetails().getProductId())) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
            }
        }
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null));
        return result(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }
}
