/*
 * Handles an event passed to invoke on behalf of a MainFragment, and the constructor's variant
 * decides which event code it acts on. Variant 0 acts only when field a is 2 and the event carries
 * a PendingIntent. Variant 1, or any other value, acts only when field a is 3. In both cases the
 * event and the fragment's host activity go to the client held in playServicesClient, and invoke
 * always returns y_2.a.
 */
package app.main;

import H8.y_2;

import android.app.PendingIntent;

import androidx.fragment.app.FragmentActivity;

import com.prilera.core.component.main.MainFragment;

public final class MainFragmentCallback implements V8.l_2 {
   public final int variant;
   public final MainFragment fragment;

   public MainFragmentCallback(MainFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object event_) {
      switch (variant) {
         case 0: {
            MainFragment fragment = this.fragment;
            B4.a_2 event = (B4.a_2)event_;
            if (event.a == 2) {
               // B4.k.a() runs for every code-2 event, including one whose PendingIntent is null.
               B4.k.a();
               PendingIntent pendingIntent = event.b;
               // The client is fetched and called only when a PendingIntent is present. An event
               // with code 2 and a null intent does nothing beyond the call above.
               if ((pendingIntent == null ? null : pendingIntent) != null) {
                  try {
                     B4.d_2 client = (B4.d_2)fragment.playServicesClient.getValue();
                     FragmentActivity activity = fragment.requireActivity();
                     client.b(event, activity);
                  } catch (Exception e) {
                     // failures to start the flow are ignored
                  }
               }
            }

            return y_2.a;
         }
         default: {
            B4.a_2 event = (B4.a_2)event_;
            // An event whose code is 2 gets no handling in this branch, and neither does any code
            // other than 3.
            if (event.a == 3) {
               MainFragment fragment = this.fragment;
               B4.d_2 client = (B4.d_2)fragment.playServicesClient.getValue();
               // Nothing here catches exceptions, unlike the branch above. A failure from
               // requireActivity on a detached fragment, or from the client call, goes back to
               // whoever called invoke.
               FragmentActivity activity = fragment.requireActivity();
               client.b(event, activity);
            }

            return y_2.a;
         }
      }
   }
}
