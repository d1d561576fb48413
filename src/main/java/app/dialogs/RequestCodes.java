package app.dialogs;

import app.view2.StringAppender;

import com.facebook.internal.CallbackManagerImpl;

public abstract class RequestCodes {
   /**
    * Both ids come from StringAppender.convert(1) and are computed once at class load.
    */
   public static final int firstId = StringAppender.convert(1);
   public static final int secondId = StringAppender.convert(1);

   /**
    * The request code Facebook's login activity result comes back with.
    */
   public static final int FACEBOOK_LOGIN = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
}
