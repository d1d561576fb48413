/*
 * Shows eight swipeable premium-feature pages with an action button and connects to an in-app
 * billing helper. onCreate binds the layout and wires the pager, page indicator, toolbar and
 * button listeners, then setUpBilling creates the helper and starts its setup. queryInventory,
 * purchase and subscribe all go through that helper. onActivityResult hands request codes 100 and
 * 101 back to it. handlePurchase turns a purchase's SKU into a stored purchase level and reveals
 * the badge. The attached flag is true from the start of onCreate until onDestroy, and isAdded
 * reports it.
 */
package io.dralatia.prilera.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.dralatia.prilera.R;
import io.dralatia.prilera.animation.Interpolators;
import io.dralatia.prilera.animation.anims.Anim;
import io.dralatia.prilera.lifecycle.AddedStateProvider;
import io.dralatia.prilera.databinding.GoPremiumBinding;
import io.dralatia.prilera.fragment.PremiumFeatureFragment;
import io.dralatia.prilera.billing.BillingHelper;
import io.dralatia.prilera.billing.Purchase;
import io.dralatia.prilera.billing.Sku;
import io.dralatia.prilera.util.BackHandler;
import io.dralatia.prilera.util.DayUtil;
import io.dralatia.prilera.util.DeviceUtil;
import io.dralatia.prilera.util.DisplayUtils;
import io.dralatia.prilera.util.Log;
import io.dralatia.prilera.util.UiUtils;

import com.d.c.a_2;

import java.util.ArrayList;
import java.util.List;

public final class GoPremiumActivity extends android.support.v7.a.m implements AddedStateProvider {
  static final String TAG = Log.makeTag(GoPremiumActivity.class);
  /**
   * Set true before super.onCreate and false after super.onDestroy, so isAdded is true for the
   * whole span between them.
   */
  private boolean attached;
  private FeaturePagerAdapter pagerAdapter;
  private BillingHelper billingHelper;
  private BillingHelper.InventoryListener inventoryListener;
  private BillingHelper.PurchaseFinishedListener purchaseListener;
  d.a.c_2 analytics;
  GoPremiumBinding binding;
  com.b.a.a_2 navIcon;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    attached = true;
    UiUtils.setStatusBarColor(this, R.color.app_statusbar_background);
    super.onCreate(savedInstanceState);

