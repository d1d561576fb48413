/*
 * Builds, once at class load, a string-keyed table from layout paths such as "layout/app_bar_0" to
 * int ids, mixing named R.layout constants with literal numbers. Several ids are stored under both
 * a plain "layout/" key and a "layout-sw600dp/" key, so either prefix resolves to the same id.
 * Single entries go in with put, and pairs of entries go in through HashMapUtil.putBoth.
 */
package resources.ids;

import com.prilera.R;
import util.HashMapUtil;

import java.util.HashMap;

public abstract class LayoutIdLookup {
    /**
     * Initial capacity 75 makes HashMap allocate a 128-slot table with a resize threshold of 96 at
     * the default 0.75 load factor; counting both keys passed to each putBoth call, 75 keys appear
     * below, which stays under that threshold.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap(75);

    static {
        // Keys are exact strings that include the folder prefix and the _0 suffix; a get with
        // "layout/action_toolbar_menu_item" and no suffix returns null.
        layoutIds.put("layout/action_toolbar_menu_item_0", Integer.valueOf(2131558432));
        // One boxed Integer is stored under both the default and sw600dp keys, so the two lookups
        // return the identical object.
        Integer valueOf = Integer.valueOf(R.layout.app_bar);
        layoutIds.put("layout/app_bar_0", valueOf);
        layoutIds.put("layout-sw600dp/app_bar_0", valueOf);
        layoutIds.put("layout/app_empty_lists_0", Integer.valueOf(R.layout.app_empty_lists));
        // putBoth receives the first id before the map, then its key, then the second id and its
        // key: here app_empty_tasks goes with the first string and app_view_bottom_loading with
        // the last.
        HashMapUtil.putBoth(R.layout.app_empty_tasks, layoutIds, "layout/app_empty_tasks_0", R.layout.app_view_bottom_loading, "layout/app_view_bottom_loading_0");
        HashMapUtil.putBoth(R.layout.app_view_top_loading, layoutIds, "layout/app_view_top_loading_0", 2131558450, "layout/banner_item_0");
        HashMapUtil.putBoth(2131558452, layoutIds, "layout/bootstrap_activity_0", R.layout.color_picker_fragment, "layout/color_picker_fragment_0");
        HashMapUtil.putBoth(R.layout.content_fragment, layoutIds, "layout/content_fragment_0", 2131558476, "layout/content_fragment_menu_0");
        HashMapUtil.putBoth(2131558477, layoutIds, "layout/content_list_event_item_0", 2131558478,
                "layout/content_list_heading_collapsed_child_item_0");
        HashMapUtil.putBoth(2131558479, layoutIds, "layout/content_list_heading_item_0", 2131558480, "layout/content_list_list_item_0");
        HashMapUtil.putBoth(2131558481, layoutIds, "layout/content_list_task_item_0", 2131558482, "layout/content_list_year_month_item_0");
        // valueOf is reassigned for each shared id; each put must follow the assignment it belongs
        // to, or a key would get the previous layout's id.
        valueOf = Integer.valueOf(2131558494);
        layoutIds.put("layout-sw600dp/dashboard_fragment_0", valueOf);
        layoutIds.put("layout/dashboard_fragment_0", valueOf);
        layoutIds.put("layout/dashboard_group_collapsed_list_item_0", Integer.valueOf(2131558495));
        valueOf = Integer.valueOf(2131558496);
        layoutIds.put("layout-sw600dp/dashboard_group_item_0", valueOf);
        layoutIds.put("layout/dashboard_group_item_0", valueOf);
        valueOf = Integer.valueOf(2131558497);
        layoutIds.put("layout-sw600dp/dashboard_list_item_0", valueOf);
        layoutIds.put("layout/dashboard_list_item_0", valueOf);
        layoutIds.put("layout/date_time_picker_fragment_0", Integer.valueOf(2131558503));
        HashMapUtil.putBoth(2131558504, layoutIds, "layout/date_time_picker_view_0", R.layout.date_time_picker_view_event_item, "layout/date_time_picker_view_event_item_0");
        HashMapUtil.putBoth(2131558507, layoutIds, "layout/days_picker_item_0", R.layout.duration_picker_view, "layout/duration_picker_view_0");
        HashMapUtil.putBoth(2131558526, layoutIds, "layout/event_editor_fragment_0", R.layout.get_subscribed_activity, "layout/get_subscribed_activity_0");
        HashMapUtil.putBoth(2131558533, layoutIds, "layout/group_editor_fragment_0", R.layout.group_picker_fragment_item, "layout/group_picker_fragment_item_0");
        HashMapUtil.putBoth(R.layout.group_picker_view_item, layoutIds, "layout/group_picker_view_item_0", 2131558538, "layout/heading_editor_fragment_0");
        // The second key here carries only the layout-v26 prefix, so a lookup of
        // "layout/icon_picker_view_item_0" finds nothing.
        HashMapUtil.putBoth(2131558539, layoutIds, "layout/hours_picker_item_0", 2131558541, "layout-v26/icon_picker_view_item_0");
        HashMapUtil.putBoth(2131558558, layoutIds, "layout/list_editor_fragment_0", 2131558559, "layout/list_fragment_fields_view_0");
        HashMapUtil.putBoth(2131558561, layoutIds, "layout/list_heading_picker_fragment_group_item_0", 2131558562,
                "layout/list_heading_picker_fragment_heading_item_0");
        HashMapUtil.putBoth(2131558563, layoutIds, "layout/list_heading_picker_fragment_list_item_0", 2131558565,
                "layout/list_heading_picker_view_group_item_0");
        HashMapUtil.putBoth(2131558566, layoutIds, "layout/list_heading_picker_view_heading_item_0", 2131558567,
                "layout/list_heading_picker_view_list_item_0");
        valueOf = Integer.valueOf(2131558574);
        layoutIds.put("layout/main_fragment_0", valueOf);
        layoutIds.put("layout-sw600dp/main_fragment_0", valueOf);
        // Entries that exist under one folder only, like this one, have no sw600dp key, and a
        // lookup with that prefix returns null.
        layoutIds.put("layout/minutes_picker_item_0", Integer.valueOf(2131558589));
        layoutIds.put("layout/onboarding_welcome_page_fragment_0", Integer.valueOf(2131558641));
        HashMapUtil.putBoth(2131558660, layoutIds, "layout/reminder_picker_view_0", R.layout.reminder_picker_view_item, "layout/reminder_picker_view_item_0");
        HashMapUtil.putBoth(2131558673, layoutIds, "layout/repeat_picker_view_item_0", 2131558675, "layout/search_fragment_0");
        valueOf = Integer.valueOf(2131558682);
        layoutIds.put("layout/settings_fragment_0", valueOf);
        layoutIds.put("layout-sw600dp/settings_fragment_0", valueOf);
        layoutIds.put("layout/settings_fragment_appbar_0", Integer.valueOf(R.layout.settings_fragment_appbar));
        // Here the sw600dp key is written first; order within a shared pair makes no difference,
        // since both keys get the same value.
        valueOf = Integer.valueOf(R.layout.settings_menu_fragment_item);
        layoutIds.put("layout-sw600dp/settings_menu_fragment_item_0", valueOf);
        layoutIds.put("layout/settings_menu_fragment_item_0", valueOf);
        layoutIds.put("layout/settings_subscription_fragment_0", Integer.valueOf(2131558690));
        HashMapUtil.putBoth(2131558693, layoutIds, "layout/sign_in_with_email_fragment_0", 2131558699, "layout/stats_fragment_0");
        HashMapUtil.putBoth(R.layout.tag_picker_view_item, layoutIds, "layout/tag_picker_view_item_0", R.layout.task_editor_fragment, "layout/task_editor_fragment_0");
        HashMapUtil.putBoth(2131558709, layoutIds, "layout/time_picker_view_0", 2131558712, "layout/upcoming_section_item_0");
        HashMapUtil.putBoth(R.layout.upcoming_year_month_day_legend, layoutIds, "layout/upcoming_year_month_day_legend_0", 2131558720,
                "layout/view_picker_fragment_item_0");
        HashMapUtil.putBoth(2131558722, layoutIds, "layout/welcome_fragment_0", 2131558724, "layout/whats_new_exit_page_fragment_0");
        HashMapUtil.putBoth(2131558725, layoutIds, "layout/whats_new_page1_fragment_0", 2131558726, "layout/whats_new_page2_fragment_0");
        HashMapUtil.putBoth(2131558727, layoutIds, "layout/whats_new_page3_fragment_0", 2131558728, "layout/whats_new_page4_fragment_0");
        // A repeated key would replace the earlier value in the HashMap, so each key string here
        // must stay unique to keep every id reachable.
        layoutIds.put("layout/whats_new_welcome_page_fragment_0", Integer.valueOf(2131558729));
    }
}
