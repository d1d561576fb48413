/*
 * Holds a single MainFragment in a final field, with no behavior of its own.
 */
package app.main;

import com.prilera.core.component.main.MainFragment;

public final class MainFragmentWrapper {
   public final MainFragment fragment;

   public MainFragmentWrapper(MainFragment fragment) {
      this.fragment = fragment;
   }
}
