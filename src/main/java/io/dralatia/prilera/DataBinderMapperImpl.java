/*
 * Turns an inflated layout root into its generated ViewDataBinding. getDataBinder maps the layout
 * resource id to a local id through INTERNAL_LAYOUT_ID_LOOKUP, requires a tag on the root, and
 * then dispatches by block: ids 1 to 50 go to getDataBinderInternal, and ids 51 to 71 go to a
 * switch inside getDataBinder. Each case matches the root's tag string against the resource-folder
 * variants it knows. It then either calls a one-argument binding constructor, or gathers child
 * views with mapBindings, passes them to the binding, sets its flags, clears tags, links the
 * binding to the root and calls invalidateAll. An unrecognised tag throws
 * IllegalArgumentException, and an unknown layout yields null; getLayoutId resolves tag strings
 * through LayoutIdLookup, and collectDependencies adds the base adapters mapper.
 */
package io.dralatia.prilera;

import databinding.AppBarBindingImpl;
import databinding.AppEmptyListsBindingImpl;
import databinding.AppEmptyTasksBindingImpl;
import databinding.BannerItemBindingImpl;
import databinding.BootstrapActivityBindingImpl;
import databinding.ColorPickerFragmentBindingImpl;
import databinding.ContentFragmentBindingImpl;
import databinding.ContentFragmentMenuBindingImpl;
import databinding.ContentListHeadingCollapsedChildItemBindingImpl;
import databinding.DashboardFragmentBindingImpl;
import databinding.DashboardIncludedBinding;
import databinding.DashboardIncludedViewBinding;
import databinding.DashboardListItemBindingSw600dpImpl;
import databinding.DateTimePickerFragmentBindingImpl;
import databinding.DateTimePickerViewBindingImpl;
import databinding.DurationPickerViewBindingImpl;
import databinding.HeadingEditorFragmentBindingImpl;
import databinding.IconPickerViewItemBindingV26Impl;
import databinding.ListEditorFragmentBindingImpl;
import databinding.ListFragmentFieldsViewBindingImpl;
import databinding.ListHeadingPickerFragmentHeadingItemBindingImpl;
import databinding.ListHeadingPickerViewGroupItemBindingImpl;
import databinding.ListHeadingPickerViewHeadingItemBindingImpl;
import databinding.PickerItemBindingImpl;
import databinding.SettingsMenuFragmentItemBindingImpl;
import databinding.TimePickerViewBindingImpl;

import viewbinding.SingleViewBinding;
import app.ui.binding.ActionRowBinding;
import app.ui.binding.BadgeItemBinding;
import app.ui.binding.BadgeItemBindingImpl;
import app.ui.binding.CardItemBindingImpl;
import app.ui.binding.ContentItemBindingImpl;
import app.ui.binding.ItemRowBindingImpl;
import app.ui.binding.ContentPageBinding;
import app.ui.binding.DateTimePickerBinding;
import app.ui.binding.DetailFragmentBinding;
import app.ui.binding.PickerLayoutBindingImpl;
import app.ui.binding.DatePickerBindingImpl;
import app.ui.binding.DetailTitleBinding;
import app.ui.binding.FlexLabelBinding;
import app.ui.binding.FlexTaskBinding;
import app.ui.binding.IconBadgeBinding;
import app.ui.binding.IconBadgeDrawableBinding;
import app.ui.binding.IconBadgeItemBinding;
import app.ui.binding.ItemActionBinding;
import app.ui.binding.LabelBinding;
import app.ui.binding.ProgressBarBinding;
import app.ui.binding.ProgressOnlyBinding;
import app.ui.binding.DetailsBindingImpl;
import app.ui.binding.SlidingPanelBindingImpl;
import app.ui.binding.SlidingPanelListBindingImpl;
import app.ui.binding.DateTimePickerViewEventItemBinding;
import app.ui.binding.GroupPickerFragmentItemBinding;
import app.ui.binding.UpcomingLegendBinding;
import zoom.ZoomLayout;

import app.ui.binding.AppBarBinding;
import app.ui.binding.ConfettiSettingsBinding;
import app.ui.binding.SettingsFragmentBinding;
import app.ui.binding.SettingsFragmentLandscapeBinding;
import app.ui.binding.ToolbarContentBinding;
import app.ui.binding.ChartBinding;
import app.ui.binding.RecyclerEditBinding;
import app.ui.binding.LoadingBinding;
import app.ui.binding.ContentBindingImpl;
import app.ui.binding.ListSectionBinding;
import app.ui.binding.SingleTextBindingImpl;
import app.ui.binding.GridItemBinding;
import app.ui.binding.AppBarHeaderBinding;
import app.ui.binding.ToolbarIconBinding;
import app.ui.binding.SearchFieldBinding;
import app.ui.binding.TitleTextBinding;
import app.ui.binding.HeaderItemBinding;
import app.ui.binding.SectionHeaderBindingImpl;
import app.ui.binding.DividerBindingImpl;
import app.ui.binding.EmptyStateBindingImpl;
import app.ui.binding.PlaceholderBindingImpl;
import app.ui.binding.ProgressBindingImpl;
import app.ui.binding.SectionFooterBindingImpl;
import com.prilera.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.hootsuite.nachos.NachoTextView;
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar;
import com.prilera.core.ui.component.circleimageview.CircleImageView;
import com.prilera.core.ui.component.fab.Fab;
import com.prilera.core.ui.component.fonttextview.FontTextView;
import com.prilera.core.ui.component.iconview.IconBadgeView;
import com.prilera.core.ui.component.likebutton.CircularCheckBox;
import com.prilera.core.ui.component.recyclerview.RecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.prilera.core.ui.layout.CustomConstraintLayout;
import com.prilera.core.ui.layout.CustomFrameLayout;
import me.relex.circleindicator.CircleIndicator;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import static androidx.databinding.DataBinderMapperImpl.mapBindings;
import static androidx.databinding.DataBinderMapperImpl.setContainedBinding;
import static androidx.databinding.DataBinderMapperImpl.setRootTag;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import layoutbinding.IncludedViewBinding;
import resources.ids.LayoutIdLookup;

