package model;

/**
 * Companion object of IconStyleType. It declares no members.
 */
public final class IconStyleTypeCompanion {
}
