/*
 * Describes one app theme as a bundle of Android resource ids: a string id for its display name,
 * color ids and optional image ids for the navigation area and the content area, and a
 * light-status-bar switch for each area. There are two ways to build one. of() runs the private
 * no-argument constructor, so every field keeps its initializer default, while the long
 * constructor and its of(...) twin overwrite every field from the arguments. Callers read the
 * values back through getters, and isAllowed combines the plus flag with a permission code from
 * Preferences to decide whether the theme may be chosen.
 */
package io.dralatia.prilera.model;

import io.dralatia.prilera.R;
import io.dralatia.prilera.util.Preferences;

/**
 * Fields are not final, yet nothing in the class writes them after construction, so an instance
 * keeps the values it was built with; the field initializers only reach callers through the
 * no-argument path.
 */
public final class XTheme {

  /**
   * The theme returned by of() gets id 1; other themes get whatever id the caller passes, and
   * nothing here checks that ids are unique.
   */
  private int id = 1;
  /**
   * Holds a string resource id, not the name text itself.
   */
  private int name = R.string.theme_default;
  /**
   * plus is the only flag isAllowed consults; premium is stored and returned by isPremium but
   * takes no part in the permission check here.
   */
  private boolean plus = false;
  private boolean premium = false;

  /**
   * Each area pairs an image flag with an image id; on the default path both flags are false and
   * both image ids are 0, since no image resource is assigned.
   */
  private boolean hasNavigationBackgroundImage;
  /**
   * Defaults to true, while isContentLightStatusBarEnabled defaults to false, so the default theme
   * treats the two areas differently.
   */
  private boolean isNavigationLightStatusBarEnabled = true;
  private int navigationBackgroundImage;
  /**
   * Each color field stores an R.color resource id, not an ARGB value, so a consumer has to
   * resolve it through the app's resources before drawing with it.
   */
  private int navigationFrontDimColor = R.color.theme_navigation_front_dim_color;
  private int navigationBackgroundColor = R.color.theme_navigation_background_color;
  private int navigationSelectionColor = R.color.theme_navigation_selection_color;
  /**
   * Toolbar colors come in active and inactive pairs, each with its own icon color, so four ids
   * describe one toolbar's states.
   */
  private int navigationToolbarActiveIconColor = R.color.theme_navigation_toolbar_active_icon_color;
  private int navigationToolbarActiveColor = R.color.theme_navigation_toolbar_active_color;
  private int navigationToolbarInactiveIconColor = R.color.theme_navigation_toolbar_inactive_icon_color;
  private int navigationToolbarInactiveColor = R.color.theme_navigation_toolbar_inactive_color;
  private int navigationTextGroupColor = R.color.theme_navigation_text_group_color;
  private int navigationTextItemColor = R.color.theme_navigation_text_item_color;
  private int navigationTextGroupSeparatorColor = R.color.theme_navigation_text_group_separator_color;
  private int navigationTextItemSeparatorColor = R.color.theme_navigation_text_item_separator_color;
  private int navigationWeatherTextColor = R.color.theme_navigation_weather_text_color;

  private boolean hasContentBackgroundImage;
  private boolean isContentLightStatusBarEnabled;
  private int contentBackgroundImage;
  private int contentBackgroundColor = R.color.theme_content_background_color;
  private int contentToolbarActiveColor = R.color.theme_content_toolbar_active_color;
  private int contentToolbarActiveIconColor = R.color.theme_content_toolbar_active_icon_color;
  private int contentToolbarInactiveColor = R.color.theme_content_toolbar_inactive_color;
  private int contentToolbarInactiveIconColor = R.color.theme_content_toolbar_inactive_icon_color;
  /**
   * Date picker text is split into past, today and future colors so each kind of day can be tinted
   * on its own.
   */
  private int contentDatePickerBackgroundColor = R.color.theme_content_date_picker_background_color;
  private int contentDatePickerPastTextColor = R.color.theme_content_date_picker_past_text_color;
  private int contentDatePickerTodayTextColor = R.color.theme_content_date_picker_today_text_color;
  private int contentDatePickerFutureTextColor = R.color.theme_content_date_picker_future_text_color;
  private int contentFabBackgroundColor = R.color.theme_content_fab_background_color;
  private int contentFabIconColor = R.color.theme_content_fab_icon_color;

  /**
   * Private, so default themes come only through of(); the field initializers supply every value.
   */
  private XTheme() {
  }

