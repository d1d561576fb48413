/*
 * An enum of four constants whose ordinals follow declaration order, PRIORITY_DO first.
 */
package io.dralatia.prilera.model;

public enum PriorityType {
    PRIORITY_DO,
    PRIORITY_PLAN,
    PRIORITY_DELEGATE,
    PRIORITY_LATER
}
