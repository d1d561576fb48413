/*
 * Carries one MainFragment reference, fixed at construction, with no other state.
 */
package app.main;

import com.prilera.core.component.main.MainFragment;

public final class MainFragmentHolder {
   public final MainFragment fragment;

   public MainFragmentHolder(MainFragment fragment) {
      this.fragment = fragment;
   }
}