/**
 * Subclass of the androidx DataBinderMapper that the data binding runtime asks for bindings. All
 * of its state is static: the constant ids and the lookup table filled once in the static
 * initializer. It declares no instance fields, so separate instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 71 with no gaps, and none of them is 0. Zero stays free because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats only ids above 0 as
   * known layouts. A new layout needs a fresh id, a table entry and a case in the switch that
   * serves the block its id falls into.
   */
  private static final int LAYOUT_ACTIONTOOLBARMENUITEM = 1;

  private static final int LAYOUT_APPBAR = 2;

  private static final int LAYOUT_APPEMPTYLISTS = 3;

  private static final int LAYOUT_APPEMPTYTASKS = 4;

  private static final int LAYOUT_APPVIEWBOTTOMLOADING = 5;

  private static final int LAYOUT_APPVIEWTOPLOADING = 6;

  private static final int LAYOUT_BANNERITEM = 7;

  private static final int LAYOUT_BOOTSTRAPACTIVITY = 8;

  private static final int LAYOUT_COLORPICKERFRAGMENT = 9;

  private static final int LAYOUT_CONTENTFRAGMENT = 10;

  private static final int LAYOUT_CONTENTFRAGMENTMENU = 11;

  private static final int LAYOUT_CONTENTLISTEVENTITEM = 12;

  private static final int LAYOUT_CONTENTLISTHEADINGCOLLAPSEDCHILDITEM = 13;

  private static final int LAYOUT_CONTENTLISTHEADINGITEM = 14;

  private static final int LAYOUT_CONTENTLISTLISTITEM = 15;

  private static final int LAYOUT_CONTENTLISTTASKITEM = 16;

  private static final int LAYOUT_CONTENTLISTYEARMONTHITEM = 17;

  private static final int LAYOUT_DASHBOARDFRAGMENT = 18;

  private static final int LAYOUT_DASHBOARDGROUPCOLLAPSEDLISTITEM = 19;

  private static final int LAYOUT_DASHBOARDGROUPITEM = 20;

  private static final int LAYOUT_DASHBOARDLISTITEM = 21;

  private static final int LAYOUT_DATETIMEPICKERFRAGMENT = 22;

  private static final int LAYOUT_DATETIMEPICKERVIEW = 23;

  private static final int LAYOUT_DATETIMEPICKERVIEWEVENTITEM = 24;

  private static final int LAYOUT_DAYSPICKERITEM = 25;

  private static final int LAYOUT_DURATIONPICKERVIEW = 26;

  private static final int LAYOUT_EVENTEDITORFRAGMENT = 27;

  private static final int LAYOUT_GETSUBSCRIBEDACTIVITY = 28;

  private static final int LAYOUT_GROUPEDITORFRAGMENT = 29;

  private static final int LAYOUT_GROUPPICKERFRAGMENTITEM = 30;

  private static final int LAYOUT_GROUPPICKERVIEWITEM = 31;

  private static final int LAYOUT_HEADINGEDITORFRAGMENT = 32;

  private static final int LAYOUT_HOURSPICKERITEM = 33;

  private static final int LAYOUT_ICONPICKERVIEWITEM = 34;

  private static final int LAYOUT_LISTEDITORFRAGMENT = 35;

  private static final int LAYOUT_LISTFRAGMENTFIELDSVIEW = 36;

  private static final int LAYOUT_LISTHEADINGPICKERFRAGMENTGROUPITEM = 37;

  private static final int LAYOUT_LISTHEADINGPICKERFRAGMENTHEADINGITEM = 38;

  private static final int LAYOUT_LISTHEADINGPICKERFRAGMENTLISTITEM = 39;

  private static final int LAYOUT_LISTHEADINGPICKERVIEWGROUPITEM = 40;

  private static final int LAYOUT_LISTHEADINGPICKERVIEWHEADINGITEM = 41;

  private static final int LAYOUT_LISTHEADINGPICKERVIEWLISTITEM = 42;

  private static final int LAYOUT_MAINFRAGMENT = 43;

  private static final int LAYOUT_MINUTESPICKERITEM = 44;

  private static final int LAYOUT_ONBOARDINGWELCOMEPAGEFRAGMENT = 45;

  private static final int LAYOUT_REMINDERPICKERVIEW = 46;

  private static final int LAYOUT_REMINDERPICKERVIEWITEM = 47;

  private static final int LAYOUT_REPEATPICKERVIEWITEM = 48;

  private static final int LAYOUT_SEARCHFRAGMENT = 49;

  /**
   * The last id served by getDataBinderInternal: (50 - 1) / 50 = 0, so it lands in block 0 even
   * though the next constant starts block 1.
   */
  private static final int LAYOUT_SETTINGSFRAGMENT = 50;

  /**
   * First id of block 1, since (51 - 1) / 50 = 1. From this id on, the cases live in the inline
   * switch of getDataBinder, not in getDataBinderInternal. A case for an id of 51 or more placed
   * in getDataBinderInternal would never be reached, because block 1 never calls that method.
   */
  private static final int LAYOUT_SETTINGSFRAGMENTAPPBAR = 51;

  private static final int LAYOUT_SETTINGSMENUFRAGMENTITEM = 52;

  private static final int LAYOUT_SETTINGSSUBSCRIPTIONFRAGMENT = 53;

  private static final int LAYOUT_SIGNINWITHEMAILFRAGMENT = 54;

  private static final int LAYOUT_STATSFRAGMENT = 55;

  private static final int LAYOUT_TAGPICKERVIEWITEM = 56;

  private static final int LAYOUT_TASKEDITORFRAGMENT = 57;

  private static final int LAYOUT_TIMEPICKERVIEW = 58;

  private static final int LAYOUT_UPCOMINGSECTIONITEM = 59;

  private static final int LAYOUT_UPCOMINGYEARMONTHDAYLEGEND = 60;

  private static final int LAYOUT_VIEWPICKERFRAGMENTITEM = 61;

  private static final int LAYOUT_WELCOMEFRAGMENT = 62;

  private static final int LAYOUT_WHATSNEWEXITPAGEFRAGMENT = 63;

  private static final int LAYOUT_WHATSNEWPAGE1FRAGMENT = 64;

  private static final int LAYOUT_WHATSNEWPAGE2FRAGMENT = 65;

  private static final int LAYOUT_WHATSNEWPAGE3FRAGMENT = 66;

  private static final int LAYOUT_WHATSNEWPAGE4FRAGMENT = 67;

  private static final int LAYOUT_WHATSNEWWELCOMEPAGEFRAGMENT = 68;

  // The date-time picker popup, bound by PickerLayoutBindingImpl.
  private static final int LAYOUT_PICKERLAYOUT = 69;

  // The date-time picker sheet, bound by DateTimePickerBinding.
  private static final int LAYOUT_PICKERBASE = 70;

  // The duration wheel of the date-time picker, bound by DatePickerBindingImpl.
  private static final int LAYOUT_DATEPICKER = 71;

  /**
   * Maps R.layout resource ids, as passed to getDataBinder, to the local ids above. It is public
   * and static and is filled once when the class loads. The 68 is only an initial capacity;
   * SparseIntArray grows as the static block puts more keys. A resource that is missing from the
   * table reads as 0 and yields no binding.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  static {
    // Keys are resource ids and values choose the case. The resource name and the constant name
    // need not match: here list_header goes to LAYOUT_ACTIONTOOLBARMENUITEM. The order of the puts
    // does not matter, since each key holds one value and putting a key again would overwrite the
    // earlier value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_header, LAYOUT_ACTIONTOOLBARMENUITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar, LAYOUT_APPBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_empty_lists, LAYOUT_APPEMPTYLISTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_empty_tasks, LAYOUT_APPEMPTYTASKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_view_bottom_loading, LAYOUT_APPVIEWBOTTOMLOADING);
        // A second resource routed to id 5. The LAYOUT_APPVIEWBOTTOMLOADING case accepts the tag
        // of either layout, so both resources produce a ProgressBarBinding from the same branch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_bar, LAYOUT_APPVIEWBOTTOMLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_view_top_loading, LAYOUT_APPVIEWTOPLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.banner_item, LAYOUT_BANNERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bootstrap_activity, LAYOUT_BOOTSTRAPACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.color_picker_fragment, LAYOUT_COLORPICKERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_fragment, LAYOUT_CONTENTFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_fragment_menu, LAYOUT_CONTENTFRAGMENTMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page, LAYOUT_CONTENTLISTEVENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_list_heading_collapsed_child_item, LAYOUT_CONTENTLISTHEADINGCOLLAPSEDCHILDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_item, LAYOUT_CONTENTLISTHEADINGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_item, LAYOUT_CONTENTLISTLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_row, LAYOUT_CONTENTLISTTASKITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form, LAYOUT_CONTENTLISTYEARMONTHITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_fragment, LAYOUT_DASHBOARDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.badge_item, LAYOUT_DASHBOARDGROUPCOLLAPSEDLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_binding_base, LAYOUT_DASHBOARDGROUPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_badge2, LAYOUT_DASHBOARDLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_time_picker_fragment, LAYOUT_DATETIMEPICKERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_time_picker_view, LAYOUT_DATETIMEPICKERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_time_picker_view_event_item, LAYOUT_DATETIMEPICKERVIEWEVENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.days_picker_item, LAYOUT_DAYSPICKERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.duration_picker_view, LAYOUT_DURATIONPICKERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content, LAYOUT_EVENTEDITORFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.get_subscribed_activity, LAYOUT_GETSUBSCRIBEDACTIVITY);
        // confetti is also routed to id 28. The LAYOUT_GETSUBSCRIBEDACTIVITY case accepts
        // layout/confetti_0 as well, so both layouts are bound the same way, from 11 slots into a
        // ConfettiSettingsBinding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confetti, LAYOUT_GETSUBSCRIBEDACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_container, LAYOUT_GROUPEDITORFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_picker_fragment_item, LAYOUT_GROUPPICKERFRAGMENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_picker_view_item, LAYOUT_GROUPPICKERVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.heading_editor_fragment, LAYOUT_HEADINGEDITORFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hours_picker_item, LAYOUT_HOURSPICKERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_picker_view_item, LAYOUT_ICONPICKERVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_editor_fragment, LAYOUT_LISTEDITORFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_fragment_fields_view, LAYOUT_LISTFRAGMENTFIELDSVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_heading_picker_fragment_group_item, LAYOUT_LISTHEADINGPICKERFRAGMENTGROUPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_heading_picker_fragment_heading_item, LAYOUT_LISTHEADINGPICKERFRAGMENTHEADINGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_heading_picker_fragment_list_item, LAYOUT_LISTHEADINGPICKERFRAGMENTLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_heading_picker_view_group_item, LAYOUT_LISTHEADINGPICKERVIEWGROUPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_heading_picker_view_heading_item, LAYOUT_LISTHEADINGPICKERVIEWHEADINGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_heading_picker_view_list_item, LAYOUT_LISTHEADINGPICKERVIEWLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sliding_panel, LAYOUT_MAINFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.minutes_picker_item, LAYOUT_MINUTESPICKERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_dialog, LAYOUT_ONBOARDINGWELCOMEPAGEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_section, LAYOUT_REMINDERPICKERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_picker_view_item, LAYOUT_REMINDERPICKERVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.repeat_picker_view_item, LAYOUT_REPEATPICKERVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.editable_list, LAYOUT_SEARCHFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.celebration, LAYOUT_SETTINGSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment_appbar, LAYOUT_SETTINGSFRAGMENTAPPBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_menu_fragment_item, LAYOUT_SETTINGSMENUFRAGMENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.details, LAYOUT_SETTINGSSUBSCRIPTIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_input, LAYOUT_SIGNINWITHEMAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_chart, LAYOUT_STATSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_picker_view_item, LAYOUT_TAGPICKERVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_detail, LAYOUT_TASKEDITORFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_picker_view, LAYOUT_TIMEPICKERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upcoming_section_item, LAYOUT_UPCOMINGSECTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upcoming_year_month_day_legend, LAYOUT_UPCOMINGYEARMONTHDAYLEGEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_badge_drawable, LAYOUT_VIEWPICKERFRAGMENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_fragment, LAYOUT_WELCOMEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_exit_page_fragment, LAYOUT_WHATSNEWEXITPAGEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_page1_fragment, LAYOUT_WHATSNEWPAGE1FRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_page2_fragment, LAYOUT_WHATSNEWPAGE2FRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_page3_fragment, LAYOUT_WHATSNEWPAGE3FRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_page4_fragment, LAYOUT_WHATSNEWPAGE4FRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_welcome_page_fragment, LAYOUT_WHATSNEWWELCOMEPAGEFRAGMENT);
        // These last three entries use ids 69 to 71. All of them compute to block 1, for example
        // (69 - 1) / 50 = 1 and (71 - 1) / 50 = 1, so their cases sit in the switch inside
        // getDataBinder.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_layout, LAYOUT_PICKERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_base, LAYOUT_PICKERBASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_picker, LAYOUT_DATEPICKER);
  }

  // Handles the first block of layouts (1 to 50)
  public static ViewDataBinding getDataBinderInternal(int localizedLayoutId, View view, Object tag) {
    // Receives a local id that was already found in the table, together with the root view and its
    // non-null tag. Each case compares the tag with the exact strings it knows and builds a new
    // binding on a match. If no string matches, the case throws IllegalArgumentException with the
    // received tag. An id without a case here falls to default and returns null.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIONTOOLBARMENUITEM: {
        // Tags have the form folder/name_index, such as layout/list_header_0. Because equals is
        // called on the string constant, a tag of another type simply fails the match here instead
        // of throwing.
        if("layout/list_header_0".equals(tag)) {
          return new ToolbarIconBinding(view);
        }
        throw new IllegalArgumentException("The tag for action_toolbar_menu_item is invalid. Received: " + tag);
      }
      // Two tags are accepted: one from the default folder and one from layout-sw600dp, the
      // smallest-width 600dp resource folder. Both branches build the same AppBarBindingImpl from
      // the root alone, so only the tag check differs between them.
      case  LAYOUT_APPBAR: {
        if("layout/app_bar_0".equals(tag)) {
          return new AppBarBindingImpl(view);
        }
        if("layout-sw600dp/app_bar_0".equals(tag)) {
          return new AppBarBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for app_bar is invalid. Received: " + tag);
      }
      // Cases with a single variant, like this one, accept exactly one tag. A root tagged from any
      // other folder, including layout-sw600dp, throws here.
      case  LAYOUT_APPEMPTYLISTS: {
        if("layout/app_empty_lists_0".equals(tag)) {
          return new AppEmptyListsBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for app_empty_lists is invalid. Received: " + tag);
      }
      case  LAYOUT_APPEMPTYTASKS: {
        if("layout/app_empty_tasks_0".equals(tag)) {
          return new AppEmptyTasksBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for app_empty_tasks is invalid. Received: " + tag);
      }
      case  LAYOUT_APPVIEWBOTTOMLOADING: {
        // Accepts either tag because the table sends both app_view_bottom_loading and progress_bar
        // to this id; both become a ProgressBarBinding.
        if("layout/app_view_bottom_loading_0".equals(tag) || "layout/progress_bar_0".equals(tag)) {
          return new ProgressBarBinding(view);
        }
        throw new IllegalArgumentException("The tag for app_view_bottom_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_APPVIEWTOPLOADING: {
        if("layout/app_view_top_loading_0".equals(tag)) {
          return new ProgressOnlyBinding(view);
        }
        throw new IllegalArgumentException("The tag for app_view_top_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_BANNERITEM: {
        if("layout/banner_item_0".equals(tag)) {
          return new BannerItemBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for banner_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOTSTRAPACTIVITY: {
        if("layout/bootstrap_activity_0".equals(tag)) {
          return new BootstrapActivityBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for bootstrap_activity is invalid. Received: " + tag);
      }
      // Hand-built bindings follow one sequence: collect the views with mapBindings, pass them to
      // the constructor, set the flags, clear tags, attach the binding to the root, then call
      // invalidateAll. The casts below read only slots under the count passed to mapBindings, here
      // 3, so slots 0 to 2.
      case  LAYOUT_COLORPICKERFRAGMENT: {
        if("layout/color_picker_fragment_0".equals(tag)) {
          Object viewsWithIds = ColorPickerFragmentBindingImpl.viewsWithIds;
          // The last argument is this class's viewsWithIds table. Cases whose layouts need no such
          // table pass null instead, as list_fragment_fields_view does.
          Object[] bindings = mapBindings(null, view, 3, null, ColorPickerFragmentBindingImpl.viewsWithIds);
          // Each slot is cast to the view type the layout puts there. If the layout changes a
          // view's type or index, the matching cast here must change with it; otherwise a
          // ClassCastException is thrown when the binding is created.
          ViewPager pager = (ViewPager) bindings[1];
          CircleIndicator indicator = (CircleIndicator) bindings[2];
          ConstraintLayout layout = (ConstraintLayout) bindings[0];
          ColorPickerFragmentBindingImpl binding = new ColorPickerFragmentBindingImpl(null, view, pager, indicator, layout);
          // -1L has all 64 bits set, so every flag bit the binding later tests reads as set from
          // the start.
          binding.dirtyFlags = -1L;
          // Tags are cleared only after mapBindings and the constructor have run, so the views are
          // already held by the binding when their tags are dropped.
          binding.layout.setTag(null);
          // Attaches the binding to the root. Every hand-built case in this method does this
          // through setRootTag, whereas the hand-built cases of block 1 up to welcome_fragment
          // call view.setTag(R.id.dataBinding, binding) directly.
          setRootTag(binding, view);
          // Runs last, after the flags, the child tags and the link to the root are all set.
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for color_picker_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTFRAGMENT: {
        if("layout/content_fragment_0".equals(tag)) {
          return new ContentFragmentBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for content_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTFRAGMENTMENU: {
        if("layout/content_fragment_menu_0".equals(tag)) {
          return new ContentFragmentMenuBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for content_fragment_menu is invalid. Received: " + tag);
      }
      // The resource page maps to this id, so the tag accepted is layout/page_0 rather than a name
      // that matches the constant. The binding comes from ContentPageBinding's one-argument
      // constructor.
      case  LAYOUT_CONTENTLISTEVENTITEM: {
        if("layout/page_0".equals(tag)) {
          return new ContentPageBinding(view);
        }
        throw new IllegalArgumentException("The tag for content_list_event_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTLISTHEADINGCOLLAPSEDCHILDITEM: {
        if("layout/content_list_heading_collapsed_child_item_0".equals(tag)) {
          return new ContentListHeadingCollapsedChildItemBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for content_list_heading_collapsed_child_item is invalid. Received: " + tag);
      }
      // Seven slots are read: six are passed to the constructor and slot 6 is cast to a plain
      // View. The setTag calls below go through the binding's own fields (icon, action, tags,
      // title, container, subtitle), whose names differ from the locals handed in.
      case  LAYOUT_CONTENTLISTHEADINGITEM: {
        if("layout/content_item_0".equals(tag)) {
          Object viewsWithIds = ContentItemBindingImpl.sViewsWithIds;
          Object[] bindings = mapBindings(null, view, 7, null, ContentItemBindingImpl.sViewsWithIds);
          AppCompatImageView collapseIcon = (AppCompatImageView) bindings[3];
          AppCompatImageView dragHandle = (AppCompatImageView) bindings[2];
          FlexboxLayout tagsLayout = (FlexboxLayout) bindings[5];
          AppCompatTextView countText = (AppCompatTextView) bindings[4];
          CustomConstraintLayout layout = (CustomConstraintLayout) bindings[0];
          AppCompatTextView nameText = (AppCompatTextView) bindings[1];
          View divider = (View) bindings[6];
          ContentItemBindingImpl binding = new ContentItemBindingImpl(null, view, collapseIcon, dragHandle, tagsLayout, countText, layout, nameText);
          binding.mDirtyFlags = -1L;
          binding.icon.setTag(null);
          binding.action.setTag(null);
          binding.tags.setTag(null);
          binding.title.setTag(null);
          binding.container.setTag(null);
          binding.subtitle.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for content_list_heading_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTLISTLISTITEM: {
        if("layout/card_item_0".equals(tag)) {
          return new CardItemBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for content_list_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTENTLISTTASKITEM: {
        if("layout/item_row_0".equals(tag)) {
          Object viewsWithIds = ItemRowBindingImpl.sViewsWithIds;
          // Eighteen slots, 0 to 17. The constructor takes sixteen of the views in its own order,
          // not in slot order: checkBox from slot 3 is the second view passed, and tagsLayout from
          // slot 10 is the last.
          Object[] bindings = mapBindings(null, view, 18, null, ItemRowBindingImpl.sViewsWithIds);
          AppCompatImageView notesIcon = (AppCompatImageView) bindings[12];
          CircularCheckBox checkBox = (CircularCheckBox) bindings[3];
          FrameLayout swipeLayout = (FrameLayout) bindings[17];
          ConstraintLayout content = (ConstraintLayout) bindings[1];
          AppCompatTextView dateText = (AppCompatTextView) bindings[5];
          AppCompatImageView deadlineIcon = (AppCompatImageView) bindings[6];
          AppCompatTextView deadlineText = (AppCompatTextView) bindings[7];
          AppCompatImageView repeatIcon = (AppCompatImageView) bindings[8];
          AppCompatImageView dragHandle = (AppCompatImageView) bindings[2];
          IconBadgeView listBadge = (IconBadgeView) bindings[15];
          CustomFrameLayout layout = (CustomFrameLayout) bindings[0];
          AppCompatTextView listText = (AppCompatTextView) bindings[9];
          AppCompatTextView nameText = (AppCompatTextView) bindings[4];
          AppCompatImageView reminderIcon = (AppCompatImageView) bindings[14];
          RoundCornerProgressBar progressBar = (RoundCornerProgressBar) bindings[11];
          AppCompatImageView subtasksIcon = (AppCompatImageView) bindings[13];
          FlexboxLayout tagsLayout = (FlexboxLayout) bindings[10];
          ItemRowBindingImpl binding = new ItemRowBindingImpl(null, view, notesIcon, checkBox, content, dateText, deadlineIcon, deadlineText, repeatIcon, dragHandle, listBadge, layout,
                  listText, nameText, reminderIcon, progressBar, subtasksIcon, tagsLayout);
          binding.mDirtyFlags = -1L;
          // Sixteen setTag calls follow, one for each binding field. The slot 16 check placed
          // among them does not touch any binding field.
          binding.icon.setTag(null);
          binding.checkbox.setTag(null);
          binding.container.setTag(null);
          binding.title.setTag(null);
          binding.image.setTag(null);
          binding.subtitle.setTag(null);
          binding.image2.setTag(null);
          binding.image3.setTag(null);
          binding.badge.setTag(null);
          binding.frame.setTag(null);
          binding.text.setTag(null);
          Object durationView = bindings[16];
          if (durationView != null) {
            AppCompatTextView durationText = (AppCompatTextView) (View) durationView;
          }
          binding.text2.setTag(null);
          binding.image4.setTag(null);
          binding.progress.setTag(null);
          binding.image5.setTag(null);
          binding.tags.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for content_list_task_item is invalid. Received: " + tag);
      }
      // The resource form serves the year-month item id, so its tag is layout/form_0 and its
      // binding is UpcomingLegendBinding.
      case  LAYOUT_CONTENTLISTYEARMONTHITEM: {
        if("layout/form_0".equals(tag)) {
          return new UpcomingLegendBinding(view);
        }
        throw new IllegalArgumentException("The tag for content_list_year_month_item is invalid. Received: " + tag);
      }
      // dashboard_fragment has two folder variants with different sets of views. The
      // layout-sw600dp branch reads 21 slots and the default branch reads 17. Both call the same
      // 24-parameter DashboardFragmentBindingImpl constructor and fill in only the parameters
      // their layout has.
      case  LAYOUT_DASHBOARDFRAGMENT: {
        if("layout-sw600dp/dashboard_fragment_0".equals(tag)) {
          Object includedLayouts = DashboardFragmentBindingImpl.includedLayouts;
          // Passing includedLayouts lets slots hold bindings as well as views: slot 4 is cast to
          // DashboardIncludedBinding. This is why the array is typed Object[].
          Object[] bindings = mapBindings(null, view, 21, DashboardFragmentBindingImpl.includedLayouts, DashboardFragmentBindingImpl.viewsWithIds);
          CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
          DashboardIncludedBinding contentBinding = (DashboardIncludedBinding) bindings[4];
          View inboxItem = (View) bindings[5];
          AppCompatImageView inboxIcon = (AppCompatImageView) bindings[6];
          AppCompatTextView inboxText = (AppCompatTextView) bindings[7];
          RecyclerView recyclerView = (RecyclerView) bindings[18];
          View logbookItem = (View) bindings[14];
          AppCompatImageView logbookIcon = (AppCompatImageView) bindings[15];
          AppCompatTextView logbookText = (AppCompatTextView) bindings[16];
          AppCompatTextView emptyText = (AppCompatTextView) bindings[20];
          View emptyView = (View) bindings[19];
          View divider = (View) bindings[17];
          Object includedView = bindings[3];
          // Slot 3 holds a view, not a binding, so it is bound here with
          // DashboardIncludedViewBinding.bind. An empty slot gives null, and bind is never called
          // with null.
          DashboardIncludedViewBinding includedViewBinding = includedView != null ? DashboardIncludedViewBinding.bind((View) includedView) : null;
          View todayItem = (View) bindings[8];
          AppCompatImageView todayIcon = (AppCompatImageView) bindings[9];
          AppCompatTextView todayText = (AppCompatTextView) bindings[10];
          Object otherIncludedView = bindings[2];
          // Same treatment as slot 3, written as an if/else. Slot 2 is bound with
          // IncludedViewBinding.bind when it is present; otherwise the local is null.
          IncludedViewBinding otherViewBinding;
          if (otherIncludedView != null) {
            otherViewBinding = IncludedViewBinding.bind((View) otherIncludedView);
          } else {
            otherViewBinding = null;
          }
          View upcomingItem = (View) bindings[11];
          AppCompatImageView upcomingIcon = (AppCompatImageView) bindings[12];
          AppCompatTextView upcomingText = (AppCompatTextView) bindings[13];
          // This branch passes null for the app bar, the header, the fab, the menu and search
          // buttons and the avatar parts, and supplies list icons and texts in their place. The
          // default branch below passes null in those icon and text positions instead.
          DashboardFragmentBindingImpl binding = new DashboardFragmentBindingImpl(null, view, coordinatorLayout, null, null, contentBinding, null, inboxItem, inboxIcon, recyclerView, logbookItem, logbookIcon,
                  emptyText, null, null, includedViewBinding, todayItem, todayIcon, otherViewBinding, upcomingItem, upcomingIcon, null, null, null);
          binding.dirtyFlags = -1L;
          binding.coordinatorLayout.setTag(null);
          ViewDataBinding included = binding.contentBinding;
          // setContainedBinding runs only when the included binding exists. With a null
          // contentBinding, the parent simply has no child binding registered.
          if (included != null) {
            setContainedBinding(binding, included);
          }
          ((ConstraintLayout) bindings[1]).setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        if("layout/dashboard_fragment_0".equals(tag)) {
          Object includedLayouts = DashboardFragmentBindingImpl.includedLayouts;
          // The default folder reads 17 slots with the same tables. The indexes differ from the
          // sw600dp branch: the content binding is slot 6 here but slot 4 above, so the two
          // branches cannot share their cast code.
          Object[] bindings = mapBindings(null, view, 17, DashboardFragmentBindingImpl.includedLayouts, DashboardFragmentBindingImpl.viewsWithIds);
          CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
          AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
          ConstraintLayout headerLayout = (ConstraintLayout) bindings[2];
          DashboardIncludedBinding contentBinding = (DashboardIncludedBinding) bindings[6];
          Object fabView = bindings[3];
          SingleViewBinding fabBinding;
          // When slot 3 holds the fab, it is wrapped in a SingleViewBinding built with the int 8.
          // When slot 3 is empty, the constructor receives null for it.
          if (fabView != null) {
            Fab fab = (Fab) (View) fabView;
            fabBinding = new SingleViewBinding(fab, 8);
          } else {
            fabBinding = null;
          }
          View inboxItem = (View) bindings[12];
          RecyclerView recyclerView = (RecyclerView) bindings[16];
          View emptyView = (View) bindings[15];
          AppCompatImageButton menuButton = (AppCompatImageButton) bindings[7];
          AppCompatImageButton searchButton = (AppCompatImageButton) bindings[11];
          Object includedView = bindings[5];
          DashboardIncludedViewBinding includedViewBinding = includedView != null ? DashboardIncludedViewBinding.bind((View) includedView) : null;
          View todayItem = (View) bindings[13];
          Object otherIncludedView = bindings[4];
          IncludedViewBinding otherViewBinding = otherIncludedView != null ? IncludedViewBinding.bind((View) otherIncludedView) : null;
          View upcomingItem = (View) bindings[14];
          FrameLayout avatarLayout = (FrameLayout) bindings[8];
          CircleImageView avatar = (CircleImageView) bindings[9];
          AppCompatImageView badgeIcon = (AppCompatImageView) bindings[10];
          DashboardFragmentBindingImpl binding = new DashboardFragmentBindingImpl(null, view, coordinatorLayout, appBarLayout, headerLayout, contentBinding, fabBinding, inboxItem, null, recyclerView, emptyView, null,
                  null, menuButton, searchButton, includedViewBinding, todayItem, null, otherViewBinding, upcomingItem, null, avatarLayout, avatar, badgeIcon);
          binding.dirtyFlags = -1L;
          binding.coordinatorLayout.setTag(null);
          binding.appBarLayout.setTag(null);
          binding.headerLayout.setTag(null);
          ViewDataBinding included = binding.contentBinding;
          if (included != null) {
            setContainedBinding(binding, included);
          }
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dashboard_fragment is invalid. Received: " + tag);
      }
      // A one-slot array whose slot 0 is the badge. This binding is reached through setDirtyFlags
      // and getBadge instead of public fields, but it follows the same order as the others: flags,
      // tag, root link, invalidateAll.
      case  LAYOUT_DASHBOARDGROUPCOLLAPSEDLISTITEM: {
        if("layout/badge_item_0".equals(tag)) {
          IconBadgeView badge = (IconBadgeView) mapBindings(null, view, 1, null, null)[0];
          BadgeItemBinding binding = new BadgeItemBinding(null, view, badge);
          binding.setDirtyFlags(-1L);
          binding.getBadge().setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for dashboard_group_collapsed_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDGROUPITEM: {
        // The two folders give different classes. The layout-sw600dp tag builds a FlexLabelBinding
        // by hand from 5 slots, while the default tag gets FlexTaskBinding from its one-argument
        // constructor. Callers see only ViewDataBinding, so code that casts the result must allow
        // for both.
        if("layout-sw600dp/detail_binding_base_0".equals(tag)) {
          Object viewsWithIds = FlexLabelBinding.idViewMap;
          Object[] bindings = mapBindings(null, view, 5, null, FlexLabelBinding.idViewMap);
          AppCompatTextView countText = (AppCompatTextView) bindings[2];
          ConstraintLayout layout = (ConstraintLayout) bindings[0];
          FlexboxLayout listsLayout = (FlexboxLayout) bindings[3];
          AppCompatTextView nameText = (AppCompatTextView) bindings[1];
          View divider = (View) bindings[4];
          // Besides the leading null, four constructor parameters are null. Only countText,
          // layout, listsLayout and nameText are supplied from the slots.
          FlexLabelBinding binding = new FlexLabelBinding(null, view, countText, null, layout, null, null, listsLayout, nameText, null);
          binding.dirtyFlags = -1L;
          binding.titleView.setTag(null);
          binding.contentLayout.setTag(null);
          binding.tagsLayout.setTag(null);
          binding.actionView.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        if("layout/detail_binding_base_0".equals(tag)) {
          return new FlexTaskBinding(view);
        }
        throw new IllegalArgumentException("The tag for dashboard_group_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DASHBOARDLISTITEM: {
        // Again split by folder. The layout-sw600dp tag gets DashboardListItemBindingSw600dpImpl
        // from 4 slots with no id table, and the default tag gets IconBadgeItemBinding from the
        // root alone.
        if("layout-sw600dp/icon_badge2_0".equals(tag)) {
          Object[] bindings = mapBindings(null, view, 4, null, null);
          IconBadgeView badge = (IconBadgeView) bindings[1];
          ConstraintLayout layout = (ConstraintLayout) bindings[0];
          AppCompatTextView nameText = (AppCompatTextView) bindings[2];
          View divider = (View) bindings[3];
          DashboardListItemBindingSw600dpImpl binding = new DashboardListItemBindingSw600dpImpl(null, view, badge, layout, nameText, divider);
          binding.dirtyFlags = -1L;
          binding.badge.setTag(null);
          binding.layout.setTag(null);
          binding.nameText.setTag(null);
          binding.divider.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        if("layout/icon_badge2_0".equals(tag)) {
          return new IconBadgeItemBinding(view);
        }
        throw new IllegalArgumentException("The tag for dashboard_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DATETIMEPICKERFRAGMENT: {
        if("layout/date_time_picker_fragment_0".equals(tag)) {
          return new DateTimePickerFragmentBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for date_time_picker_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DATETIMEPICKERVIEW: {
        if("layout/date_time_picker_view_0".equals(tag)) {
          return new DateTimePickerViewBindingImpl(view);
        }
        throw new IllegalArgumentException("The tag for date_time_picker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DATETIMEPICKERVIEWEVENTITEM: {
        if("layout/date_time_picker_view_event_item_0".equals(tag)) {
          return new DateTimePickerViewEventItemBinding(view);
        }
        throw new IllegalArgumentException("The tag for date_time_picker_view_event_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DAYSPICKERITEM: {
        // The days, hours and minutes items share PickerItemBindingImpl and a one-slot
        // FontTextView layout. They differ only in the last constructor argument: 0 here, 1 for
        // hours_picker_item and 2 for minutes_picker_item.
        if("layout/days_picker_item_0".equals(tag)) {
          FontTextView text = (FontTextView) mapBindings(null, view, 1, null, null)[0];
          PickerItemBindingImpl binding = new PickerItemBindingImpl(null, view, text, 0);
          binding.dirtyFlags = -1L;
          binding.text.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for days_picker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DURATIONPICKERVIEW: {
        if("layout/duration_picker_view_0".equals(tag)) {
          Object viewsWithIds = DurationPickerViewBindingImpl.viewsWithIds;
          // Five slots are read. The picker, the root layout and the value text go to the
          // constructor, and their tags are cleared through the binding's fields of the same
          // names.
          Object[] bindings = mapBindings(null, view, 5, null, DurationPickerViewBindingImpl.viewsWithIds);
          SingleDateAndTimePicker picker = (SingleDateAndTimePicker) bindings[1];
          ConstraintLayout layout = (ConstraintLayout) bindings[0];
          AppCompatTextView hoursLabel = (AppCompatTextView) bindings[3];
          AppCompatTextView minutesLabel = (AppCompatTextView) bindings[4];
          AppCompatTextView valueText = (AppCompatTextView) bindings[2];
          DurationPickerViewBindingImpl binding = new DurationPickerViewBindingImpl(null, view, picker, layout, valueText);
          binding.dirtyFlags = -1L;
          binding.picker.setTag(null);
          binding.layout.setTag(null);
          binding.valueText.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for duration_picker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EVENTEDITORFRAGMENT: {
        // The resource content serves the event editor id, so the tag checked is layout/content_0.
        // Twelve slots are read and eleven views go to the constructor. Nine binding fields then
        // have their tags cleared; their names differ from the locals passed in.
        if("layout/content_0".equals(tag)) {
          Object viewsWithIds = ContentBindingImpl.SPARSE_IDS;
          Object[] bindings = mapBindings(null, view, 12, null, ContentBindingImpl.SPARSE_IDS);
          AppCompatImageView colorIcon = (AppCompatImageView) bindings[8];
          AppCompatTextView startText = (AppCompatTextView) bindings[4];
          ConstraintLayout detailsLayout = (ConstraintLayout) bindings[10];
          ConstraintLayout footerLayout = (ConstraintLayout) bindings[11];
          AppCompatTextView endText = (AppCompatTextView) bindings[5];
          AppCompatTextView calendarText = (AppCompatTextView) bindings[3];
          AppCompatImageView closeIcon = (AppCompatImageView) bindings[2];
          AppCompatTextView repeatText = (AppCompatTextView) bindings[7];
          AppCompatTextView reminderText = (AppCompatTextView) bindings[6];
          FrameLayout layout = (FrameLayout) bindings[0];
          AppCompatTextView titleText = (AppCompatTextView) bindings[1];
          // The card (id center) that holds the other views; the binding finds it as card.
          View card = (View) bindings[9];
          ContentBindingImpl binding = new ContentBindingImpl(null, view, colorIcon, startText, detailsLayout, footerLayout, endText, calendarText, closeIcon, repeatText, reminderText,
                  layout, titleText);
          binding.dirtyFlags = -1L;
          binding.icon.setTag(null);
          binding.titleView.setTag(null);
          binding.subtitleView.setTag(null);
          binding.dateView.setTag(null);
          binding.flagIcon.setTag(null);
          binding.timeView.setTag(null);
          binding.repeatView.setTag(null);
          binding.frameContainer.setTag(null);
          binding.countView.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for event_editor_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_GETSUBSCRIBEDACTIVITY: {
        // Accepts get_subscribed_activity and confetti, which the table maps to id 28. Because the
        // includes table is passed, slot 1 holds an AppBarBinding rather than a view.
        if("layout/get_subscribed_activity_0".equals(tag) || "layout/confetti_0".equals(tag)) {
          Object includedLayouts = ConfettiSettingsBinding.includes;
          Object[] bindings = mapBindings(null, view, 11, ConfettiSettingsBinding.includes, ConfettiSettingsBinding.viewIdMap);
          AppBarBinding header = (AppBarBinding) bindings[1];
          ConstraintLayout contentLayout = (ConstraintLayout) bindings[4];
          AppCompatTextView titleText = (AppCompatTextView) bindings[8];
          AppCompatImageView image = (AppCompatImageView) bindings[6];
          AppCompatTextView subtitleText = (AppCompatTextView) bindings[7];
          KonfettiView konfetti = (KonfettiView) bindings[10];
          FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[3];
          CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
          NestedScrollView scrollView = (NestedScrollView) bindings[2];
          AppCompatTextView messageText = (AppCompatTextView) bindings[9];
          LinearLayout buttonsLayout = (LinearLayout) bindings[5];
          ConfettiSettingsBinding binding = new ConfettiSettingsBinding(null, view, header, contentLayout, image, konfetti, coordinatorLayout, scrollView, messageText);
          binding.dirtyFlags = -1L;
          // contentInclude is read back from the finished binding. Only a non-null value is
          // registered as contained, and this happens before the root is linked.
          ViewDataBinding included = binding.contentInclude;
          if (included != null) {
            setContainedBinding(binding, included);
          }
          binding.coordinatorLayout.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for get_subscribed_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPEDITORFRAGMENT: {
        // base_container serves the group editor id. The constructor takes three of the four
        // slots. The slot 2 cast names androidx RecyclerView in full because the simple name
        // RecyclerView is imported as the app's own component class.
        if("layout/base_container_0".equals(tag)) {
          Object viewsWithIds = SearchFieldBinding.viewIdMap;
          Object[] bindings = mapBindings(null, view, 4, null, SearchFieldBinding.viewIdMap);
          ConstraintLayout actionsLayout = (ConstraintLayout) bindings[3];
          AppCompatEditText nameInput = (AppCompatEditText) bindings[1];
          FrameLayout layout = (FrameLayout) bindings[0];
          androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
          SearchFieldBinding binding = new SearchFieldBinding(null, view, actionsLayout, nameInput, layout);
          binding.dirtyFlags = -1L;
          binding.input.setTag(null);
          binding.frame.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for group_editor_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPPICKERFRAGMENTITEM: {
        // A one-slot layout: slot 0 is the text. GroupPickerFragmentItemBinding clears its tag
        // through the field titleView.
        if("layout/group_picker_fragment_item_0".equals(tag)) {
          AppCompatTextView text = (AppCompatTextView) mapBindings(null, view, 1, null, null)[0];
          GroupPickerFragmentItemBinding binding = new GroupPickerFragmentItemBinding(null, view, text);
          binding.dirtyFlags = -1L;
          binding.titleView.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for group_picker_fragment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GROUPPICKERVIEWITEM: {
        // The same one-slot shape as the fragment item, built into DetailTitleBinding, which also
        // holds the text as titleView.
        if("layout/group_picker_view_item_0".equals(tag)) {
          AppCompatTextView text = (AppCompatTextView) mapBindings(null, view, 1, null, null)[0];
          DetailTitleBinding binding = new DetailTitleBinding(null, view, text);
          binding.dirtyFlags = -1L;
          binding.titleView.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for group_picker_view_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADINGEDITORFRAGMENT: {
        if("layout/heading_editor_fragment_0".equals(tag)) {
          Object viewsWithIds = HeadingEditorFragmentBindingImpl.viewsWithIds;
          // The same four-slot shape as base_container, with slots 0 to 3 as layout, name input,
          // list and actions; here the binding class is HeadingEditorFragmentBindingImpl.
          Object[] bindings = mapBindings(null, view, 4, null, HeadingEditorFragmentBindingImpl.viewsWithIds);
          ConstraintLayout actionsLayout = (ConstraintLayout) bindings[3];
          AppCompatEditText nameInput = (AppCompatEditText) bindings[1];
          FrameLayout layout = (FrameLayout) bindings[0];
          androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
          HeadingEditorFragmentBindingImpl binding = new HeadingEditorFragmentBindingImpl(null, view, actionsLayout, nameInput, layout);
          binding.dirtyFlags = -1L;
          binding.nameInput.setTag(null);
          binding.layout.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for heading_editor_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_HOURSPICKERITEM: {
        if("layout/hours_picker_item_0".equals(tag)) {
          FontTextView text = (FontTextView) mapBindings(null, view, 1, null, null)[0];
          PickerItemBindingImpl binding = new PickerItemBindingImpl(null, view, text, 1);
          binding.dirtyFlags = -1L;
          binding.text.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for hours_picker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ICONPICKERVIEWITEM: {
        // Only the layout-v26 tag is listed, which is the resource folder for API level 26 and up.
        // A root tagged from any other folder of this layout throws IllegalArgumentException.
        if("layout-v26/icon_picker_view_item_0".equals(tag)) {
          AppCompatTextView text = (AppCompatTextView) mapBindings(null, view, 1, null, null)[0];
          IconPickerViewItemBindingV26Impl binding = new IconPickerViewItemBindingV26Impl(null, view, text);
          binding.dirtyFlags = -1L;
          binding.text.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for icon_picker_view_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTEDITORFRAGMENT: {
        if("layout/list_editor_fragment_0".equals(tag)) {
          Object viewsWithIds = ListEditorFragmentBindingImpl.viewsWithIds;
          // Eleven slots are read, and all of them except the androidx recycler view at slot 8 are
          // passed to the constructor. The ActionToolbar comes from slot 10 and the NachoTextView
          // tags input from slot 7.
          Object[] bindings = mapBindings(null, view, 11, null, ListEditorFragmentBindingImpl.viewsWithIds);
          ActionToolbar actionToolbar = (ActionToolbar) bindings[10];
          ConstraintLayout actionsLayout = (ConstraintLayout) bindings[9];
          AppCompatTextView deadlineText = (AppCompatTextView) bindings[6];
          AppCompatTextView doDateText = (AppCompatTextView) bindings[5];
          AppCompatTextView groupText = (AppCompatTextView) bindings[4];
          IconBadgeView iconBadge = (IconBadgeView) bindings[1];
          AppCompatEditText nameInput = (AppCompatEditText) bindings[2];
          AppCompatEditText notesInput = (AppCompatEditText) bindings[3];
          FrameLayout layout = (FrameLayout) bindings[0];
          NachoTextView tagsInput = (NachoTextView) bindings[7];
          androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[8];
          ListEditorFragmentBindingImpl binding = new ListEditorFragmentBindingImpl(null, view, actionToolbar, actionsLayout, deadlineText, doDateText, groupText, iconBadge, nameInput, notesInput, layout,
                  tagsInput);
          binding.dirtyFlags = -1L;
          binding.deadlineText.setTag(null);
          binding.doDateText.setTag(null);
          binding.groupText.setTag(null);
          binding.iconBadge.setTag(null);
          binding.nameInput.setTag(null);
          binding.notesInput.setTag(null);
          binding.layout.setTag(null);
          binding.tagsInput.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_editor_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTFRAGMENTFIELDSVIEW: {
        if("layout/list_fragment_fields_view_0".equals(tag)) {
          // No includes table and no id table are needed here, so mapBindings gets null for both
          // and the four slots are read directly.
          Object[] bindings = mapBindings(null, view, 4, null, null);
          LinearLayout layout = (LinearLayout) bindings[0];
          AppCompatTextView deadlineText = (AppCompatTextView) bindings[2];
          AppCompatTextView doDateText = (AppCompatTextView) bindings[3];
          AppCompatTextView groupText = (AppCompatTextView) bindings[1];
          ListFragmentFieldsViewBindingImpl binding = new ListFragmentFieldsViewBindingImpl(null, view, layout, deadlineText, doDateText, groupText);
          binding.dirtyFlags = -1L;
          binding.layout.setTag(null);
          binding.deadlineText.setTag(null);
          binding.doDateText.setTag(null);
          binding.groupText.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_fragment_fields_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADINGPICKERFRAGMENTGROUPITEM: {
        if("layout/list_heading_picker_fragment_group_item_0".equals(tag)) {
          Object viewsWithIds = TitleTextBinding.viewIdMap;
          // Three slots are read. TitleTextBinding receives only the layout and the name text, and
          // clears their tags through its rootLayout and titleText fields.
          Object[] bindings = mapBindings(null, view, 3, null, TitleTextBinding.viewIdMap);
          View divider = (View) bindings[2];
          ConstraintLayout layout = (ConstraintLayout) bindings[0];
          AppCompatTextView nameText = (AppCompatTextView) bindings[1];
          TitleTextBinding binding = new TitleTextBinding(null, view, layout, nameText);
          binding.dirtyFlags = -1L;
          binding.rootLayout.setTag(null);
          binding.titleText.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_heading_picker_fragment_group_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADINGPICKERFRAGMENTHEADINGITEM: {
        if("layout/list_heading_picker_fragment_heading_item_0".equals(tag)) {
          AppCompatTextView text = (AppCompatTextView) mapBindings(null, view, 1, null, null)[0];
          ListHeadingPickerFragmentHeadingItemBindingImpl binding = new ListHeadingPickerFragmentHeadingItemBindingImpl(null, view, text);
          binding.dirtyFlags = -1L;
          binding.text.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_heading_picker_fragment_heading_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADINGPICKERFRAGMENTLISTITEM: {
        if("layout/list_heading_picker_fragment_list_item_0".equals(tag)) {
          // IconBadgeBinding's constructor starts with the root view and ends with a null. Most
          // constructors here instead start with a null component followed by the root.
          Object[] bindings = mapBindings(null, view, 4, null, null);
          IconBadgeView badge = (IconBadgeView) bindings[2];
          AppCompatImageView icon = (AppCompatImageView) bindings[1];
          AppCompatTextView nameText = (AppCompatTextView) bindings[3];
          LinearLayout layout = (LinearLayout) bindings[0];
          IconBadgeBinding binding = new IconBadgeBinding(view, layout, icon, nameText, badge, null);
          binding.dirtyFlags = -1L;
          binding.container.setTag(null);
          binding.icon.setTag(null);
          binding.label.setTag(null);
          binding.badge.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_heading_picker_fragment_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADINGPICKERVIEWGROUPITEM: {
        if("layout/list_heading_picker_view_group_item_0".equals(tag)) {
          Object viewsWithIds = ListHeadingPickerViewGroupItemBindingImpl.viewsWithIds;
          Object[] bindings = mapBindings(null, view, 3, null, ListHeadingPickerViewGroupItemBindingImpl.viewsWithIds);
          View divider = (View) bindings[2];
          ConstraintLayout layout = (ConstraintLayout) bindings[0];
          AppCompatTextView nameText = (AppCompatTextView) bindings[1];
          ListHeadingPickerViewGroupItemBindingImpl binding = new ListHeadingPickerViewGroupItemBindingImpl(null, view, layout, nameText);
          binding.dirtyFlags = -1L;
          binding.layout.setTag(null);
          binding.nameText.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_heading_picker_view_group_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADINGPICKERVIEWHEADINGITEM: {
        if("layout/list_heading_picker_view_heading_item_0".equals(tag)) {
          AppCompatTextView text = (AppCompatTextView) mapBindings(null, view, 1, null, null)[0];
          ListHeadingPickerViewHeadingItemBindingImpl binding = new ListHeadingPickerViewHeadingItemBindingImpl(null, view, text);
          binding.dirtyFlags = -1L;
          binding.text.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_heading_picker_view_heading_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTHEADINGPICKERVIEWLISTITEM: {
        if("layout/list_heading_picker_view_list_item_0".equals(tag)) {
          // The same four-slot layout as the fragment list item, built into BadgeItemBindingImpl
          // with the same root-first constructor shape.
          Object[] bindings = mapBindings(null, view, 4, null, null);
          IconBadgeView badge = (IconBadgeView) bindings[2];
          AppCompatImageView icon = (AppCompatImageView) bindings[1];
          AppCompatTextView nameText = (AppCompatTextView) bindings[3];
          LinearLayout layout = (LinearLayout) bindings[0];
          BadgeItemBindingImpl binding = new BadgeItemBindingImpl(view, layout, icon, nameText, badge, null);
          binding.mDirtyFlags = -1L;
          binding.container.setTag(null);
          binding.icon.setTag(null);
          binding.label.setTag(null);
          binding.badge.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for list_heading_picker_view_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINFRAGMENT: {
        // The two folders use different classes: the default tag builds SlidingPanelBindingImpl,
        // and the layout-sw600dp tag builds SlidingPanelListBindingImpl. Both constructors receive
        // the same four parts: layout, topLoading, slidingPanel and zoomLayout.
        if("layout/sliding_panel_0".equals(tag)) {
          Object includedLayouts = SlidingPanelBindingImpl.sIncludes;
          // The count of 8 covers slots 0 to 7. Slot 1 holds the included top-loading binding in
          // both variants; the last slot is the zoom layout around the content.
          Object[] bindings = mapBindings(null, view, 8, SlidingPanelBindingImpl.sIncludes, SlidingPanelBindingImpl.sViewsWithIds);
          FrameLayout layout = (FrameLayout) bindings[0];
          FragmentContainerView contentContainer = (FragmentContainerView) bindings[4];
          FragmentContainerView menuContainer = (FragmentContainerView) bindings[3];
          ProgressOnlyBinding topLoading = (ProgressOnlyBinding) bindings[1];
          FragmentContainerView panelContainer = (FragmentContainerView) bindings[5];
          SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) bindings[2];
          FragmentContainerView dialogContainer = (FragmentContainerView) bindings[6];
          ZoomLayout zoomLayout = (ZoomLayout) bindings[7];
          SlidingPanelBindingImpl binding = new SlidingPanelBindingImpl(null, view, layout, topLoading, slidingPanel, zoomLayout);
          binding.mDirtyFlags = -1L;
          binding.container.setTag(null);
          // loadingView is read back from the binding and, when present, registered as contained
          // before setRootTag. Every included binding in this file is registered before its parent
          // is linked to the root.
          ViewDataBinding included = binding.loadingView;
          if (included != null) {
            setContainedBinding(binding, included);
          }
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        if("layout-sw600dp/sliding_panel_0".equals(tag)) {
          Object includedLayouts = SlidingPanelListBindingImpl.sIncludes;
          // Ten slots are read. The extra menu and content dividers at 4 and 6 move the content
          // container to 5, the panel container to 7, the dialog container to 8 and the zoom
          // layout to 9.
          Object[] bindings = mapBindings(null, view, 10, SlidingPanelListBindingImpl.sIncludes, SlidingPanelListBindingImpl.sViewsWithIds);
          FrameLayout layout = (FrameLayout) bindings[0];
          FragmentContainerView contentContainer = (FragmentContainerView) bindings[5];
          FragmentContainerView menuContainer = (FragmentContainerView) bindings[3];
          ProgressOnlyBinding topLoading = (ProgressOnlyBinding) bindings[1];
          FragmentContainerView panelContainer = (FragmentContainerView) bindings[7];
          View menuDivider = (View) bindings[4];
          View contentDivider = (View) bindings[6];
          SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) bindings[2];
          FragmentContainerView dialogContainer = (FragmentContainerView) bindings[8];
          ZoomLayout zoomLayout = (ZoomLayout) bindings[9];
          SlidingPanelListBindingImpl binding = new SlidingPanelListBindingImpl(null, view, layout, topLoading, slidingPanel, zoomLayout);
          binding.mDirtyFlags = -1L;
          binding.container.setTag(null);
          ViewDataBinding included = binding.loadingView;
          if (included != null) {
            setContainedBinding(binding, included);
          }
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_MINUTESPICKERITEM: {
        // The third user of PickerItemBindingImpl, this time with 2 as the last argument.
        if("layout/minutes_picker_item_0".equals(tag)) {
          FontTextView text = (FontTextView) mapBindings(null, view, 1, null, null)[0];
          PickerItemBindingImpl binding = new PickerItemBindingImpl(null, view, text, 2);
          binding.dirtyFlags = -1L;
          binding.text.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for minutes_picker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ONBOARDINGWELCOMEPAGEFRAGMENT: {
        // onboarding_dialog serves this id. Six slots are read, but SingleTextBindingImpl receives
        // only the action text from slot 5. The LinearLayout at slot 0 has its tag cleared through
        // a direct cast.
        if("layout/onboarding_dialog_0".equals(tag)) {
          Object viewsWithIds = SingleTextBindingImpl.sViewsWithIds;
          Object[] bindings = mapBindings(null, view, 6, null, SingleTextBindingImpl.sViewsWithIds);
          AppCompatTextView titleText = (AppCompatTextView) bindings[3];
          AppCompatImageView image = (AppCompatImageView) bindings[1];
          AppCompatTextView actionText = (AppCompatTextView) bindings[5];
          View divider = (View) bindings[4];
          AppCompatTextView subtitleText = (AppCompatTextView) bindings[2];
          SingleTextBindingImpl binding = new SingleTextBindingImpl(null, view, actionText);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for onboarding_welcome_page_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REMINDERPICKERVIEW: {
        // list_section serves the reminder picker id. Its three slots go straight into
        // ListSectionBinding, and the recycler view is the app's component class, not the androidx
        // one.
        if("layout/list_section_0".equals(tag)) {
          Object viewsWithIds = ListSectionBinding.sViewsWithIds;
          Object[] bindings = mapBindings(null, view, 3, null, ListSectionBinding.sViewsWithIds);
          AppCompatTextView titleText = (AppCompatTextView) bindings[1];
          LinearLayout layout = (LinearLayout) bindings[0];
          RecyclerView recyclerView = (RecyclerView) bindings[2];
          ListSectionBinding binding = new ListSectionBinding(null, view, titleText, layout, recyclerView);
          binding.mDirtyFlags = -1L;
          binding.headerView.setTag(null);
          binding.listLayout.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for reminder_picker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_REMINDERPICKERVIEWITEM: {
        if("layout/reminder_picker_view_item_0".equals(tag)) {
          // One slot only: slot 0 is the label text, which LabelBinding holds as labelView.
          AppCompatTextView text = (AppCompatTextView) mapBindings(null, view, 1, null, null)[0];
          LabelBinding binding = new LabelBinding(null, view, text);
          binding.mDirtyFlags = -1L;
          binding.labelView.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for reminder_picker_view_item is invalid. Received: " + tag);
      }
      case  LAYOUT_REPEATPICKERVIEWITEM: {
        // Three slots without id tables. ItemActionBinding takes the root first, then the layout,
        // the remove button, the text and a trailing null.
        if("layout/repeat_picker_view_item_0".equals(tag)) {
          Object[] bindings = mapBindings(null, view, 3, null, null);
          AppCompatImageButton removeButton = (AppCompatImageButton) bindings[2];
          LinearLayout layout = (LinearLayout) bindings[0];
          AppCompatTextView text = (AppCompatTextView) bindings[1];
          ItemActionBinding binding = new ItemActionBinding(view, layout, removeButton, text, null);
          binding.mDirtyFlags = -1L;
          binding.rootLayout.setTag(null);
          binding.actionButton.setTag(null);
          binding.labelView.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for repeat_picker_view_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHFRAGMENT: {
        // editable_list serves the search id. Eight slots are read and five views are passed on.
        // Of the binding's fields, only frameContainer has its tag cleared here.
        if("layout/editable_list_0".equals(tag)) {
          Object viewsWithIds = RecyclerEditBinding.idViewMap;
          Object[] bindings = mapBindings(null, view, 8, null, RecyclerEditBinding.idViewMap);
          ConstraintLayout searchBar = (ConstraintLayout) bindings[1];
          RecyclerView recyclerView = (RecyclerView) bindings[6];
          AppCompatImageButton backButton = (AppCompatImageButton) bindings[3];
          FrameLayout layout = (FrameLayout) bindings[0];
          ConstraintLayout searchLayout = (ConstraintLayout) bindings[2];
          AppCompatImageButton clearButton = (AppCompatImageButton) bindings[5];
          AppCompatEditText searchInput = (AppCompatEditText) bindings[4];
          View shadow = (View) bindings[7];
          RecyclerEditBinding binding = new RecyclerEditBinding(null, view, searchBar, recyclerView, layout, searchInput, shadow);
          binding.dirtyFlags = -1L;
          binding.frameContainer.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSFRAGMENT: {
        // celebration has two variants with separate classes: the default tag builds
        // SettingsFragmentBinding from 11 slots, and the layout-sw600dp tag builds
        // SettingsFragmentLandscapeBinding from 15. In both, slot 0 is typed as a plain View. The
        // header is an included AppBarBinding, at slot 1 here and at slot 2 in the wider variant.
        if("layout/celebration_0".equals(tag)) {
          Object includedLayouts = SettingsFragmentBinding.sIncludes;
          Object[] bindings = mapBindings(null, view, 11, SettingsFragmentBinding.sIncludes, SettingsFragmentBinding.sViewsWithIds);
          AppBarBinding header = (AppBarBinding) bindings[1];
          ConstraintLayout subscriptionLayout = (ConstraintLayout) bindings[4];
          AppCompatTextView titleText = (AppCompatTextView) bindings[8];
          AppCompatImageView image = (AppCompatImageView) bindings[6];
          AppCompatTextView subtitleText = (AppCompatTextView) bindings[7];
          KonfettiView konfetti = (KonfettiView) bindings[10];
          FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[3];
          View layout = (View) bindings[0];
          NestedScrollView scrollView = (NestedScrollView) bindings[2];
          AppCompatTextView messageText = (AppCompatTextView) bindings[9];
          LinearLayout buttonsLayout = (LinearLayout) bindings[5];
          // The sixth parameter is null here, where the sw600dp branch passes its
          // CoordinatorLayout. That branch instead passes null in the position where this one
          // passes the scroll view.
          SettingsFragmentBinding binding = new SettingsFragmentBinding(null, view, header, subscriptionLayout, image, null, konfetti, layout, scrollView, messageText);
          binding.mDirtyFlags = -1L;
          ViewDataBinding included = binding.appBarHolder;
          if (included != null) {
            setContainedBinding(binding, included);
          }
          binding.shadow.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        if("layout-sw600dp/celebration_0".equals(tag)) {
          Object includedLayouts = SettingsFragmentLandscapeBinding.sIncludes;
          Object[] bindings = mapBindings(null, view, 15, SettingsFragmentLandscapeBinding.sIncludes, SettingsFragmentLandscapeBinding.sViewsWithIds);
          AppBarBinding header = (AppBarBinding) bindings[2];
          View detailDivider = (View) bindings[14];
          ConstraintLayout subscriptionLayout = (ConstraintLayout) bindings[7];
          AppCompatTextView titleText = (AppCompatTextView) bindings[11];
          AppCompatImageView image = (AppCompatImageView) bindings[9];
          AppCompatTextView subtitleText = (AppCompatTextView) bindings[10];
          CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[1];
          KonfettiView konfetti = (KonfettiView) bindings[13];
          FragmentContainerView menuContainer = (FragmentContainerView) bindings[3];
          FragmentContainerView detailContainer = (FragmentContainerView) bindings[6];
          View layout = (View) bindings[0];
          NestedScrollView scrollView = (NestedScrollView) bindings[5];
          View menuDivider = (View) bindings[4];
          AppCompatTextView messageText = (AppCompatTextView) bindings[12];
          LinearLayout buttonsLayout = (LinearLayout) bindings[8];
          SettingsFragmentLandscapeBinding binding = new SettingsFragmentLandscapeBinding(null, view, header, subscriptionLayout, image, coordinatorLayout, konfetti, layout, null, messageText);
          binding.mDirtyFlags = -1L;
          ViewDataBinding included = binding.appBarHolder;
          if (included != null) {
            setContainedBinding(binding, included);
          }
          binding.coordinatorLayout.setTag(null);
          binding.shadow.setTag(null);
          setRootTag(binding, view);
          binding.invalidateAll();
          return binding;
        }
        throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
      }
      default:
        // Reached if this method is called with a block 1 id, because none of those ids has a case
        // here.
        return null;
    }
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call. It holds a single base adapters mapper from the androidx
    // data binding library, and the capacity of 1 matches that one entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a resource id that is not in the table. No constant is 0,
    // so the > 0 test sends unknown layouts straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before any case runs, so a root without a tag fails with RuntimeException
      // instead of the per-case IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in blocks of 50
      int block = (localizedLayoutId - 1) / 50;
      if(block == 0) {
        // Block 0 is delegated whole, including its exceptions. A null return for an id without a
        // case comes back unchanged.
        return getDataBinderInternal(localizedLayoutId, view, tag);
      }
      // Block 1 is handled inline. Its hand-built cases up to welcome_fragment attach the binding
      // with view.setTag(R.id.dataBinding, binding), while the six whats-new cases call
      // setRootTag.
      if(block == 1) {
        switch(localizedLayoutId) {
          case  LAYOUT_SETTINGSFRAGMENTAPPBAR: {
            // Block 1 cases keep the same tag rule as block 0: an exact match, or else
            // IllegalArgumentException with the received tag.
            if("layout/settings_fragment_appbar_0".equals(tag)) {
              Object viewsWithIds = AppBarHeaderBinding.idViewMap;
              Object[] bindings = mapBindings(null, view, 3, null, AppBarHeaderBinding.idViewMap);
              AppBarLayout appBarLayout = (AppBarLayout) bindings[0];
              AppCompatImageView closeIcon = (AppCompatImageView) bindings[2];
              FrameLayout frame = (FrameLayout) bindings[1];
              AppBarHeaderBinding binding = new AppBarHeaderBinding(null, view, appBarLayout, frame);
              binding.dirtyFlags = -1L;
              binding.appBar.setTag(null);
              binding.content.setTag(null);
              // Stores the binding as a keyed tag under R.id.dataBinding. Keyed tags are kept
              // apart from the plain tag read earlier with getTag.
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for settings_fragment_appbar is invalid. Received: " + tag);
          }
          case  LAYOUT_SETTINGSMENUFRAGMENTITEM: {
            // Both folders build SettingsMenuFragmentItemBindingImpl from the same four slots.
            // Only the last constructor argument differs: 1 for layout-sw600dp and 0 for the
            // default folder.
            if("layout-sw600dp/settings_menu_fragment_item_0".equals(tag)) {
              Object[] bindings = mapBindings(null, view, 4, null, null);
              AppCompatTextView descriptionText = (AppCompatTextView) bindings[3];
              AppCompatImageView icon = (AppCompatImageView) bindings[1];
              ConstraintLayout layout = (ConstraintLayout) bindings[0];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              SettingsMenuFragmentItemBindingImpl binding = new SettingsMenuFragmentItemBindingImpl(null, view, descriptionText, icon, layout, titleText, 1);
              binding.dirtyFlags = -1L;
              binding.descriptionText.setTag(null);
              binding.icon.setTag(null);
              binding.layout.setTag(null);
              binding.titleText.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            if("layout/settings_menu_fragment_item_0".equals(tag)) {
              Object[] bindings = mapBindings(null, view, 4, null, null);
              AppCompatTextView descriptionText = (AppCompatTextView) bindings[3];
              AppCompatImageView icon = (AppCompatImageView) bindings[1];
              ConstraintLayout layout = (ConstraintLayout) bindings[0];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              SettingsMenuFragmentItemBindingImpl binding = new SettingsMenuFragmentItemBindingImpl(null, view, descriptionText, icon, layout, titleText, 0);
              binding.dirtyFlags = -1L;
              binding.descriptionText.setTag(null);
              binding.icon.setTag(null);
              binding.layout.setTag(null);
              binding.titleText.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for settings_menu_fragment_item is invalid. Received: " + tag);
          }
          case  LAYOUT_SETTINGSSUBSCRIPTIONFRAGMENT: {
            // details serves the subscription id and is built by DetailsBindingImpl's one-argument
            // constructor.
            if("layout/details_0".equals(tag)) {
              return new DetailsBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for settings_subscription_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_SIGNINWITHEMAILFRAGMENT: {
            // text_input serves the sign-in id. Because the includes table is passed, slot 1 holds
            // a ProgressOnlyBinding for the top loading bar. It is passed to the constructor, and
            // binding.includedLayout is then registered as contained when it is not null.
            if("layout/text_input_0".equals(tag)) {
              Object includedLayouts = LoadingBinding.includes;
              Object[] bindings = mapBindings(null, view, 8, LoadingBinding.includes, LoadingBinding.viewIdMap);
              AppCompatEditText emailInput = (AppCompatEditText) bindings[5];
              ProgressOnlyBinding topLoading = (ProgressOnlyBinding) bindings[1];
              AppCompatImageView logo = (AppCompatImageView) bindings[2];
              LinearLayout layout = (LinearLayout) bindings[0];
              View divider = (View) bindings[6];
              AppCompatImageButton nextButton = (AppCompatImageButton) bindings[7];
              AppCompatTextView titleText = (AppCompatTextView) bindings[3];
              AppCompatTextView subtitleText = (AppCompatTextView) bindings[4];
              LoadingBinding binding = new LoadingBinding(null, view, emailInput, topLoading, layout, nextButton, titleText, subtitleText);
              binding.dirtyFlags = -1L;
              ViewDataBinding included = binding.includedLayout;
              if (included != null) {
                setContainedBinding(binding, included);
              }
              binding.container.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for sign_in_with_email_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_STATSFRAGMENT: {
            // Eighteen slots are read, with the header as an AppBarBinding at slot 7. The
            // constructor takes the header and twelve views. Seven fields are then cleared, under
            // names that differ from the locals.
            if("layout/base_chart_0".equals(tag)) {
              Object includedLayouts = ChartBinding.includes;
              Object[] bindings = mapBindings(null, view, 18, ChartBinding.includes, ChartBinding.viewIdMap);
              AppBarBinding header = (AppBarBinding) bindings[7];
              FontTextView completedValue = (FontTextView) bindings[17];
              AppCompatTextView completedLabel = (AppCompatTextView) bindings[16];
              FontTextView pendingValue = (FontTextView) bindings[15];
              AppCompatTextView pendingLabel = (AppCompatTextView) bindings[14];
              FontTextView overdueValue = (FontTextView) bindings[13];
              AppCompatTextView overdueLabel = (AppCompatTextView) bindings[12];
              CombinedChart combinedChart = (CombinedChart) bindings[11];
              PieChart pieChart = (PieChart) bindings[10];
              AppCompatTextView periodText = (AppCompatTextView) bindings[5];
              AppCompatTextView titleText = (AppCompatTextView) bindings[1];
              AppCompatImageView nextIcon = (AppCompatImageView) bindings[6];
              AppCompatImageView previousIcon = (AppCompatImageView) bindings[4];
              AppCompatTextView rangeText = (AppCompatTextView) bindings[3];
              CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
              NestedScrollView scrollView = (NestedScrollView) bindings[8];
              LinearLayout chartsLayout = (LinearLayout) bindings[9];
              AppCompatTextView subtitleText = (AppCompatTextView) bindings[2];
              ChartBinding binding = new ChartBinding(null, view, header, completedLabel, pendingLabel, overdueLabel, combinedChart, pieChart, periodText, titleText,
                      nextIcon, previousIcon, rangeText, coordinatorLayout, subtitleText);
              binding.dirtyFlags = -1L;
              // Here the contained binding is read from the header field itself rather than from a
              // separate include field.
              ViewDataBinding included = binding.header;
              if (included != null) {
                setContainedBinding(binding, included);
              }
              binding.balanceLabel.setTag(null);
              binding.percentLabel.setTag(null);
              binding.topIcon.setTag(null);
              binding.bottomIcon.setTag(null);
              binding.countLabel.setTag(null);
              binding.coordinator.setTag(null);
              binding.footerLabel.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for stats_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_TAGPICKERVIEWITEM: {
            // The same three-slot shape as repeat_picker_view_item. ActionRowBinding takes the
            // root first and ends with a null.
            if("layout/tag_picker_view_item_0".equals(tag)) {
              Object[] bindings = mapBindings(null, view, 3, null, null);
              AppCompatImageButton removeButton = (AppCompatImageButton) bindings[2];
              LinearLayout layout = (LinearLayout) bindings[0];
              AppCompatTextView text = (AppCompatTextView) bindings[1];
              ActionRowBinding binding = new ActionRowBinding(view, layout, removeButton, text, null);
              binding.dirtyFlags = -1L;
              binding.container.setTag(null);
              binding.actionButton.setTag(null);
              binding.label.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for tag_picker_view_item is invalid. Received: " + tag);
          }
          case  LAYOUT_TASKEDITORFRAGMENT: {
            // base_detail serves the task editor id and uses DetailFragmentBinding's one-argument
            // constructor.
            if("layout/base_detail_0".equals(tag)) {
              return new DetailFragmentBinding(view);
            }
            throw new IllegalArgumentException("The tag for task_editor_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_TIMEPICKERVIEW: {
            // Eleven slots are read. The constructor takes seven views, and those same seven
            // fields then have their tags cleared.
            if("layout/time_picker_view_0".equals(tag)) {
              Object viewsWithIds = TimePickerViewBindingImpl.viewsWithIds;
              Object[] bindings = mapBindings(null, view, 11, null, TimePickerViewBindingImpl.viewsWithIds);
              AppCompatTextView hourText = (AppCompatTextView) bindings[3];
              AppCompatTextView minuteText = (AppCompatTextView) bindings[4];
              LinearLayout hoursLayout = (LinearLayout) bindings[8];
              LinearLayout minutesLayout = (LinearLayout) bindings[9];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              AppCompatTextView amText = (AppCompatTextView) bindings[5];
              AppCompatTextView pmText = (AppCompatTextView) bindings[6];
              View separator = (View) bindings[7];
              View bottomDivider = (View) bindings[10];
              SingleDateAndTimePicker picker = (SingleDateAndTimePicker) bindings[1];
              ConstraintLayout layout = (ConstraintLayout) bindings[0];
              TimePickerViewBindingImpl binding = new TimePickerViewBindingImpl(null, view, hourText, minuteText, titleText, amText, pmText, picker, layout);
              binding.dirtyFlags = -1L;
              binding.hourText.setTag(null);
              binding.minuteText.setTag(null);
              binding.titleText.setTag(null);
              binding.amText.setTag(null);
              binding.pmText.setTag(null);
              binding.picker.setTag(null);
              binding.layout.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for time_picker_view is invalid. Received: " + tag);
          }
          case  LAYOUT_UPCOMINGSECTIONITEM: {
            // Five slots are read, but HeaderItemBinding receives only the ConstraintLayout from
            // slot 0, and only its container tag is cleared.
            if("layout/upcoming_section_item_0".equals(tag)) {
              Object viewsWithIds = HeaderItemBinding.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 5, null, HeaderItemBinding.sViewsWithIds);
              ConstraintLayout layout = (ConstraintLayout) bindings[0];
              View divider = (View) bindings[2];
              AppCompatTextView titleText = (AppCompatTextView) bindings[3];
              FlexboxLayout tagsLayout = (FlexboxLayout) bindings[4];
              AppCompatTextView dateText = (AppCompatTextView) bindings[1];
              HeaderItemBinding binding = new HeaderItemBinding(null, view, layout);
              binding.dirtyFlags = -1L;
              binding.container.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for upcoming_section_item is invalid. Received: " + tag);
          }
          case  LAYOUT_UPCOMINGYEARMONTHDAYLEGEND: {
            if("layout/upcoming_year_month_day_legend_0".equals(tag)) {
              Object viewsWithIds = GridItemBinding.sViewsWithIds;
              // The constructor receives the seven day texts from slots 1 to 7 in slot order,
              // followed by the GridLayout from slot 0.
              Object[] bindings = mapBindings(null, view, 8, null, GridItemBinding.sViewsWithIds);
              AppCompatTextView firstDayText = (AppCompatTextView) bindings[1];
              AppCompatTextView secondDayText = (AppCompatTextView) bindings[2];
              AppCompatTextView thirdDayText = (AppCompatTextView) bindings[3];
              AppCompatTextView fourthDayText = (AppCompatTextView) bindings[4];
              AppCompatTextView fifthDayText = (AppCompatTextView) bindings[5];
              AppCompatTextView sixthDayText = (AppCompatTextView) bindings[6];
              AppCompatTextView seventhDayText = (AppCompatTextView) bindings[7];
              GridLayout grid = (GridLayout) bindings[0];
              GridItemBinding binding = new GridItemBinding(null, view, firstDayText, secondDayText, thirdDayText, fourthDayText, fifthDayText, sixthDayText, seventhDayText, grid);
              binding.dirtyFlags = -1L;
              binding.container.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for upcoming_year_month_day_legend is invalid. Received: " + tag);
          }
          case  LAYOUT_VIEWPICKERFRAGMENTITEM: {
            // icon_badge_drawable serves the view picker item id. Its four slots are built into
            // IconBadgeDrawableBinding with the root-first constructor shape.
            if("layout/icon_badge_drawable_0".equals(tag)) {
              Object[] bindings = mapBindings(null, view, 4, null, null);
              IconBadgeView badge = (IconBadgeView) bindings[2];
              AppCompatImageView icon = (AppCompatImageView) bindings[1];
              AppCompatTextView nameText = (AppCompatTextView) bindings[3];
              LinearLayout layout = (LinearLayout) bindings[0];
              IconBadgeDrawableBinding binding = new IconBadgeDrawableBinding(view, layout, icon, nameText, badge, null);
              binding.dirtyFlags = -1L;
              binding.container.setTag(null);
              binding.icon.setTag(null);
              binding.label.setTag(null);
              binding.badge.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for view_picker_fragment_item is invalid. Received: " + tag);
          }
          case  LAYOUT_WELCOMEFRAGMENT: {
            // Twelve slots are read, with an included ProgressOnlyBinding at slot 2.
            // toolbarLayout's tag is cleared before the included actionHandler is registered, and
            // contentFrame's tag after it. Both steps finish before the binding is stored on the
            // root.
            if("layout/welcome_fragment_0".equals(tag)) {
              Object includedLayouts = ToolbarContentBinding.includedLayouts;
              Object[] bindings = mapBindings(null, view, 12, ToolbarContentBinding.includedLayouts, ToolbarContentBinding.viewIdMap);
              AppCompatTextView messageText = (AppCompatTextView) bindings[6];
              ConstraintLayout content = (ConstraintLayout) bindings[1];
              ProgressOnlyBinding topLoading = (ProgressOnlyBinding) bindings[2];
              AppCompatImageView logo = (AppCompatImageView) bindings[3];
              AppCompatTextView titleText = (AppCompatTextView) bindings[4];
              FrameLayout layout = (FrameLayout) bindings[0];
              AppCompatTextView termsText = (AppCompatTextView) bindings[7];
              AppCompatImageButton signInButton = (AppCompatImageButton) bindings[11];
              AppCompatImageButton signUpButton = (AppCompatImageButton) bindings[10];
              AppCompatImageButton skipButton = (AppCompatImageButton) bindings[8];
              AppCompatImageButton helpButton = (AppCompatImageButton) bindings[9];
              FontTextView appName = (FontTextView) bindings[5];
              ToolbarContentBinding binding = new ToolbarContentBinding(null, view, messageText, content, topLoading, logo, titleText, layout, termsText, signInButton,
                      signUpButton, skipButton, helpButton, appName);
              binding.dirtyFlags = -1L;
              binding.toolbarLayout.setTag(null);
              ViewDataBinding included = binding.actionHandler;
              if (included != null) {
                setContainedBinding(binding, included);
              }
              binding.contentFrame.setTag(null);
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for welcome_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_WHATSNEWEXITPAGEFRAGMENT: {
            // The six whats-new cases share one shape: a constructor called with (0, view, null),
            // the LinearLayout at slot 0 cleared through a cast, and setRootTag instead of
            // view.setTag. This case reads five slots; the others read four.
            if("layout/whats_new_exit_page_fragment_0".equals(tag)) {
              Object viewsWithIds = SectionHeaderBindingImpl.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 5, null, SectionHeaderBindingImpl.sViewsWithIds);
              AppCompatTextView messageText = (AppCompatTextView) bindings[3];
              AppCompatImageView image = (AppCompatImageView) bindings[1];
              AppCompatButton doneButton = (AppCompatButton) bindings[4];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              SectionHeaderBindingImpl binding = new SectionHeaderBindingImpl(0, view, null);
              binding.mDirtyFlags = -1L;
              ((LinearLayout) bindings[0]).setTag(null);
              setRootTag(binding, view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for whats_new_exit_page_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_WHATSNEWPAGE1FRAGMENT: {
            // Four slots: layout, image, title and message. DividerBindingImpl is built from (0,
            // view, null), like the other whats-new bindings.
            if("layout/whats_new_page1_fragment_0".equals(tag)) {
              Object viewsWithIds = DividerBindingImpl.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 4, null, DividerBindingImpl.sViewsWithIds);
              AppCompatTextView messageText = (AppCompatTextView) bindings[3];
              AppCompatImageView image = (AppCompatImageView) bindings[1];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              DividerBindingImpl binding = new DividerBindingImpl(0, view, null);
              binding.mDirtyFlags = -1L;
              ((LinearLayout) bindings[0]).setTag(null);
              setRootTag(binding, view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for whats_new_page1_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_WHATSNEWPAGE2FRAGMENT: {
            // The same four-slot page shape, bound into EmptyStateBindingImpl.
            if("layout/whats_new_page2_fragment_0".equals(tag)) {
              Object viewsWithIds = EmptyStateBindingImpl.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 4, null, EmptyStateBindingImpl.sViewsWithIds);
              AppCompatTextView messageText = (AppCompatTextView) bindings[3];
              AppCompatImageView image = (AppCompatImageView) bindings[1];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              EmptyStateBindingImpl binding = new EmptyStateBindingImpl(0, view, null);
              binding.mDirtyFlags = -1L;
              ((LinearLayout) bindings[0]).setTag(null);
              setRootTag(binding, view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for whats_new_page2_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_WHATSNEWPAGE3FRAGMENT: {
            // The same four-slot page shape, bound into PlaceholderBindingImpl.
            if("layout/whats_new_page3_fragment_0".equals(tag)) {
              Object viewsWithIds = PlaceholderBindingImpl.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 4, null, PlaceholderBindingImpl.sViewsWithIds);
              AppCompatTextView messageText = (AppCompatTextView) bindings[3];
              AppCompatImageView image = (AppCompatImageView) bindings[1];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              PlaceholderBindingImpl binding = new PlaceholderBindingImpl(0, view, null);
              binding.mDirtyFlags = -1L;
              ((LinearLayout) bindings[0]).setTag(null);
              setRootTag(binding, view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for whats_new_page3_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_WHATSNEWPAGE4FRAGMENT: {
            // The same four-slot page shape, bound into ProgressBindingImpl.
            if("layout/whats_new_page4_fragment_0".equals(tag)) {
              Object viewsWithIds = ProgressBindingImpl.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 4, null, ProgressBindingImpl.sViewsWithIds);
              AppCompatTextView messageText = (AppCompatTextView) bindings[3];
              AppCompatImageView image = (AppCompatImageView) bindings[1];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              ProgressBindingImpl binding = new ProgressBindingImpl(0, view, null);
              binding.mDirtyFlags = -1L;
              ((LinearLayout) bindings[0]).setTag(null);
              setRootTag(binding, view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for whats_new_page4_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_WHATSNEWWELCOMEPAGEFRAGMENT: {
            // The last whats-new page, bound into SectionFooterBindingImpl with the same four
            // slots.
            if("layout/whats_new_welcome_page_fragment_0".equals(tag)) {
              Object viewsWithIds = SectionFooterBindingImpl.sViewsWithIds;
              Object[] bindings = mapBindings(null, view, 4, null, SectionFooterBindingImpl.sViewsWithIds);
              AppCompatTextView messageText = (AppCompatTextView) bindings[3];
              AppCompatImageView image = (AppCompatImageView) bindings[1];
              AppCompatTextView titleText = (AppCompatTextView) bindings[2];
              SectionFooterBindingImpl binding = new SectionFooterBindingImpl(0, view, null);
              binding.mDirtyFlags = -1L;
              ((LinearLayout) bindings[0]).setTag(null);
              setRootTag(binding, view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for whats_new_welcome_page_fragment is invalid. Received: " + tag);
          }
          case  LAYOUT_PICKERLAYOUT: {
            // picker_layout, picker_base and date_picker, the last three ids, each bind through a
            // one-argument constructor.
            if("layout/picker_layout_0".equals(tag)) {
              return new PickerLayoutBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for picker_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_PICKERBASE: {
            if("layout/picker_base_0".equals(tag)) {
              return new DateTimePickerBinding(view);
            }
            throw new IllegalArgumentException("The tag for picker_base is invalid. Received: " + tag);
          }
          case  LAYOUT_DATEPICKER: {
            if("layout/date_picker_0".equals(tag)) {
              return new DatePickerBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for date_picker is invalid. Received: " + tag);
          }
          default:
            // Falls out of the switch to the shared return null below.
            break;
        }
      }
    }
    // Reached for layouts that are not in the table, for block 1 ids without a case, and for any
    // block above 1, which no current id produces because the largest id is 71.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Overload for a layout inflated as several root views. An empty array returns null before any
    // lookup is done.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and a missing tag throws. A known layout with a tag
      // still ends in the return null below, because no case builds a binding here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // Looks the tag string up in LayoutIdLookup.layoutIds. A tag that is not present gives 0, the
    // same no-layout value the lookups above use, and the Integer is unboxed only after the null
    // test.
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  // The layouts bind no variables through BR ids, so only 0, the "_all" id, has a name.
  @Override
  public String convertBrIdToString(int localId) {
    // Every other id, including every positive one, gives null.
    return localId == 0 ? "_all" : null;
  }
}
