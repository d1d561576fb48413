package app.dialogs;

import android.content.DialogInterface;
import android.text.Spanned;
import android.widget.RadioGroup;

import functions.BlockingLambda;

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
   public BlockingLambda positiveListener;
   public int negativeButtonId;
   public BlockingLambda negativeListener;
   public RadioGroup radioGroup;
}
