/*
 * Settings screen for the item-list widget, wholly inherited from BaseWidgetSettingsActivity.
 */
package com.prilera.appwidgets.viewitems;

import widgets.BaseWidgetSettingsActivity;

public final class ViewItemsWidgetSettingsActivity extends BaseWidgetSettingsActivity {}
