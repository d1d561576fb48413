/*
 * Holds shared text values as public static String fields: log tags, map and argument keys, state
 * labels, separators and message fragments that other code joins into larger strings. Nothing here
 * computes anything; readers take a field by name. The fields are static but not final, so an
 * assignment from any class replaces the value for every later reader in the process, and because
 * they are not compile-time constants each read fetches the current field value. Several fields
 * hold equal text, for example contextKey and contextArgName, or emptyValue and emptyText, so
 * changing one leaves the other as it was.
 */
package app.config2;

/**
 * Has only static fields and no methods; the implicit public constructor allows instances, but
 * they carry no state of their own since every value lives on the class itself.
 */
public class ConfigStrings {
    /**
     * Unlike the fields below, this one has no label; like them it can be reassigned at runtime,
     * so code comparing against it sees whatever value was last stored.
     */
    public static String vendorName = "northwind";
    // 空白/空值
    public static String emptyValue = "";
    // 图片路径
    public static String picturePath = "/picture";
    // 条目分隔符
    public static String listSeparator = ", ";
    // tileMode 键
    public static String tileModeKey = "tileMode";
    // 服务状态异常代码
    public static String serviceInvalidCode = "SERVICE_INVALID";
    // 初始状态前缀
    public static String initialStateLabel = ": initial state = ";
    // Fragment 变量名
    public static String fragmentKey = "fragment";
    // 前台服务启动失败错误
    public static String foregroundStartError = "Unable to start foreground service";
    // 用户年龄范围标签
    public static String userAgeRangeKey = "user_age_range";
    // 上下文变量名
    public static String contextKey = "context";
    // 编码器变量名
    public static String encoderKey = "encoder";
    // JobScheduler 标签
    public static String jobSchedulerCompatTag = "JobSchedulerCompat";
    // 事件变量名
    public static String eventKey = "event";
    // 异常路由消息
    public static String routingExceptionMessage = "Routing exception to the specified exception handler";
    // 空文本占位符
    public static String emptyText = "";
    // 不支持滚动错误
    public static String scrollWithoutLayoutManagerMessage = "Cannot scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.";
    // JS 成功代码
    public static String jsCodeSuccess = "JS_CODE_SUCCESS";
    // 回调变量名
    public static String callbackKey = "callback";
    // 整型描述
    public static String integerType = "INTEGER";
    // 逗号分隔符
    public static String commaSeparator = ",";
    // 负索引异常后缀
    public static String lessThanZeroSuffix = " < 0";
    // WorkGenerationalId 前缀
    public static String workGenerationalIdPrefix = "WorkGenerationalId(workSpecId=";
    // 子项名称空值校验
    public static String childNameNullMessage = "childName cannot be null or empty";
    // 迭代变量名
    public static String itKey = "it";
    // 客户端回调消息器标签
    public static String clientCallbackMessengerTag = "ClientCallbackMessenger";
    // 拉取超时 Key
    public static String fetchTimeoutKey = "fetch_timeout_in_seconds";
    // 已完成状态标识
    public static String completedState = "completed";
    // 无效绑定异常消息
    public static String invalidBindMessage = "Invalid attempt to bind an instance of ";
    // Play Integrity 错误码文档链接
    public static String integrityErrorDocsSuffix = " (https://developer.android.com/google/play/integrity/reference/com/google/android/play/core/integrity/model/IntegrityErrorCode.html#";
    // NDK 载体 Key
    public static String ndkPayloadKey = "ndkPayload";
    // 已关闭状态标识
    public static String closedState = "closed";
    // UTC 偏移零
    public static String utcOffsetZero = "+0000";
    // SSL 密码套件标识
    public static String sslCipherSuite = "SSL_RSA_WITH_RC4_128_SHA";
    // 上下文参数名
    public static String contextArgName = "context";
    // 换行符
    public static String newlineChar = "\n";
    // 位置标签
    public static String locationLabel = ", location=";
    // Mobile SDK 开关键
    public static String mobileSdkGateKey = "mobile_sdk_gk";
    // 分号
    public static String semicolonChar = ";";
    // 字符串描述
    public static String stringType = "STRING";
    // Firebase 实例获取方法名
    public static String firebaseInstanceIdMethod = "getFirebaseInstanceId";
    // 未知值
    public static String unknownValue = "unknown";
    // 显示版本 Key
    public static String displayVersionKey = "displayVersion";
    // Lifecycle 标签
    public static String lifecycleKey = "lifecycle";
    // GMS 回调接口名
    public static String gmsCallbacksInterface = "com.google.android.gms.common.internal.IGmsCallbacks";
    // minusWeeks 占位
    public static String minusWeeksLabel = "minusWeeks(...)";
}
