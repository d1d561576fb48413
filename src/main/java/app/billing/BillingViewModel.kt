/*
 * Exposes the repository's product and entitlement flows to the UI, starts the billing connection
 * when created and ends it when cleared. It also opens the purchase flow for a chosen
 * subscription, whose outcome arrives in the repository's onPurchasesUpdated.
 */
package app.billing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import logging.Logger
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class BillingViewModel
@Inject
constructor(val repository: BillingRepository) : ViewModel() {

  // Builds its own LiveData from the flow, while products reuses the repository's shared instance.
  val productsState by lazy { repository.productsStateFlow.asLiveData() }

  val products by lazy { repository.productsLiveData }

  /** The products the store offers, as they arrive. */
  val connectionState = repository.productsStateFlow

  /** The entitlements last saved. */
  val entitlements = repository.entitlementsStateFlow

  init {
    viewModelScope.launch { repository.connectToPlayBillingService() }
  }

  override fun onCleared() {
    try {
      repository.billingClient.endConnection()
      Logger.debug("Called onRelease()")
    } catch (e: Exception) {
      Logger.error(e, "Error closing billing connections")
    }
  }

  fun launchBillingFlow(activity: FragmentActivity, product: ProductDetails) {
    Logger.debug("Called launchBillingFlow()")
    // Takes the first subscription offer; a product without subscription offers throws here.
    val offer = product.subscriptionOfferDetails!![0]

    val params =
      BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
        .setOfferToken(offer.offerToken)
        .build()
        .let { param ->
          BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(param)).build()
        }

    // The purchase result is delivered to the repository's listener, not returned here.
    repository.billingClient.launchBillingFlow(activity, params)
  }
}
