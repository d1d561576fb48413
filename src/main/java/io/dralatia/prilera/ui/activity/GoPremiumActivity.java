/*
 * Sells the paid plans and shows the owned plan. onCreate wires the plan buttons and calls
 * setupBilling, which builds the billing helper; after a successful setup queryInventory runs, and
 * its listener fills in store prices, hides the Plus offer when something is owned and stores the
 * plan found in Preferences. A button launches a purchase or subscription flow whose result comes
 * back through onActivityResult to the helper and then to onPurchaseFinished. That records the
 * plan by SKU and, for paid plans, switches to the animated premium panel.
 */
package io.dralatia.prilera.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import widget.menu.icon.IconDrawable;

import analytics.client.Analytics;

import support.compat.core.content.ColorCompat;

import io.dralatia.prilera.R;
import io.dralatia.prilera.billing.BillingHelper;
import io.dralatia.prilera.billing.BillingPurchase;
import io.dralatia.prilera.billing.BillingResult;
import io.dralatia.prilera.billing.BillingSkus;
import io.dralatia.prilera.common.animation.AnimConstants;
import io.dralatia.prilera.core.animation.anims.Anim;
import io.dralatia.prilera.databinding.GoPremiumBinding;
import io.dralatia.prilera.util.ActivityUtils;
import io.dralatia.prilera.util.DayOfWeekUtil;
import io.dralatia.prilera.util.Defaults;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public final class GoPremiumActivity extends AppCompatActivity {
    private static final String TAG = Logger.make(GoPremiumActivity.class);

    GoPremiumBinding binding;
    Analytics analytics;

    /**
     * Created in setupBilling and set to null in onDestroy; onActivityResult checks for null and
     * disposal before using it.
     */
    private BillingHelper billingHelper;
    private BillingHelper.QueryInventoryFinishedListener inventoryListener;
    private BillingHelper.OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Each plan has two SKUs and either one selects it; an SKU matching none resets the plan to
     * free. The plan is stored before updatePremiumUi because that method reads it back from
     * Preferences.
     */
    private void handlePurchase(BillingPurchase purchase) {
        String sku = purchase.getSku();
        if (BillingSkus.PLUS_SKU.equals(sku) || BillingSkus.PLUS_SKU_2.equals(sku)) {
            // The fixed amounts passed here (4, 16, 2) are what analytics records in USD, whatever
            // price the store charged.
            logPurchase(purchase, "Plus", "Purchase", 4);
            Preferences.setPlan(Preferences.PLUS);
        } else if (BillingSkus.YEARLY_SKU.equals(sku) || BillingSkus.YEARLY_SKU_2.equals(sku)) {
            logPurchase(purchase, "Premium Yearly", "Subscription", 16);
            Preferences.setPlan(Preferences.PREMIUM);
        } else if (BillingSkus.MONTHLY_SKU.equals(sku) || BillingSkus.MONTHLY_SKU_2.equals(sku)) {
            logPurchase(purchase, "Premium Monthly", "Subscription", 2);
            Preferences.setPlan(Preferences.PREMIUM);
        } else {
            Preferences.setPlan(Preferences.FREE);
        }
        updatePremiumUi();
    }

    private void logPurchase(BillingPurchase purchase, String itemName, String itemType, double price) {
        Answers.getInstance().logPurchase(
            new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(price))
                .putCurrency(Currency.getInstance("USD"))
                .putItemName(itemName)
                .putItemType(itemType)
                .putItemId(purchase.getSku())
                .putCustomAttribute("Order ID", purchase.getOrderId())
                .putSuccess(true));
    }

    /**
     * Inventory is queried only after setup succeeds; a failed setup is only logged, so labels and
     * the stored plan stay unchanged.
     */
    public static void onSetupFinished(GoPremiumActivity activity, BillingResult result) {
        if (!result.isSuccess()) {
            Logger.warning(TAG, "IAB: Problem setting up In-app Billing: " + result);
        } else {
            activity.queryInventory();
        }
    }

    public static void onPurchaseFinished(GoPremiumActivity activity, BillingResult result, BillingPurchase purchase) {
        if (result.isSuccess()) {
            activity.handlePurchase(purchase);
        } else {
            Logger.warning(TAG, "Error processing purchase: " + result);
            Toast.makeText(activity, R.string.your_purchase_cannot_be_processed_at_this_time, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Yearly goes through the subscription flow with request code 101, the same code monthly uses.
     */
    public static void onYearlyClick(GoPremiumActivity activity, View view) {
        activity.subscribe(BillingSkus.YEARLY_SKU, 101);
    }

    public static void onStartClick(GoPremiumActivity activity, View view) {
        activity.onBackPressed();
    }

    private void queryInventory() {
        try {
            // Does nothing while the helper is not ready. One-time Plus SKUs and subscription SKUs
            // are passed as separate lists.
            if (billingHelper.isReady()) {
                List<String> inappSkus = new ArrayList<>();
                inappSkus.add(BillingSkus.PLUS_SKU);
                inappSkus.add(BillingSkus.PLUS_SKU_2);

                List<String> subSkus = new ArrayList<>();
                subSkus.add(BillingSkus.MONTHLY_SKU);
                subSkus.add(BillingSkus.MONTHLY_SKU_2);
                subSkus.add(BillingSkus.YEARLY_SKU);
                subSkus.add(BillingSkus.YEARLY_SKU_2);

                billingHelper.queryInventoryAsync(true, inappSkus, subSkus, inventoryListener);
            }
        } catch (Exception e) {
            Logger.error(TAG, "IAB: Error retrieving inventory", e);
        }
    }

    private void updatePremiumUi() {
        // A free plan changes nothing here. A paid plan hides the offers and shows the premium
        // panel, coloured by whether it is Premium or Plus.
        if (Preferences.isPaid()) {
            binding.plansLayout.setVisibility(View.GONE);
            binding.premiumLayout.setVisibility(View.VISIBLE);
            if (Preferences.isPremium()) {
                binding.startButton.setText(R.string.start_enjoying_premium);
                binding.startButton.setBackgroundColor(ColorCompat.getColor(this, R.color.premium_color));
                Defaults.tint(this, binding.accentIcon, R.color.premium_color);
            } else {
                binding.startButton.setText(R.string.start_enjoying_plus);
                binding.startButton.setBackgroundColor(ColorCompat.getColor(this, R.color.plus_color));
                Defaults.tint(this, binding.accentIcon, R.color.plus_color);
            }

            // The premium panel fades to full opacity over 1000 ms.
            Anim anim = Anim.create(binding.premiumLayout);
            anim.setListener(new PremiumAnimationListener(this));
            anim.setInterpolator(AnimConstants.INTERPOLATOR);
            anim.setDuration(1000L);
            anim.setAlpha2(new float[]{1.0f});
            anim.start();
        }
    }

    private void setupBilling() {
        inventoryListener = (result, inventory) -> {
            // A null or failed result returns early, leaving the price labels and the stored plan
            // as they were.
            if (result == null || !result.isSuccess()) {
                Logger.warning(TAG, "IAB: Inventory cannot be retrieved: " + result);
                return;
            }

            // For each product the first SKU's details win and the second is read only when the
            // first has none. Views are looked up by id and null-checked instead of taken from the
            // binding.
            if (inventory.hasDetails(BillingSkus.PLUS_SKU)) {
                TextView tvPlusPrice = (TextView) findViewById(R.id.tvPlusPrice);
                if (tvPlusPrice != null) {
                    tvPlusPrice.setText(getString(R.string.x_one_time, inventory.getSkuDetails(BillingSkus.PLUS_SKU).getPrice()));
                }
            } else if (inventory.hasDetails(BillingSkus.PLUS_SKU_2)) {
                TextView tvPlusPrice = (TextView) findViewById(R.id.tvPlusPrice);
                if (tvPlusPrice != null) {
                    tvPlusPrice.setText(getString(R.string.x_one_time, inventory.getSkuDetails(BillingSkus.PLUS_SKU_2).getPrice()));
                }
            }

            if (inventory.hasDetails(BillingSkus.MONTHLY_SKU)) {
                TextView tvPremiumMonthlyPrice = (TextView) findViewById(R.id.tvPremiumMonthlyPrice);
                if (tvPremiumMonthlyPrice != null) {
                    tvPremiumMonthlyPrice.setText(getString(R.string.x_per_month_abrev, inventory.getSkuDetails(BillingSkus.MONTHLY_SKU).getPrice()));
                }
            } else if (inventory.hasDetails(BillingSkus.MONTHLY_SKU_2)) {
                TextView tvPremiumMonthlyPrice = (TextView) findViewById(R.id.tvPremiumMonthlyPrice);
                if (tvPremiumMonthlyPrice != null) {
                    tvPremiumMonthlyPrice.setText(getString(R.string.x_per_month_abrev, inventory.getSkuDetails(BillingSkus.MONTHLY_SKU_2).getPrice()));
                }
            }

            // The yearly price is shown per month: micros / 1e6 / 12, so 23990000 micros gives
            // 23.99 / 12 ≈ 1.999, which the default-locale currency format with the SKU's currency
            // shows as $2.00 for USD in a US locale.
            if (inventory.hasDetails(BillingSkus.YEARLY_SKU)) {
                TextView tvPremiumYearlyPrice = (TextView) findViewById(R.id.tvPremiumYearlyPrice);
                if (tvPremiumYearlyPrice != null) {
                    try {
                        BillingSkus d = inventory.getSkuDetails(BillingSkus.YEARLY_SKU);
                        NumberFormat format = NumberFormat.getCurrencyInstance();
                        format.setCurrency(Currency.getInstance(d.getPriceCurrencyCode()));
                        tvPremiumYearlyPrice.setText(getString(R.string.x_per_month_abrev, format.format(d.getPriceAmountMicros() / 1e6f / 12.0f)));
                    } catch (Exception e) {
                        tvPremiumYearlyPrice.setText(getString(R.string.x_per_month_abrev, String.valueOf(inventory.getSkuDetails(BillingSkus.YEARLY_SKU).getPriceAmountMicros() / 1e6f / 12.0f)));
                    }
                }
            } else if (inventory.hasDetails(BillingSkus.YEARLY_SKU_2)) {
                TextView tvPremiumYearlyPrice = (TextView) findViewById(R.id.tvPremiumYearlyPrice);
                if (tvPremiumYearlyPrice != null) {
                    try {
                        BillingSkus d = inventory.getSkuDetails(BillingSkus.YEARLY_SKU_2);
                        NumberFormat format = NumberFormat.getCurrencyInstance();
                        format.setCurrency(Currency.getInstance(d.getPriceCurrencyCode()));
                        tvPremiumYearlyPrice.setText(getString(R.string.x_per_month_abrev, format.format(d.getPriceAmountMicros() / 1e6f / 12.0f)));
                    } catch (Exception e) {
                        tvPremiumYearlyPrice.setText(getString(R.string.x_per_month_abrev, String.valueOf(inventory.getSkuDetails(BillingSkus.YEARLY_SKU_2).getPriceAmountMicros() / 1e6f / 12.0f)));
                    }
                }
            }

            // && binds tighter than ||, so each SKU is tested as its own pair. A purchase in state
            // 0 under any of the four subscription SKUs wins over Plus; only without one are the
            // Plus SKUs checked, and with neither the plan becomes free.
            if (inventory.hasPurchase(BillingSkus.YEARLY_SKU)
                && inventory.getPurchase(BillingSkus.YEARLY_SKU).getPurchaseState() == 0
                || inventory.hasPurchase(BillingSkus.MONTHLY_SKU)
                && inventory.getPurchase(BillingSkus.MONTHLY_SKU).getPurchaseState() == 0
                || inventory.hasPurchase(BillingSkus.YEARLY_SKU_2)
                && inventory.getPurchase(BillingSkus.YEARLY_SKU_2).getPurchaseState() == 0
                || inventory.hasPurchase(BillingSkus.MONTHLY_SKU_2)
                && inventory.getPurchase(BillingSkus.MONTHLY_SKU_2).getPurchaseState() == 0) {

                //subscribed to monthly or yearly
                View llPlus = findViewById(R.id.llPlus);
                if (llPlus != null) {
                    llPlus.setVisibility(View.GONE);
                }
                // Only Preferences changes on this path; updatePremiumUi is not called, so the
                // premium panel stays hidden.
                Preferences.setPlan(Preferences.PREMIUM);
            } else if (inventory.hasPurchase(BillingSkus.PLUS_SKU)
                && inventory.getPurchase(BillingSkus.PLUS_SKU).getPurchaseState() == 0
                || inventory.hasPurchase(BillingSkus.PLUS_SKU_2)
                && inventory.getPurchase(BillingSkus.PLUS_SKU_2).getPurchaseState() == 0) {

                //purchased plus
                View llPlus = findViewById(R.id.llPlus);
                if (llPlus != null) {
                    llPlus.setVisibility(View.GONE);
                }
                Preferences.setPlan(Preferences.PLUS);
            } else {
                Preferences.setPlan(Preferences.FREE);
            }
        };
        // Must be set before any flow launches, since purchase and subscribe pass it to the
        // helper.
        purchaseListener = new PurchaseFinishedListener(this);

        // The key given to the helper comes from DayOfWeekUtil.buildKey over eight string
        // resources in this order.
        String base64EncodedPublicKey = DayOfWeekUtil.buildKey(
            this,
            new String[]{
                getString(R.string.f1b_key),
                getString(R.string.f2b_key),
                getString(R.string.f3b_key),
                getString(R.string.f4b_key),
                getString(R.string.f5b_key),
                getString(R.string.f6b_key),
                getString(R.string.f7b_key),
                getString(R.string.f8b_key)});

        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        // queryInventory also checks isReady, so a query before setup completes does nothing.
        billingHelper.startSetup(new SetupFinishedListener(this));
    }

    /**
     * One-time purchase flow. The checkout is logged before launching, so it counts even if the
     * launch throws; a failure is logged and shown as a toast.
     */
    public void purchase(String sku, int requestCode) {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
            .putItemCount(1)
            .putCustomAttribute("Sku", sku));
        try {
            billingHelper.launchPurchaseFlow(this, sku, requestCode, purchaseListener, Preferences.getPayload());
        } catch (Exception e) {
            Logger.error(TAG, "Error processing purchase", e);
            Toast.makeText(this, R.string.your_purchase_cannot_be_processed_at_this_time, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as purchase but through the subscription flow, with its own error text.
     */
    public void subscribe(String sku, int requestCode) {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
            .putItemCount(1)
            .putCustomAttribute("Sku", sku));
        try {
            billingHelper.launchSubscriptionPurchaseFlow(this, sku, requestCode, purchaseListener, Preferences.getPayload());
        } catch (Exception e) {
            Logger.error(TAG, "Error processing subscription", e);
            Toast.makeText(this, R.string.your_subscription_cannot_be_processed_at_this_time, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 100 (one-time purchase) and 101 (subscriptions) belong to billing;
        // any other result is ignored.
        switch (requestCode) {
            case 100:
            case 101: {
                // After onDestroy the helper is null, so a late result is dropped instead of
                // handled.
                if (billingHelper != null && !billingHelper.isDisposed()) {
                    try {
                        //noinspection ConstantConditions
                        billingHelper.handleActivityResult(requestCode, resultCode, data);
                    } catch (Exception e) {
                        Logger.warning(TAG, "Error processing purchase: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
                        Toast.makeText(this, R.string.your_purchase_cannot_be_processed_at_this_time, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called explicitly so the slide transition runs as the activity leaves.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        ActivityUtils.applyTheme(this, Defaults.getTheme());
        super.onCreate(savedInstanceState);
        binding = (GoPremiumBinding) DataBindingUtil.setContentView(this, R.layout.go_premium_activity);
        ActivityUtils.setFitsSystemWindows(binding.root, false);
        // With fitsSystemWindows off, top padding equal to the status bar height keeps content
        // below the status bar.
        binding.root.setPadding(0, Defaults.getStatusBarHeight(), 0, 0);

        IconDrawable navIcon = new IconDrawable(this, Color.GRAY, IconDrawable.Stroke.THIN);
        navIcon.setState(IconDrawable.IconState.ARROW);
        binding.toolbar.setNavigationIcon(navIcon);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Plus uses the one-time flow with request code 100; monthly uses the subscription flow
        // with 101.
        binding.plusButton.setOnClickListener(v -> purchase(BillingSkus.PLUS_SKU, 100));
        binding.yearlyButton.setOnClickListener(new YearlyClickListener(this));
        binding.monthlyButton.setOnClickListener(v -> subscribe(BillingSkus.MONTHLY_SKU, 101));
        binding.startButton.setOnClickListener(new StartClickListener(this));
        analytics = Analytics.getInstance(this);

        // Billing is set up last, after the binding exists, because its callbacks reach views and
        // updatePremiumUi reads the binding.
        setupBilling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (billingHelper != null) {
            try {
                // dispose may throw; the helper is nulled either way so later results are skipped.
                billingHelper.dispose();
            } catch (Exception e) {
                Logger.error(TAG, "IAB: Problem disposing helper", e);
            }
            billingHelper = null;
        }
    }
}
