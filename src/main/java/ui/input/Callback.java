/*
 * One-method listener: implementers react to onChanged, which takes nothing and returns nothing.
 */
package ui.input;

public interface Callback {
    void onChanged();
}
