package app.billing

/**
 * Play product ids of the plans the subscription screen sells.
 */
object SkuIds {

    /** Subscription plans, as the subscription screen names them. */
    val subscriptionSkus = listOf(
        "prilera_premium_yearly",
        "prilera_premium_monthly",
        "prilera_premium_bi_yearly",
        "plan.premium.monthly",
        "plan.premium.yearly",
        "plan.pro.monthly",
        "plan.pro.yearly",
        "plan.basic.monthly",
        "plan.basic.yearly",
    )

    /** One-time products; the subscription screen sells none. */
    val inAppSkus = emptyList<String>()
}