    binding = (GoPremiumBinding) android.a.e.a(this, R.layout.go_premium_activity);
    UiUtils.prepareContent(binding.container, false);
    // Top padding equal to the status bar height pushes the toolbar and indicator contents down by
    // that amount.
    binding.toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
    binding.pageIndicator.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);

    navIcon = new com.b.a.a_2(this, Color.GRAY, com.b.a.a_2.d_2.THIN);
    navIcon.a(com.b.a.a_2.b_2.ARROW);
    binding.toolbar.setNavigationIcon(navIcon);
    binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    // The adapter is kept in a field because onBackPressed asks it for the fragment on the current
    // page.
    binding.pager.setAdapter(pagerAdapter = new FeaturePagerAdapter(getFragmentManager()));
    binding.pager.a(true, new ParallaxPageTransformer());
    // With eight pages, an offscreen limit of 7 keeps every other page alive from any position.
    // From page 0, pages 1 to 7 stay created, so getFragmentAt normally finds a fragment for any
    // page.
    binding.pager.setOffscreenPageLimit(7);
    binding.pageIndicator.setViewPager(binding.pager);
    binding.pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
    binding.actionButton.setOnClickListener(new PremiumClickListener(this));

    analytics = d.a.c_2.a(this);
    setUpBilling();
  }

  private void setUpBilling() {
    inventoryListener = new InventoryQueryListener(this);
    purchaseListener = new PurchaseResultListener(this);
    billingHelper = new BillingHelper(this, DayUtil.join(this, new String[]{}));
    // queryInventory checks isSetupDone, so calling it before this setup has finished does
    // nothing.
    billingHelper.startSetup(new SetupFinishedListener(this));
  }

  /**
   * Maps the SKU to a level: ONE_TIME stores 2, either subscription SKU stores 3, and any other
   * SKU stores 1. The badge is then shown, which only happens if DeviceUtil.hasPurchase now
   * reports true.
   */
  private void handlePurchase(Purchase purchase) {
    String sku = purchase.getSku();
    if (Sku.ONE_TIME.equals(sku)) {
      DeviceUtil.setPurchaseLevel(this, 2);
    } else if (Sku.SECONDARY_SUBSCRIPTION.equals(sku) || Sku.PRIMARY_SUBSCRIPTION.equals(sku)) {
      DeviceUtil.setPurchaseLevel(this, 3);
    } else {
      DeviceUtil.setPurchaseLevel(this, 1);
    }
    showBadge();
  }

  /**
   * Requests one one-time SKU and two subscription SKUs in a single call, with results going to
   * inventoryListener. Any exception is logged and swallowed, so callers get no sign of failure.
   */
  final void queryInventory() {
    try {
      if (billingHelper.isSetupDone()) {
        List<String> oneTimePurchase = new ArrayList<>();
        oneTimePurchase.add(Sku.ONE_TIME);
        List<String> subscriptions = new ArrayList<>();
        subscriptions.add(Sku.PRIMARY_SUBSCRIPTION);
        subscriptions.add(Sku.SECONDARY_SUBSCRIPTION);
        billingHelper.queryInventoryAsync(true, oneTimePurchase, subscriptions, inventoryListener);
      }
    } catch (Exception e) {
      Log.error(TAG, "IAB: Error retrieving inventory", e);
    }
  }

  /**
   * The request code should be 100 or 101, because onActivityResult only forwards those two codes
   * to the billing helper. If launching fails, the error is logged and a long toast is shown;
   * nothing is rethrown.
   */
  public void purchase(String sku, int requestCode) {
    try {
      billingHelper.launchPurchaseFlow(this, sku, requestCode, purchaseListener, DeviceUtil.getPayload(this));
    } catch (Exception e) {
      Log.error(TAG, "Error processing purchase", e);
      Toast.makeText(this, R.string.your_purchase_cannot_be_processed_at_this_time, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Same pattern as purchase, but it launches the subscription flow and shows the
   * subscription-specific message on failure.
   */
  public void subscribe(String sku, int requestCode) {
    try {
      billingHelper.launchSubscriptionPurchaseFlow(this, sku, requestCode, purchaseListener, DeviceUtil.getPayload(this));
    } catch (Exception e) {
      Log.error(TAG, "Error processing subscription", e);
      Toast.makeText(this, R.string.your_subscription_cannot_be_processed_at_this_time, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Only acts when a purchase is recorded. The button text depends on isPremium, and the badge is
   * made visible and then faded to alpha 1 over 1000 ms.
   */
  private void showBadge() {
    if (DeviceUtil.hasPurchase(this)) {
      binding.badge.setVisibility(View.VISIBLE);
      binding.actionButton.setText(DeviceUtil.isPremium(this) ? R.string.start_enjoying_premium : R.string.start_enjoying_plus);
      Anim.to(binding.badge)
          .setListener(new BadgeAnimationListener(this))
          .setInterpolator(Interpolators.DEFAULT)
          .setDuration(1000)
          .animateAlpha(new float[]{1.0F})
          .start();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    attached = false;

    if (billingHelper != null) {
      try {
        // dispose is wrapped so that a failure is only logged. The field is then nulled, and
        // onActivityResult's null check skips any later results.
        billingHelper.dispose();
      } catch (Exception e) {
        Log.error(TAG, "IAB: Problem disposing helper", e);
      }
      billingHelper = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only codes 100 and 101 are forwarded, and only while the helper exists and is not disposed;
    // other codes are ignored.
    switch (requestCode) {
      case 100:
      case 101:
        if (billingHelper != null && !billingHelper.isDisposed()) {
          billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // The cast requires every tracked fragment to implement BackHandler. A position with no
    // tracked fragment yields null, and back handling then falls through to the pager logic.
    BackHandler currentFragment = (BackHandler) pagerAdapter.getFragmentAt(binding.pager.getCurrentItem());
    if (currentFragment == null || !currentFragment.onBackPressed()) {
      // If the page does not consume back, the first page leaves the activity. Any later page
      // steps back one page instead; for example, on page 3 back moves to page 2.
      if (binding.pager.getCurrentItem() == 0) {
        super.onBackPressed();
        finish();
        // Replaces the exit transition with the slide-in-left and slide-out-left animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
      } else {
        binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);
      }
    }
  }

  @Override
  public boolean isAdded() {
    return attached;
  }

  /**
   * Creates one PremiumFeatureFragment per position and records it in a SparseArray keyed by
   * position. The entry is dropped when the pager destroys that position, so the activity can look
   * up live page fragments.
   */
  private static final class FeaturePagerAdapter extends android.support.b.a.e {

    private final SparseArray<Fragment> fragments = new SparseArray<>();

    FeaturePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment a(int position) {
      // Positions 0 to 7 each pick a layout. Any other position leaves f null, and that null is
      // stored and returned.
      Fragment f = null;
      switch (position) {
        case 0: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment0); break;
        case 1: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment1); break;
        case 2: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment2); break;
        case 3: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment3); break;
        case 4: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment4); break;
        case 5: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment5); break;
        case 6: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment7); break;
        case 7: f = PremiumFeatureFragment.newInstance(R.layout.go_premium_feature_fragment8); break;
      }
      // Recording the fragment here is what lets getFragmentAt find it later; calling this method
      // again for a position replaces the entry.
      fragments.put(position, f);
      return f;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
      super.a(container, position, object);
      // Removing the entry keeps the map limited to fragments the pager still holds.
      fragments.remove(position);
    }

    @Override
    public int b() {
      // Eight pages, matching positions 0 to 7 in the switch above.
      return 8;
    }

    Fragment getFragmentAt(int position) {
      // Returns null for a position that was never created or has since been destroyed.
      return fragments.get(position);
    }
  }

  // Parallax effect for the feature pages while they are swiped.
  private final class ParallaxPageTransformer implements ViewPager.g {

    @Override
    public void a(View view, float position) {
      int pageWidth = view.getWidth();

      // Together these two checks cover the open range (-1, 1). The page receives -position *
      // pageWidth; for example, 0.25 on a 1000 px page gives -250, and 0 gives 0.
      if (0 <= position && position < 1) {
        a_2.d(view, -position * pageWidth);
      }

      if (position > -1 && position < 0) {
        a_2.d(view, -position * pageWidth);
      }

      // Outside (-1, 1), and at exactly 0, the method stops here. Child views therefore keep
      // whatever values the last in-range call gave them.
      if (position <= -1 || position >= 1) {
        return;
      } else if (position == 0) {
        return;
      } else { // (-1,0) or (0,1)

        // Each child found gets position * pageWidth, which is opposite in sign to the page's
        // value, plus 1 - |position|. At 0.25 on a 1000 px page, that is 250 and 0.75.
        View a00 = view.findViewById(R.id.a00);
        if (a00 != null) {
          a_2.d(a00, position * pageWidth);
          a_2.a(a00, 1f - Math.abs(position));
        }

        View welcomeFragment = view.findViewById(R.id.welcome_fragment);
        if (welcomeFragment != null) {
          a_2.a(welcomeFragment, 1f - Math.abs(position));
        }

        View tvHeading = view.findViewById(R.id.tvHeading);
        if (tvHeading != null) {
          a_2.d(tvHeading, position * pageWidth);
          a_2.a(tvHeading, 1f - Math.abs(position));
        }

        View tvDescription = view.findViewById(R.id.tvDescription);
        if (tvDescription != null) {
          a_2.d(tvDescription, position * pageWidth);
          a_2.a(tvDescription, 1f - Math.abs(position));
        }


        // Offsets are converted from dp to px. X is negative and Y positive, and the
        // translateFeature helpers rely on those signs for their range checks.
        float numCellsX = -DisplayUtils.dpToPx(70);
        float numCellsY = DisplayUtils.dpToPx(140);
        // Because 0 has already returned, this branch handles only (0, 1), and the else branch
        // handles (-1, 0).
        if (position >= 0) {
          View vSmartphone1 = view.findViewById(R.id.vSmartphone1);
          View vSmartphoneMain1 = view.findViewById(R.id.vSmartphoneMain1);
          View vSmartphoneContentFab1 = view.findViewById(R.id.vSmartphoneContentFab1);
          // Only vSmartphone1 is null-checked, so a layout that has it must also have the main and
          // fab views. Because pageWidth / 2 is integer division, a 1001 px page at 0.5 gives 500
          // * 0.5 = 250.
          if (vSmartphone1 != null) {
            a_2.d(vSmartphone1, pageWidth / 2 * position);
            a_2.d(vSmartphoneMain1, pageWidth / 2 * position);
            a_2.d(vSmartphoneContentFab1, pageWidth / 2 * position);
          }

          View vFeature1 = view.findViewById(R.id.vFeature1);
          if (vFeature1 != null) {
            // Each feature view found on this side also gets the welcome_feature_elevation
            // dimension on every call.
            android.support.v4.view.ak.d(vFeature1, getResources().getDimension(R.dimen.welcome_feature_elevation));
            // vFeature1 moves linearly and is not clamped. At position 0.5 with numCellsX -70 and
            // numCellsY 140, it gets -35, 70, and 0.5 for both b and c.
            a_2.d(vFeature1, position * numCellsX);
            a_2.e(vFeature1, position * numCellsY);
            a_2.b(vFeature1, 1 - position);
            a_2.c(vFeature1, 1 - position);
          }

          View vFeature2 = view.findViewById(R.id.vFeature2);
          if (vFeature2 != null) {
            android.support.v4.view.ak.d(vFeature2, getResources().getDimension(R.dimen.welcome_feature_elevation));
            // vFeature2 to vFeature7 use factor 2, so they reach their limits at half a page.
            translateFeatureRight(position, numCellsX, numCellsY, 2, vFeature2);
          }

          View vFeature3 = view.findViewById(R.id.vFeature3);
          if (vFeature3 != null) {
            android.support.v4.view.ak.d(vFeature3, getResources().getDimension(R.dimen.welcome_feature_elevation));
            translateFeatureRight(position, numCellsX, numCellsY, 2, vFeature3);
          }

          View vFeature4 = view.findViewById(R.id.vFeature4);
          if (vFeature4 != null) {
            android.support.v4.view.ak.d(vFeature4, getResources().getDimension(R.dimen.welcome_feature_elevation));
            translateFeatureRight(position, numCellsX, numCellsY, 2, vFeature4);
          }

          View vFeature5 = view.findViewById(R.id.vFeature5);
          if (vFeature5 != null) {
            android.support.v4.view.ak.d(vFeature5, getResources().getDimension(R.dimen.welcome_feature_elevation));
            translateFeatureRight(position, numCellsX, numCellsY, 2, vFeature5);
          }

          View vFeature6 = view.findViewById(R.id.vFeature6);
          if (vFeature6 != null) {
            android.support.v4.view.ak.d(vFeature6, getResources().getDimension(R.dimen.welcome_feature_elevation));
            translateFeatureRight(position, numCellsX, numCellsY, 2, vFeature6);
          }

          View vFeature7 = view.findViewById(R.id.vFeature7);
          if (vFeature7 != null) {
            android.support.v4.view.ak.d(vFeature7, getResources().getDimension(R.dimen.welcome_feature_elevation));
            translateFeatureRight(position, numCellsX, numCellsY, 2, vFeature7);
          }

        } else {
          View vFeature1 = view.findViewById(R.id.vFeature1);
          if (vFeature1 != null) {
            translateFeatureLeft(position, numCellsX, numCellsY, 2, vFeature1);
          }

          View vFeature2 = view.findViewById(R.id.vFeature2);
          if (vFeature2 != null) {
            translateFeatureLeft(position, numCellsX, numCellsY, 2, vFeature2);
          }

          View vFeature3 = view.findViewById(R.id.vFeature3);
          if (vFeature3 != null) {
            translateFeatureLeft(position, numCellsX, numCellsY, 2, vFeature3);
          }

          View vFeature4 = view.findViewById(R.id.vFeature4);
          if (vFeature4 != null) {
            translateFeatureLeft(position, numCellsX, numCellsY, 2, vFeature4);
          }

          View vFeature5 = view.findViewById(R.id.vFeature5);
          if (vFeature5 != null) {
            translateFeatureLeft(position, numCellsX, numCellsY, 2, vFeature5);
          }

          View vFeature6 = view.findViewById(R.id.vFeature6);
          if (vFeature6 != null) {
            translateFeatureLeft(position, numCellsX, numCellsY, 2, vFeature6);
          }

          // vFeature7 is null-checked but its three smartphone views rely only on the vSmartphone7
          // check. They get pageWidth / 2 * position, as on the right side.
          View vFeature7 = view.findViewById(R.id.vFeature7);
          if (vFeature7 != null) {
            View vSmartphone7 = view.findViewById(R.id.vSmartphone7);
            View vSmartphoneMain7 = view.findViewById(R.id.vSmartphoneMain7);
            View vSmartphoneContentFab7 = view.findViewById(R.id.vSmartphoneContentFab7);
            if (vSmartphone7 != null) {
              a_2.d(vSmartphone7, pageWidth / 2 * position);
              a_2.d(vSmartphoneMain7, pageWidth / 2 * position);
              a_2.d(vSmartphoneContentFab7, pageWidth / 2 * position);
            }

            // At position -0.5 with numCellsX -70 and pageWidth 1000, this gives -35 + (-250) =
            // -285. The Y value is 70, and b and c get 0.5.
            a_2.d(vFeature7, -position * numCellsX + pageWidth / 2 * position);
            a_2.e(vFeature7, -position * numCellsY);
            a_2.b(vFeature7, 1 + position);
            a_2.c(vFeature7, 1 + position);
          }

        }

        // The divisors differ in type. pageWidth / 3 is integer division, while / 2f and / 2.5f
        // are float. For a 1000 px page, that gives 333, 500 and 400 per unit of position.
        View a01 = view.findViewById(R.id.a01);
        View a02 = view.findViewById(R.id.a02);
        View a03 = view.findViewById(R.id.a03);
        View a04 = view.findViewById(R.id.a04);
        View a05 = view.findViewById(R.id.a05);
        View a06 = view.findViewById(R.id.a06);
        View a07 = view.findViewById(R.id.a07);
        View a08 = view.findViewById(R.id.a08);
        if (a01 != null) {
          a_2.d(a01, (pageWidth / 2f) * position);
        }

        if (a02 != null) {
          a_2.d(a02, (pageWidth / 2f) * position);
        }

        if (a03 != null) {
          a_2.d(a03, (pageWidth / 2f) * position);
        }

        if (a04 != null) {
          a_2.d(a04, (pageWidth / 3) * position);
        }

        if (a05 != null) {
          a_2.d(a05, (pageWidth / 3) * position);
        }

        if (a06 != null) {
          a_2.d(a06, (pageWidth / 2.5f) * position);
        }

        if (a07 != null) {
          a_2.d(a07, (pageWidth / 2.5f) * position);
        }

        if (a08 != null) {
          a_2.d(a08, (pageWidth / 2.5f) * position);
        }

      }
    }

    /**
     * For position in (-1, 0), v = -position * factor lies in (0, 2). Values are in range only
     * while v ≤ 1, and outside that range X, Y and alpha all reset to 0. At -0.25 with factor 2, v
     * is 0.5, giving -35, 70 and 0.5. At -0.75, v is 1.5 and all three become 0.
     */
    private void translateFeatureLeft(float position, float numCellsX, float numCellsY, float factor, View vFeature2) {
      float v = -position * factor;
      float translateX = numCellsX * v;
      if (translateX < numCellsX || translateX > 0) {
        translateX = 0;
      }
      float translateY = numCellsY * v;
      if (translateY > numCellsY || translateY < 0) {
        translateY = 0;
      }
      float alpha = 1 - v;
      if (alpha > 1 || alpha < 0) {
        alpha = 0;
      }
      a_2.d(vFeature2, translateX);
      a_2.e(vFeature2, translateY);
      a_2.b(vFeature2, alpha);
      a_2.c(vFeature2, alpha);
    }

    // Out-of-range offsets stay at their limits here, unlike translateFeatureLeft which resets them to zero.
    private void translateFeatureRight(float position, float numCellsX, float numCellsY, float factor, View vFeature2) {
      // At 0.25 with factor 2, v is 0.5, giving -35, 70 and 0.5. At 0.75, v is 1.5: X is held at
      // -70, Y at 140, and alpha becomes 0.
      float v = position * factor;
      float translateX = numCellsX * v;
      if (translateX < numCellsX || translateX > 0) {
        translateX = numCellsX;
      }
      float translateY = numCellsY * v;
      if (translateY > numCellsY || translateY < 0) {
        translateY = numCellsY;
      }
      float alpha = 1 - v;
      if (alpha > 1 || alpha < 0) {
        alpha = 0;
      }
      a_2.d(vFeature2, translateX);
      a_2.e(vFeature2, translateY);
      a_2.b(vFeature2, alpha);
      a_2.c(vFeature2, alpha);
    }

  }

}
