package app.sync;

/**
 * The companion of IconQueryHolder; it holds nothing.
 */
public final class IconQueryCompanion {
}
