package app.dialogs;

import app.view2.StringAppender;

import com.facebook.internal.CallbackManagerImpl;

public abstract class RequestCodes {
   /**
    * Both ids are generated once at class load, so they differ.
    */
   public static final int firstId = android.view.View.generateViewId();
   public static final int secondId = android.view.View.generateViewId();

   /**
    * The request code Facebook's login activity result comes back with.
    */
   public static final int FACEBOOK_LOGIN = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
}
