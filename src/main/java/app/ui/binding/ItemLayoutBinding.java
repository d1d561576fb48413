/*
 * Holds typed references to the views of item_layout and builds them from a fresh inflation.
 * inflate looks up each view by id in a fixed order inside a labeled block. The first required
 * view that is not found breaks out of the block, and the id variable, which holds the last id
 * tried, is turned into a resource name for the exception message. labelTitle, labelDatemdy and
 * emptyPlaceholder must exist but are not kept. The five @Nullable fields are looked up without a
 * check and may stay null, while the root itself serves as actionsLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.prilera.R;
import com.prilera.core.ui.component.circleimageview.CircleImageView;
import com.prilera.core.ui.component.fonttextview.FontTextView;

/**
 * Strongly typed view binding for a layout whose root is a {@link LinearLayout}.
 */
public final class ItemLayoutBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton menuButton;

  @NonNull
  public final AppCompatImageButton addButton;

  @NonNull
  public final AppCompatImageButton editButton;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Typed as plain View, because its lookup applies no cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CircleImageView avatarImage;

  /**
   * The inflated root itself rather than a child, so it is the view a caller adds to a parent.
   */
  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Filled from the view with id btn_feedback; null when the layout has no such view.
   */
  @Nullable
  public final AppCompatTextView emailText;

  /**
   * Filled from id report_bug_row; may be null.
   */
  @Nullable
  public final AppCompatTextView statusText;

  /**
   * Filled from id app_compat_image_view2; required.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Filled from id send_feedback_row; may be null.
   */
  @Nullable
  public final AppCompatTextView titleLabel;

  /**
   * Filled from id detail_text, and footerText below from footer_text; both may be null.
   */
  @Nullable
  public final AppCompatTextView detailText;

  @Nullable
  public final AppCompatTextView footerText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A CombinedChart from the MPAndroidChart library; required.
   */
  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView counterText;

  public ItemLayoutBinding(@NonNull FrameLayout container,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatImageButton menuButton, @NonNull AppCompatImageButton addButton,
      @NonNull AppCompatImageButton editButton, @NonNull AppCompatImageButton deleteButton,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView countText, @NonNull FrameLayout progressContainer,
      @NonNull View divider, @NonNull CircleImageView avatarImage,
      @NonNull LinearLayout actionsLayout, @NonNull AppCompatTextView nameText,
      @Nullable AppCompatTextView emailText, @Nullable AppCompatTextView statusText,
      @NonNull AppCompatImageView iconImage, @Nullable AppCompatTextView titleLabel,
      @Nullable AppCompatTextView detailText, @Nullable AppCompatTextView footerText,
      @NonNull ConstraintLayout contentLayout, @NonNull CombinedChart chart,
      @NonNull ConstraintLayout bottomLayout, @NonNull AppCompatImageView badgeImage,
      @NonNull AppCompatTextView counterText) {
    this.container = container;
    this.headerText = headerText;
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.addButton = addButton;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.countText = countText;
    this.progressContainer = progressContainer;
    this.divider = divider;
    this.avatarImage = avatarImage;
    this.actionsLayout = actionsLayout;
    this.nameText = nameText;
    this.emailText = emailText;
    this.statusText = statusText;
    this.iconImage = iconImage;
    this.titleLabel = titleLabel;
    this.detailText = detailText;
    this.footerText = footerText;
    this.contentLayout = contentLayout;
    this.chart = chart;
    this.bottomLayout = bottomLayout;
    this.badgeImage = badgeImage;
    this.counterText = counterText;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so layout params that depend on a parent are not resolved; the
    // caller attaches the root itself.
    View root = inflater.inflate(R.layout.item_layout, null, false);
    // Updated before each required lookup so that, after a break, it names the view that was not
    // found.
    int id;
    // Breaking out of this label skips the return and falls through to the exception below.
    missingId: {
      id = R.id.container;
      // findChildViewById searches the root's children and their subtrees, so each id must belong
      // to a descendant of the root.
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(root, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView headerText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageButton menuButton = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.add_button;
      AppCompatImageButton addButton = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      AppCompatImageButton editButton = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppCompatImageButton deleteButton = (AppCompatImageButton) ViewBindings.findChildViewById(root, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.label_title;
      // Looked up and required, but not stored in the binding.
      FontTextView labelTitle = (FontTextView) ViewBindings.findChildViewById(root, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.label_datemdy;
      FontTextView labelDatemdy = (FontTextView) ViewBindings.findChildViewById(root, id);
      if (labelDatemdy == null) {
        break missingId;
      }

      id = R.id.date_text;
      AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.count_text;
      AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(root, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.empty_placeholder;
      // Also required and not kept.
      FrameLayout emptyPlaceholder = (FrameLayout) ViewBindings.findChildViewById(root, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      // Cast rather than looked up, so the layout's root must be a LinearLayout, or this throws
      // ClassCastException.
      LinearLayout actionsLayout = (LinearLayout) root;

      id = R.id.name_text;
      AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (nameText == null) {
        break missingId;
      }

      // Optional views: not present in every configuration of the layout
      AppCompatTextView emailText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.btn_feedback);
      AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.report_bug_row);

      id = R.id.app_compat_image_view2;
      // Required lookups resume after the optional pair.
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
      if (iconImage == null) {
        break missingId;
      }

      // Three more optional lookups; none of them can break out.
      AppCompatTextView titleLabel = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.send_feedback_row);
      AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.detail_text);
      AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.footer_text);

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.chart;
      CombinedChart chart = (CombinedChart) ViewBindings.findChildViewById(root, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.badge_image;
      AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.counter_text;
      AppCompatTextView counterText = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
      if (counterText == null) {
        break missingId;
      }

      // Reached only when every checked lookup found its view.
      return new ItemLayoutBinding(container, headerText, backButton, menuButton, addButton,
          editButton, deleteButton, subtitleText, dateText, countText, progressContainer, divider,
          avatarImage, actionsLayout, nameText, emailText, statusText, iconImage, titleLabel,
          detailText, footerText, contentLayout, chart, bottomLayout, badgeImage, counterText);
    }
    // getResourceName turns the stored id into its package:type/name form; for example, if the
    // chart lookup failed it ends in id/chart.
    String missingId = root.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException with that resource name
    // appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
