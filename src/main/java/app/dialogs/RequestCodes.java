package app.dialogs;

import app.view2.StringAppender;

public abstract class RequestCodes {
   /**
    * Both ids come from StringAppender.convert(1) and are computed once at class load.
    */
   public static final int firstId = StringAppender.convert(1);
   public static final int secondId = StringAppender.convert(1);
}
