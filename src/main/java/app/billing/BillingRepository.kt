/*
 * Connects to the Play Billing client and turns store data into app state. Once setup succeeds, it
 * loads subscription product details into productsStateFlow and reads owned subscriptions. Those
 * purchases, and any purchase update, are filtered to PURCHASED and converted to entitlements.
 * Each entitlement is then saved through the DAO, published on entitlementsStateFlow and
 * acknowledged. connectToPlayBillingService must run first, because every other step is driven by
 * callbacks that follow a successful connection.
 */
package app.billing

import android.content.Context
import androidx.lifecycle.asLiveData
import app.attachment.ServicePair
import logging.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.prilera.billing.XEntitlement
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The repository is its own listener for connection state, purchase updates and product details,
 * so every client callback comes back into this object, and launch runs on its coroutineContext.
 */
class BillingRepository(
  val context: Context,
  val entitlementsDao: com.prilera.billing.EntitlementDao,
  val endpoint: ServicePair
) : CoroutineScope, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {

  /**
   * Holds the latest product details. It stays empty until onProductDetailsResponse succeeds.
   */
  private val endpointFlow = MutableStateFlow<List<ProductDetails>>(emptyList())
  private val pendingPurchases = ArrayList<Purchase>()

  /**
   * Created on first access, with this object as the purchases listener; pending purchases are
   * enabled only for one-time products.
   */
  val billingClient by lazy {
    BillingClient.newBuilder(context)
      .setListener(this)
      .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
      .build()
  }

  /**
   * This is the same flow object as endpointFlow.
   */
  val productsStateFlow = endpointFlow

  /** The entitlements last saved, for the screens that show the current plan. */
  val entitlementsStateFlow = MutableStateFlow<List<XEntitlement>>(emptyList())

  /**
   * One LiveData view of the products flow, created once on first access.
   */
  val productsLiveData by lazy { productsStateFlow.asLiveData() }

  // Built anew on every access
  override val coroutineContext: CoroutineContext
    get() = CoroutineName("billing-repository") + Dispatchers.Default + SupervisorJob()

  /**
   * Starts a connection only when the client is not ready; if it is already ready, nothing
   * happens. The result arrives in onBillingSetupFinished, and the two caught exceptions are only
   * logged.
   */
  fun connectToPlayBillingService() {
    try {
      Logger.debug("Called connectToPlayBillingService()")
      if (!billingClient.isReady) {
        billingClient.startConnection(this)
        return
      }
    } catch (e: IllegalStateException) {
      Logger.error(e)
    } catch (e: SecurityException) {
      Logger.error(e)
    }
  }

  /**
   * Reconnects right away through the same path used for the first connection.
   */
  override fun onBillingServiceDisconnected() {
    Logger.debug("Called onBillingServiceDisconnected()")
    connectToPlayBillingService()
  }

  override fun onBillingSetupFinished(billingResult: BillingResult) {
    when (billingResult.responseCode) {
      // On success, two things start side by side: a product-details query for every id in
      // SkuIds.subscriptionSkus, typed SUBS, and a reload of owned subscriptions.
      0 -> {
        Logger.debug("onBillingSetupFinished successfully")

        Logger.debug("Called queryProductDetails()")
        val productList = SkuIds.subscriptionSkus.map { productId ->
          QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        // The answer is delivered to onProductDetailsResponse, because this object is the
        // listener.
        billingClient.queryProductDetailsAsync(params, this)
        // queryExistingEntitlements suspends, so it runs in its own coroutine.
        launch { queryExistingEntitlements() }
      }
      3 -> {
        Logger.debug(billingResult.debugMessage)
      }
      else -> {
        Logger.debug(billingResult.debugMessage)
      }
    }
  }

  override fun onProductDetailsResponse(billingResult: BillingResult, result: QueryProductDetailsResult) {
    when (billingResult.responseCode) {
      0 -> {
        val productsList: List<ProductDetails> = result.productDetailsList
        // The whole list is replaced. After a failed response, the previous list stays.
        endpointFlow.value = productsList
      }
      else -> {
        Logger.warn(billingResult.debugMessage)
      }
    }
  }

  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    Logger.debug("Called onPurchasesUpdated()")
    when (billingResult.responseCode) {

      // The billing client is disconnected.
      -1 -> connectToPlayBillingService()

      // The purchase succeeded.
      0 -> {
        if (purchases != null) {
          // toSet drops duplicate Purchase entries before they are saved.
          val updated = purchases.toSet()
          launch {
            save(updated)
          }
        }
      }

      // The requested product is already owned.
      7 -> {
        Logger.debug(billingResult.debugMessage)
        // Re-reads owned subscriptions so the already-owned item is stored as an entitlement.
        launch { queryExistingEntitlements() }
      }

      // Any other error codes.
      else -> {
        Logger.error(billingResult.debugMessage)
      }
    }
  }

  /**
   * Persists first, then publishes, then acknowledges each token; the empty callback ignores each
   * acknowledgement result. An empty list stores and publishes no entitlements and acknowledges
   * nothing.
   */
  suspend fun updateEntitlements(entitlements: List<XEntitlement>) {
    Logger.debug("Called updateEntitlements()")
    entitlementsDao.save(entitlements)
    entitlementsStateFlow.value = entitlements

    entitlements.forEach { entitlement ->
      val acknowledgePurchaseParams =
        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(entitlement.purchaseToken).build()

      billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
    }
  }

  private suspend fun queryExistingEntitlements() {
    Logger.debug("Called queryExistingEntitlements()")
    // Only SUBS purchases are queried here, so the result holds no in-app purchases.
    val result =
      billingClient.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
      )

    save(result.purchasesList)
  }

  /**
   * Keeps only PURCHASED purchases. For example, three purchases with one pending give two
   * entitlements, and those two replace what updateEntitlements saved before.
   */
  private suspend fun save(purchases: Collection<Purchase>) {
    Logger.debug("Called save()")
    val entitlements =
      purchases
        .filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
        .map { purchase -> convertToEntitlement(purchase) }

    updateEntitlements(entitlements)
  }

  private fun convertToEntitlement(purchase: Purchase): XEntitlement {
    Logger.debug("Called convertToEntitlement()")
    // Only the first product id of a purchase is used; a purchase with no products gives null and
    // matches neither list.
    val sku = purchase.products.firstOrNull()

    return when {
      // inAppSkus is checked first, so an id found in both lists becomes "inapp".
      SkuIds.inAppSkus.contains(sku) -> {
        XEntitlement(purchase.purchaseToken, sku!!, "inapp", purchase.orderId, true, purchase.isAutoRenewing)
      }
      SkuIds.subscriptionSkus.contains(sku) -> {
        XEntitlement(purchase.purchaseToken, sku!!, "subs", purchase.orderId, true, purchase.isAutoRenewing)
      }
      else -> {
        // The exception leaves save and ends the launched coroutine, so nothing from that batch is
        // saved.
        throw IllegalArgumentException("Invalid sku type -> $sku")
      }
    }
  }
}
