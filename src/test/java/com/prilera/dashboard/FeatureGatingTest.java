/*
 * Checks, with CurrentUser objects built directly, that Feature.STATS follows the user's
 * membership type and that the list limits of FREE and PREMIUM order as the dashboard expects.
 * Both user overloads fill the remaining fields with fixed values, so only the membership differs
 * between cases.
 */
package com.prilera.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.feature.Feature;
import com.prilera.core.data.c503.CurrentUser;
import com.prilera.model.XMembership;
import com.prilera.model.type.MembershipType;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.ViewAsType;
import com.prilera.model.type.ViewType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gate the dashboard's stats button and its new-list button read: a feature and a limit taken
 * from the current user's membership (Feature, XMembership's limits from MembershipType).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeatureGatingTest {

    /**
     * Positional arguments; only the membership varies from call to call.
     */
    private static CurrentUser user(XMembership membership) {
        return new CurrentUser("u1", membership, "u1@example.com", "User", null, ViewType.INBOX, "u1",
                ViewAsType.LIST, ViewAsType.LIST, false, SortByType.DEFAULT, false);
    }

    private static CurrentUser user(MembershipType type) {
        // Limits come from the type itself, as the server helper in DashboardTest builds them.
        return user(new XMembership(1L, type, null, type.limits(), null));
    }

    @Test
    public void statsIsOffForFreeAndOnForPremium() {
        // A user whose membership came without one is FREE.
        assertFalse(Feature.STATS.isEnabled(user(new XMembership())));
        assertFalse(Feature.STATS.isEnabled(user(MembershipType.FREE)));
        assertTrue(Feature.STATS.isEnabled(user(MembershipType.PREMIUM)));
        // isAvailableIn asks the type alone, with no user involved.
        assertFalse(Feature.STATS.isAvailableIn(MembershipType.FREE));
        assertTrue(Feature.STATS.isAvailableIn(MembershipType.PREMIUM));
    }

    @Test
    public void premiumAllowsMoreListsThanFree() {
        int free = user(MembershipType.FREE).getMembership().getLimits().getMaxLists();
        int premium = user(MembershipType.PREMIUM).getMembership().getLimits().getMaxLists();
        // 10 is the cap DashboardTest expects in its limit toast.
        assertEquals(10, free);
        // On failure the message shows both counts.
        assertTrue("premium " + premium + " vs free " + free, premium > free);
    }
}
