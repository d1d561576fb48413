/*
 * Immutable value holding one rollout assignment: rollout and variant ids, a parameter key and
 * value, and a template version. Equality, hashing and the string form all use the same five
 * fields, so instances with matching fields act as the same map key or set member.
 */
package app.rollout;

public final class RolloutAssignment extends RolloutAssignmentBase {
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    /**
     * All four strings must be non-null, because equals and hashCode call methods on them
     * directly.
     */
    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The argument is accepted as any RolloutAssignmentBase and then cast to RolloutAssignment
        // before the fields are compared.
        if (o instanceof RolloutAssignmentBase) {
            RolloutAssignment that = (RolloutAssignment) ((RolloutAssignmentBase) o);
            return this.rolloutId.equals(that.rolloutId)
                    && this.variantId.equals(that.variantId)
                    && this.parameterKey.equals(that.parameterKey)
                    && this.parameterValue.equals(that.parameterValue)
                    && this.templateVersion == that.templateVersion;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in that field's
        // hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= rolloutId.hashCode();
        h$ *= 1000003;
        h$ ^= variantId.hashCode();
        h$ *= 1000003;
        h$ ^= parameterKey.hashCode();
        h$ *= 1000003;
        h$ ^= parameterValue.hashCode();
        h$ *= 1000003;
        // The long is folded to 32 bits by XORing its high and low halves; for example,
        // 0x100000002 gives 1 ^ 2 = 3.
        h$ ^= (int) (this.templateVersion >>> 32 ^ this.templateVersion);
        return h$;
    }

    @Override
    public final String toString() {
        return "RolloutAssignment{"
                + "rolloutId=" + rolloutId + ", "
                + "variantId=" + variantId + ", "
                + "parameterKey=" + parameterKey + ", "
                + "parameterValue=" + parameterValue + ", "
                + "templateVersion=" + templateVersion
                + "}";
    }
}