  /**
   * Parameter order mirrors the field order: identity and flags first, then the navigation group,
   * then the content group. Almost every parameter is an int, so swapping two of them still
   * compiles and silently yields a wrong color or image; check every call site against this order
   * when adding or moving a field.
   */
  public XTheme(int id, int name, boolean plus, boolean premium,
                boolean hasNavigationBackgroundImage, boolean isNavigationLightStatusBarEnabled,
                int navigationBackgroundImage,
                int navigationFrontDimColor,
                int navigationBackgroundColor,
                int navigationSelectionColor,
                int navigationToolbarActiveIconColor,
                int navigationToolbarActiveColor,
                int navigationToolbarInactiveIconColor,
                int navigationToolbarInactiveColor,
                int navigationTextGroupColor,
                int navigationTextItemColor,
                int navigationTextGroupSeparatorColor,
                int navigationTextItemSeparatorColor,
                int navigationWeatherTextColor,
                boolean hasContentBackgroundImage, boolean isContentLightStatusBarEnabled,
                int contentBackgroundImage,
                int contentBackgroundColor,
                int contentToolbarActiveColor,
                int contentToolbarActiveIconColor,
                int contentToolbarInactiveColor,
                int contentToolbarInactiveIconColor,
                int contentDatePickerBackgroundColor,
                int contentDatePickerPastTextColor,
                int contentDatePickerTodayTextColor,
                int contentDatePickerFutureTextColor,
                int contentFabBackgroundColor,
                int contentFabIconColor) {

    // Every field is assigned below, so no initializer default survives this path; a field added
    // to the class but not assigned here would keep its default.
    this.id = id;
    this.name = name;
    this.plus = plus;
    this.premium = premium;

    this.hasNavigationBackgroundImage = hasNavigationBackgroundImage;
    this.isNavigationLightStatusBarEnabled = isNavigationLightStatusBarEnabled;
    this.navigationBackgroundImage = navigationBackgroundImage;
    this.navigationFrontDimColor = navigationFrontDimColor;
    this.navigationBackgroundColor = navigationBackgroundColor;
    this.navigationSelectionColor = navigationSelectionColor;
    this.navigationToolbarActiveIconColor = navigationToolbarActiveIconColor;
    this.navigationToolbarActiveColor = navigationToolbarActiveColor;
    this.navigationToolbarInactiveIconColor = navigationToolbarInactiveIconColor;
    this.navigationToolbarInactiveColor = navigationToolbarInactiveColor;
    this.navigationTextGroupColor = navigationTextGroupColor;
    this.navigationTextItemColor = navigationTextItemColor;
    this.navigationTextGroupSeparatorColor = navigationTextGroupSeparatorColor;
    this.navigationTextItemSeparatorColor = navigationTextItemSeparatorColor;
    this.navigationWeatherTextColor = navigationWeatherTextColor;

    this.hasContentBackgroundImage = hasContentBackgroundImage;
    this.isContentLightStatusBarEnabled = isContentLightStatusBarEnabled;
    this.contentBackgroundImage = contentBackgroundImage;
    this.contentBackgroundColor = contentBackgroundColor;
    this.contentToolbarActiveColor = contentToolbarActiveColor;
    this.contentToolbarActiveIconColor = contentToolbarActiveIconColor;
    this.contentToolbarInactiveColor = contentToolbarInactiveColor;
    this.contentToolbarInactiveIconColor = contentToolbarInactiveIconColor;
    this.contentDatePickerBackgroundColor = contentDatePickerBackgroundColor;
    this.contentDatePickerPastTextColor = contentDatePickerPastTextColor;
    this.contentDatePickerTodayTextColor = contentDatePickerTodayTextColor;
    this.contentDatePickerFutureTextColor = contentDatePickerFutureTextColor;
    this.contentFabBackgroundColor = contentFabBackgroundColor;
    this.contentFabIconColor = contentFabIconColor;
  }

  /**
   * Builds a new default theme on every call rather than handing out a shared instance.
   */
  public static XTheme of() {
    return new XTheme();
  }

  /**
   * Passes every argument unchanged and in the same order to the public constructor, so the result
   * matches calling it directly.
   */
  public static XTheme of(int id, int name, boolean plus, boolean premium,
                          boolean hasNavigationBackgroundImage, boolean isNavigationLightStatusBarEnabled,
                          int navigationBackgroundImage,
                          int navigationFrontDimColor,
                          int navigationBackgroundColor,
                          int navigationSelectionColor,
                          int navigationToolbarActiveIconColor,
                          int navigationToolbarActiveColor,
                          int navigationToolbarInactiveIconColor,
                          int navigationToolbarInactiveColor,
                          int navigationTextGroupColor,
                          int navigationTextItemColor,
                          int navigationTextGroupSeparatorColor,
                          int navigationTextItemSeparatorColor,
                          int navigationWeatherTextColor,
                          boolean hasContentBackgroundImage, boolean isContentLightStatusBarEnabled,
                          int contentBackgroundImage,
                          int contentBackgroundColor,
                          int contentToolbarActiveColor,
                          int contentToolbarActiveIconColor,
                          int contentToolbarInactiveColor,
                          int contentToolbarInactiveIconColor,
                          int contentDatePickerBackgroundColor,
                          int contentDatePickerPastTextColor,
                          int contentDatePickerTodayTextColor,
                          int contentDatePickerFutureTextColor,
                          int contentFabBackgroundColor,
                          int contentFabIconColor) {

    return new XTheme(
        id, name, plus, premium,

        hasNavigationBackgroundImage, isNavigationLightStatusBarEnabled,
        navigationBackgroundImage,
        navigationFrontDimColor,
        navigationBackgroundColor,
        navigationSelectionColor,
        navigationToolbarActiveIconColor,
        navigationToolbarActiveColor,
        navigationToolbarInactiveIconColor,
        navigationToolbarInactiveColor,
        navigationTextGroupColor,
        navigationTextItemColor,
        navigationTextGroupSeparatorColor,
        navigationTextItemSeparatorColor,
        navigationWeatherTextColor,

        hasContentBackgroundImage, isContentLightStatusBarEnabled,
        contentBackgroundImage,
        contentBackgroundColor,
        contentToolbarActiveColor,
        contentToolbarActiveIconColor,
        contentToolbarInactiveColor,
        contentToolbarInactiveIconColor,
        contentDatePickerBackgroundColor,
        contentDatePickerPastTextColor,
        contentDatePickerTodayTextColor,
        contentDatePickerFutureTextColor,
        contentFabBackgroundColor,
        contentFabIconColor
    );
  }

