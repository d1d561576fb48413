/*
 * Collects message text, keys, type names and one SQL statement as public static String fields for
 * other code to read or concatenate. The fields are mutable and shared process-wide, so a
 * reassignment anywhere is seen by every later reader.
 */
package app.messages2;

public class LibraryMessages {

    public static String itLabel = "it";
    public static String orBuilderListSuffix = "OrBuilderList";
    /**
     * Same empty text as emptyPlaceholder, but a separate field, so reassigning one does not
     * change the other.
     */
    public static String emptyMarker = "";
    public static String fragmentPrefix = "Fragment ";
    public static String pathAfterQueryMessage = "A @Path parameter must not come after a @Query.";
    public static String providerKey = "provider";
    /**
     * Holds a space and punctuation characters; the escapes yield one literal double quote and one
     * literal backslash, not the escape sequences themselves.
     */
    public static String unsafeUrlChars = " !\"#$&'(),/:;<=>?@[]\\^`{|}~";

    public static String lineType = "LINE";
    public static String httpsScheme = "https";
    public static String uninitializedState = "uninitialized";
    public static String userInboxRecipientKey = "user_inbox_recipient_id";
    public static String decoderKey = "decoder";
    public static String workerFactoryKey = "workerFactory";
    /**
     * Begins with a closing quote and a space, so it reads correctly only when appended right
     * after an opening quote and a name.
     */
    public static String valueNullMessage = "\" value must not be null.";
    public static String uptimeMillisSuffix = " uptimeMillis";
    /**
     * Deletes workspec rows whose state is 2, 3 or 5, keeping any such row that a dependency row
     * lists as prerequisite of a work spec outside those states; the runs of spaces left by the
     * concatenation do not affect the SQL.
     */
    public static String workSpecPruneQuery =
            "DELETE FROM workspec WHERE state IN (2, 3, 5) AND "
                    + "(SELECT COUNT(*)=0 FROM dependency "
                    + "WHERE     prerequisite_id=id AND     work_spec_id NOT IN "
                    + "        (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
    public static String uploadBlacklistPublicKey = "measurement.upload.blacklist_public";
    public static String flagsLabel = ", flags=";
    public static String doubleType = "DOUBLE";
    public static String readOnlyCollectionMessage = "Operation is not supported for read-only collection";
    public static String codeToken = "contoso";
    public static String listHeadingItemLayout = "layout/list_heading_picker_view_heading_item_0";
    public static String sharedPreferencesKey = "sharedPreferences";
    public static String succeededState = "SUCCEEDED";
    public static String invalidSelectedTypeMessage = "Invalid selected type -> ";
    public static String monthYearKey = "monthYear";
    public static String plusMinusSymbol = "+-";
    public static String boundMeasurementServiceMessage = "Bound to IMeasurementService interface";
    public static String changeWatcherClassName = "android.text.DynamicLayout$ChangeWatcher";
    public static String taskSubtasksKey = "task_subtasks";
    public static String thisPlaceholder = "<this>";
    public static String tokenErrorPrefix = "error getting token ";
    public static String fragmentStateManagerKey = "fragmentStateManager";
    public static String toSeparator = " to ";
    public static String inputKey = "input";
    public static String emptyPlaceholder = "";
    public static String uploadSubdomainKey = "UploadSubdomain";
    public static String inflaterKey = "inflater";
}
