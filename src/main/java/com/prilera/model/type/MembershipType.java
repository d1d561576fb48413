/*
 * Maps each membership tier to a set of limits. Every constant overrides the abstract limits()
 * with its own XMembershipLimits, and each call builds a new object. Callers get a tier's limits
 * by calling limits() on that constant.
 */
package com.prilera.model.type;

import androidx.annotation.Keep;

import com.prilera.model.XMembershipLimits;

/**
 * Keep stops code shrinking from removing or renaming the enum, so its constant names stay as
 * written.
 */
@Keep
public enum MembershipType {
    FREE {
        @Override
        public XMembershipLimits limits() {
            // All limits take their default values
            return new XMembershipLimits();
        }
    },
    BASIC {
        @Override
        public XMembershipLimits limits() {
            // Twelve flags come first, then four counts; the arguments are positional, so their
            // order must match the constructor's.
            return new XMembershipLimits(
                    false, false, false, false,
                    false, false, false, true,
                    true, false, true, false,
                    5,
                    20,
                    50,
                    2000);
        }
    },
    PRO {
        @Override
        public XMembershipLimits limits() {
            // The counts rise to 10, 30, 100 and 3000, up from BASIC's 5, 20, 50 and 2000.
            return new XMembershipLimits(
                    true, false, true, true,
                    false, false, false, true,
                    true, true, true, false,
                    10,
                    30,
                    100,
                    3000);
        }
    },
    PREMIUM {
        @Override
        public XMembershipLimits limits() {
            // Every flag is true here, and each count is the largest of the five tiers.
            return new XMembershipLimits(
                    true, true, true, true,
                    true, true, true, true,
                    true, true, true, true,
                    20,
                    100,
                    200,
                    10000);
        }
    },
    PLUS {
        @Override
        public XMembershipLimits limits() {
            // The arguments are the same as BASIC's, so the two tiers get equal limits.
            return new XMembershipLimits(
                    false, false, false, false,
                    false, false, false, true,
                    true, false, true, false,
                    5,
                    20,
                    50,
                    2000);
        }
    };

    /**
     * Each constant must supply its own body, so a new constant without one will not compile.
     */
    public abstract XMembershipLimits limits();
}
