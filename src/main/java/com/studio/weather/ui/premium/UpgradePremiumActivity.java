/*
 * Runs the premium upgrade screen, which sells one flavor-dependent one-time product and offers
 * purchase restore through the shared BillingManager instance. The activity registers itself as a
 * PurchaseListener in onCreate and unregisters in onDestroy, so billing callbacks reach it only
 * while it exists. Product details come from BillingManager's cache: when none are cached, a
 * progress dialog is shown and a refresh is requested, and onProductDetailsLoaded later fills in
 * the price. onResume and onRefresh switch the layout between purchase controls and the
 * already-premium state. A restore sets awaitingRestore before querying purchases, so the next
 * purchase update shows a result toast.
 */
package com.studio.weather.ui.premium;

import app.billing.BillingManager;
import app.billing.PremiumManager;
import app.billing.PurchaseListener;

import styleable.AppFlavor;

import app.ui.BaseActivity2;

import com.afollestad.materialdialogs.MaterialDialog;

import app.weather.util.DateUtils;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.studio.weather.R;

import java.util.List;

public final class UpgradePremiumActivity extends BaseActivity2 implements PurchaseListener {

    private ImageView ivClose;
    private TextView tvYouAreNow;
    private TextView tvUpdateNow;
    private TextView tvRestorePayment;
    private TextView tvPriceSubsForever;

    private ViewGroup llOnetimePurchase;

    private ViewGroup llAlreadyPremiumUser;

    /**
     * Product handed to launchBillingFlow2; while it is null, Update Now does nothing.
     */
    private ProductDetails purchaseDetails;
    private MaterialDialog restoreDialog;
    /**
     * True only between the user confirming the restore dialog and the next onPurchasesUpdated
     * callback, which uses it to decide whether to show a restore result toast.
     */
    private boolean awaitingRestore;

    @Override
    protected ViewGroup getContainerView() {
        return null; // No banner ads on the upgrade screen
    }

    private void bindViews() {
        ivClose = findViewById(R.id.ivClose);
        tvYouAreNow = findViewById(R.id.tvYouAreNow);
        tvUpdateNow = findViewById(R.id.tvUpdateNow);
        tvRestorePayment = findViewById(R.id.tvRestorePayment);
        tvPriceSubsForever = findViewById(R.id.tvPriceSubsForever);
        llOnetimePurchase = findViewById(R.id.llOnetimePurchase);
        llAlreadyPremiumUser = findViewById(R.id.llAlreadyPremiumUser);
    }

    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onUpdateClick(View v) {
        if (purchaseDetails != null) {
            BillingManager.Companion.getInstance(this).launchBillingFlow2(purchaseDetails, this);
        }
    }

    private void onOnetimePurchaseClick(View v) {
        // The product id depends on the app flavor; a product that is not found leaves the current
        // selection unchanged, and the click itself starts no purchase.
        String id = AppFlavor.isRadar ? "weather_radar_premium" : "weather_forecast_premium";
        ProductDetails product = BillingManager.Companion.getInstance(this).getProductDetails(id);
        if (product != null) {
            purchaseDetails = product;
        }
    }

    private void onRestoreClick(View v) {
        showRestoreDialog();
    }

    private void showRestoreDialog() {
        // Repeated taps while the dialog is open do not stack a second dialog.
        if (restoreDialog != null && restoreDialog.isShowing()) return;
        restoreDialog = new MaterialDialog.Builder(this)
            .title(R.string.restore_payment)
            .content(R.string.restore_purchases_desc)
            .negativeText(R.string.premium_restore_cancel)
            .positiveText(R.string.all_ok)
            .onPositive((dialog, which) -> {
                showProgressDialog();
                // The flag is set before the query so that the resulting onPurchasesUpdated
                // callback sees it.
                awaitingRestore = true;
                BillingManager.Companion.getInstance(this).queryPurchases();
            })
            .show();
    }

