/*
 * Base for rollout assignments; its static initializer sets version to 0 and registers both itself
 * and RolloutAssignment with one ColorUtils encoder.
 */
package app.rollout;

import app.encoding.RegistryBuilder;

public abstract class RolloutAssignmentBase {
    public static final int version;

    static {
        version = 0;
        RegistryBuilder builder = new RegistryBuilder();
        Class<RolloutAssignmentBase> baseClass = RolloutAssignmentBase.class;
        ColorUtils encoder = ColorUtils.INSTANCE;
        builder.register(baseClass, encoder);
        builder.register(RolloutAssignment.class, encoder);
    }
}
