/*
 * Holds string values whose names mark them as SQL for a view and an update, keys, type names, a
 * date pattern and message fragments. The class has no methods. Each field is static and not
 * final, and the SQL strings depend on the table and column names they mention.
 */
package app.strings;

public class StorageConstants {
    /**
     * The LEFT JOIN keeps every group. The subquery only yields rows for groups that have at least
     * one list with status 'PENDING'. A group without such lists therefore gets NULL in
     * group_active_lists, not 0, and a group with two pending lists gets 2.
     */
    public static String groupViewSql = "CREATE VIEW `group_view` AS SELECT \n" +
            "            group_id,\n" +
            "            group_position,\n" +
            "            group_name,\n" +
            "            active_lists AS group_active_lists\n" +
            "        FROM `group`\n" +
            "            LEFT JOIN (SELECT list_group_id, COUNT(list_id) AS active_lists FROM list WHERE list_status = 'PENDING' GROUP BY list_group_id) l1 ON group_id = l1.list_group_id" ;
    public static String usageNotificationType = "USAGE_NOTIFICATION" ;
    public static String sourceType = "SOURCE" ;
    public static String accessibilityBooleanPropertyKey = "androidx.view.accessibility.AccessibilityNodeInfoCompat.BOOLEAN_PROPERTY_KEY" ;
    public static String dayOfWeekCallName = "getDayOfWeek(...)" ;
    public static String getBytesCallName = "getBytes(...)" ;
    public static String wakeLockIdKey = "androidx.contentpager.content.wakelockid" ;
    public static String nameKey = "name" ;
    public static String eventKey = "event" ;
    public static String thisReceiverName = "<this>" ;
    public static String unhandledClassMessage = "Unhandled class: " ;
    public static String valueKey = "value" ;
    public static String originKey = "origin" ;
    /**
     * As a SimpleDateFormat or DateTimeFormatter pattern, EEE and MMM give abbreviated day and
     * month names in the formatter's locale. The d and H fields are not zero-padded, while mm is,
     * so a time prints as "9:07".
     */
    public static String dateTimePattern = "EEE d MMM H:mm" ;
    public static String deleteAccountLogMessage = "Calling deleteAccount()" ;
    public static String dacSuffix = "_dac" ;
    public static String encoderKey = "encoder" ;
    public static String isDraggableSeparator = ", isDraggable=" ;
    public static String invalidItemTypeMessage = "Invalid item type -> " ;
    public static String operationExtraKey = "com.google.firebase.auth.internal.OPERATION" ;
    public static String integerType = "INTEGER" ;
    /**
     * The trailing dot lets a simple class name be appended to form a qualified name, so
     * androidViewPackagePrefix + "View" gives "android.view.View".
     */
    public static String androidViewPackagePrefix = "android.view." ;
    public static String invalidLongitudeMessage = "invalid longitude: " ;
    /**
     * There are sixteen placeholders: fifteen for the SET columns in the order listed, then
     * alarm_id again for the WHERE clause. Binding a new id in the first slot and the old id in
     * the last changes the row's key. With OR ABORT, a constraint violation cancels this statement
     * and keeps earlier changes in the same transaction.
     */
    public static String updateAlarmSql = "UPDATE OR ABORT `alarm` SET `alarm_id` = ?,`alarm_type` = ?,`alarm_reminder` = ?,`alarm_date` = ?,`alarm_time` = ?,`alarm_name` = ?,`alarm_notes` = ?,`alarm_color` = ?,`alarm_icon` = ?,`alarm_is_pinned` = ?,`alarm_parent_id` = ?,`alarm_parent_name` = ?,`alarm_parent_color` = ?,`alarm_is_acknowledged` = ?,`alarm_snoozed_until` = ? WHERE `alarm_id` = ?" ;
    public static String asymmetricPrivateType = "ASYMMETRIC_PRIVATE" ;
    public static String lockerKey = "locker" ;
    public static String taskListColorColumn = "task_list_color" ;
    public static String textDirSeparator = ", textDir=" ;
    public static String controlNotBooleanMessage = "Control is not a boolean" ;
    public static String destKey = "dest" ;
    public static String walesKey = "wales" ;
    /**
     * This is the prefix of the HTTP Cache-Control directive. The number of seconds follows it, as
     * in "max-age=3600".
     */
    public static String maxAgePrefix = "max-age=" ;
    public static String listKey = "list" ;
    public static String unknownText = "Unknown" ;
    public static String intType = "INT" ;
    public static String anrReportName = "AnrReport" ;
    public static String kidKey = "kid" ;
    public static String facebookAccessTokenExtra = "com.facebook.platform.extra.ACCESS_TOKEN" ;
    public static String facebookPublishDialogAction = "com.facebook.platform.action.request.OGACTIONPUBLISH_DIALOG" ;
}