    private void updatePremiumUi(boolean premium) {
        // The non-premium branch does not show the one-time row itself; refreshProductPrice makes
        // it visible only once product details exist.
        if (premium) {
            llOnetimePurchase.setVisibility(View.GONE);
            tvUpdateNow.setVisibility(View.GONE);
            tvRestorePayment.setVisibility(View.GONE);
            tvYouAreNow.setVisibility(View.VISIBLE);
            llAlreadyPremiumUser.setVisibility(View.VISIBLE);
        } else {
            tvUpdateNow.setVisibility(View.VISIBLE);
            tvRestorePayment.setVisibility(View.VISIBLE);
            tvYouAreNow.setVisibility(View.GONE);
            llAlreadyPremiumUser.setVisibility(View.GONE);
            refreshProductPrice();
        }
    }

    private void refreshProductPrice() {
        String id = AppFlavor.isRadar ? "weather_radar_premium" : "weather_forecast_premium";
        ProductDetails product = BillingManager.Companion.getInstance(this).getProductDetails(id);
        // Without details, Update Now stays disabled at half opacity and the one-time row stays
        // hidden, as set in onCreate.
        if (product == null) return;
        tvUpdateNow.setEnabled(true);
        tvUpdateNow.setAlpha(1f);
        llOnetimePurchase.setVisibility(View.VISIBLE);
        ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
        if (offer != null) {
            tvPriceSubsForever.setText(offer.getFormattedPrice());
        }
        // Only fills a missing selection, so a product already chosen by a click is kept.
        if (purchaseDetails == null) {
            purchaseDetails = product;
        }
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        PurchaseListener.DefaultImpls.onPurchasesUpdated(this, purchases);
        if (awaitingRestore) {
            dismissDialog();
            // A null or empty list counts as nothing to restore.
            if (purchases != null && !purchases.isEmpty()) {
                DateUtils.showToast(this, R.string.restore_purchases_success, 1);
            } else {
                DateUtils.showToast(this, R.string.restore_purchases_empty, 1);
            }
        }
        // Cleared on every update, so later purchase updates that are not part of a restore show
        // no toast.
        awaitingRestore = false;
    }

    @Override
    public void onProductDetailsLoaded(List<ProductDetails> details) {
        // Closes the progress dialog opened in onCreate when details had to be fetched.
        dismissDialog();
        refreshProductPrice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_premium);
        bindViews();

        // Paired with removeListener in onDestroy.
        BillingManager.Companion.getInstance(this).addListener(this);

        ivClose.setOnClickListener(this::onBackClick);
        tvUpdateNow.setOnClickListener(this::onUpdateClick);
        llOnetimePurchase.setOnClickListener(this::onOnetimePurchaseClick);
        tvRestorePayment.setOnClickListener(this::onRestoreClick);

        CharSequence restoreText = getText(R.string.restore_payment);
        SpannableString spannable = new SpannableString(restoreText);
        // Underlines the whole label, from 0 to its length.
        spannable.setSpan(new UnderlineSpan(), 0, restoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRestorePayment.setText(spannable);

        // Purchase controls start disabled; refreshProductPrice enables them at once if details
        // are already cached.
        llOnetimePurchase.setVisibility(View.GONE);
        tvUpdateNow.setEnabled(false);
        tvUpdateNow.setAlpha(0.5f);
        refreshProductPrice();

        // Fetches only when nothing is cached, and onProductDetailsLoaded dismisses the progress
        // dialog shown here.
        if (!BillingManager.Companion.getInstance(this).hasProductDetails()) {
            showProgressDialog();
            BillingManager.Companion.getInstance(this).refreshProducts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.Companion.getInstance(this).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Premium state is re-read on every resume, so the screen reflects a purchase made while
        // it was in the background.
        boolean premium = PremiumManager.Companion.getInstance(this).isPremium();
        updatePremiumUi(premium);
    }

    @Override
    public void onConnectionLost() {
        PurchaseListener.DefaultImpls.onConnectionLost(this);
    }

    @Override
    public void onRefresh(boolean premium) {
        super.onRefresh(premium);
        updatePremiumUi(premium);
    }
}