  /**
   * The getters return the stored resource ids unresolved; on the default path both image getters
   * return 0.
   */
  public int getContentBackgroundColor() {
    return contentBackgroundColor;
  }

  public int getContentBackgroundImage() {
    return contentBackgroundImage;
  }

  public int getContentDatePickerBackgroundColor() {
    return contentDatePickerBackgroundColor;
  }

  public int getContentDatePickerFutureTextColor() {
    return contentDatePickerFutureTextColor;
  }

  public int getContentDatePickerPastTextColor() {
    return contentDatePickerPastTextColor;
  }

  public int getContentDatePickerTodayTextColor() {
    return contentDatePickerTodayTextColor;
  }

  public int getContentFabBackgroundColor() {
    return contentFabBackgroundColor;
  }

  public int getContentFabIconColor() {
    return contentFabIconColor;
  }

  public int getContentToolbarActiveColor() {
    return contentToolbarActiveColor;
  }

  public int getContentToolbarActiveIconColor() {
    return contentToolbarActiveIconColor;
  }

  public int getContentToolbarInactiveColor() {
    return contentToolbarInactiveColor;
  }

  public int getContentToolbarInactiveIconColor() {
    return contentToolbarInactiveIconColor;
  }

  /**
   * getId returns the plain numeric id, while getName returns a string resource id rather than
   * text.
   */
  public int getId() {
    return id;
  }

  public int getName() {
    return name;
  }

  public int getNavigationBackgroundColor() {
    return navigationBackgroundColor;
  }

  public int getNavigationBackgroundImage() {
    return navigationBackgroundImage;
  }

  public int getNavigationFrontDimColor() {
    return navigationFrontDimColor;
  }

  public int getNavigationSelectionColor() {
    return navigationSelectionColor;
  }

  public int getNavigationTextGroupColor() {
    return navigationTextGroupColor;
  }

  public int getNavigationTextGroupSeparatorColor() {
    return navigationTextGroupSeparatorColor;
  }

  public int getNavigationTextItemColor() {
    return navigationTextItemColor;
  }

  public int getNavigationTextItemSeparatorColor() {
    return navigationTextItemSeparatorColor;
  }

  public int getNavigationToolbarActiveColor() {
    return navigationToolbarActiveColor;
  }

  public int getNavigationToolbarActiveIconColor() {
    return navigationToolbarActiveIconColor;
  }

  public int getNavigationToolbarInactiveColor() {
    return navigationToolbarInactiveColor;
  }

  public int getNavigationToolbarInactiveIconColor() {
    return navigationToolbarInactiveIconColor;
  }

  public int getNavigationWeatherTextColor() {
    return navigationWeatherTextColor;
  }

  /**
   * The class does not tie a has-image flag to a nonzero image id, so true can be stored next to
   * image id 0; read the flag and the id together.
   */
  public boolean hasContentBackgroundImage() {
    return hasContentBackgroundImage;
  }

  public boolean hasNavigationBackgroundImage() {
    return hasNavigationBackgroundImage;
  }

  // Full access allows every theme; plus access only allows plus themes
  public boolean isAllowed(int permission) {
    // && binds tighter than ||, so this reads PERMISSION_ALL || (PERMISSION_PLUS && plus).
    // Example: PERMISSION_PLUS with a theme whose plus is false gives false, and a permission code
    // equal to neither constant gives false for every theme.
    return permission == Preferences.PERMISSION_ALL ||
        permission == Preferences.PERMISSION_PLUS && plus;
  }

  public boolean isContentLightStatusBarEnabled() {
    return isContentLightStatusBarEnabled;
  }

  public boolean isNavigationLightStatusBarEnabled() {
    return isNavigationLightStatusBarEnabled;
  }

  public boolean isPlus() {
    return plus;
  }

  public boolean isPremium() {
    return premium;
  }

}
