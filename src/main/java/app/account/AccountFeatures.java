/*
 * Declares named feature constants, each a ScheduleRequest built from a string key and a long
 * number; the class is abstract and only holds these shared static values.
 */
package app.account;

import features.ScheduleRequest;

public abstract class AccountFeatures {

    public static final ScheduleRequest ACCOUNT_CAPABILITY_API = new ScheduleRequest("account_capability_api", 1L);
    public static final ScheduleRequest GOOGLE_AUTH_SERVICE_ACCOUNTS = new ScheduleRequest("google_auth_service_accounts", 2L);
    public static final ScheduleRequest GOOGLE_AUTH_SERVICE_TOKEN = new ScheduleRequest("google_auth_service_token", 3L);
    /**
     * Its number 1 repeats the one given to ACCOUNT_CAPABILITY_API, so these two constants differ
     * only in their string keys.
     */
    public static final ScheduleRequest WORK_ACCOUNT_CLIENT_IS_WHITELISTED = new ScheduleRequest("work_account_client_is_whitelisted", 1L);
}
