package app.billing;

/**
 * Holder of the free-trial-period conversion that SkuDetailsDao_Impl checks for before it converts
 * a period. It declares no members of its own; the DAO converts with Duration.toString() and
 * Duration.parse().
 */
public final class BillingViewModelCompanion {
    public static final BillingViewModelCompanion Companion = new BillingViewModelCompanion();
}
