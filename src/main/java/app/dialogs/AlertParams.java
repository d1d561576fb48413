package app.dialogs;

import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;
import android.widget.RadioGroup;

import kotlin.jvm.functions.Function1;

/**
 * Holds the settings for one alert. Either button listener may be null, and the click handler then
 * ignores the press.
 */
public final class AlertParams {
   public boolean cancelable;
   public boolean hasTitle;
   public boolean hasMessage;
   public int iconId;
   public String title;
   public String message;
   public Spanned spannedMessage;
   public DialogInterface.OnCancelListener cancelListener;
   public int positiveButtonId;
   public Function1<Object, Object> positiveListener;
   public int negativeButtonId;
   public Function1<Object, Object> negativeListener;
   public RadioGroup radioGroup;
   /** A content view set by the caller; shown instead of the radio group when set. */
   public View view;

   // The names the dialog binder reads, over the fields above.

   /** Passed to the dialog it is shown in, which calls it when the dialog is cancelled. */
   public DialogInterface.OnCancelListener getStyle() {
      return cancelListener;
   }

   /** The view shown in the dialog's content area; none when null. */
   public View getContentView() {
      return view != null ? view : radioGroup;
   }

   /** The text shown as title when no title was set. */
   public Spanned getFallbackTitle() {
      return spannedMessage;
   }

   public void setFallbackTitle(Spanned value) {
      spannedMessage = value;
   }

   public boolean getShowHeader() {
      return cancelable;
   }

   public void setShowHeader(boolean value) {
      cancelable = value;
   }

   public boolean getShowTitle() {
      return hasTitle;
   }

   public void setShowTitle(boolean value) {
      hasTitle = value;
   }

   public boolean getShowActions() {
      return hasMessage;
   }

   public void setShowActions(boolean value) {
      hasMessage = value;
   }

   public int getIconRes() {
      return iconId;
   }

   public void setIconRes(int value) {
      iconId = value;
   }

   public int getPositiveTextRes() {
      return positiveButtonId;
   }

   public void setPositiveTextRes(int value) {
      positiveButtonId = value;
   }

   // The membership tier flags, under the names the membership dialogs read them by.

   public boolean isPremium() {
      return cancelable;
   }

   public boolean isPro() {
      return hasTitle;
   }

   public boolean isBasic() {
      return hasMessage;
   }

   public int getNegativeTextRes() {
      return negativeButtonId;
   }

   public void setNegativeTextRes(int value) {
      negativeButtonId = value;
   }

   // The names other callers use for the same settings.

   /** The content view; the same field as {@link #view}. */
   public View getCustomView() {
      return view;
   }

   public void setCustomView(View value) {
      view = value;
   }

   public int getIconResId() {
      return iconId;
   }

   public void setIconResId(int value) {
      iconId = value;
   }

   public int getIcon() {
      return iconId;
   }

   public void setIcon(int value) {
      iconId = value;
   }

   /** Whether the premium plans include the feature; shows their row (the header). */
   public boolean getPremium() {
      return cancelable;
   }

   public void setPremium(boolean value) {
      cancelable = value;
   }

   /** Whether the pro plans include the feature; shows their row. */
   public boolean getPro() {
      return hasTitle;
   }

   public void setPro(boolean value) {
      hasTitle = value;
   }

   /** Whether the basic plans include the feature; shows their row. */
   public boolean getBasic() {
      return hasMessage;
   }

   public void setBasic(boolean value) {
      hasMessage = value;
   }
}
