/*
 * Binds a layout's views to one SettingsState object. Construction maps the inflated tree into a
 * 95-slot array, pulls each view out by slot, clears the tags used to find them and schedules a
 * first bind. Each executeBindings pass takes and clears the pending flag bits under the object's
 * lock, then pushes every alpha, enabled flag, visibility, text, drawable and tint from the
 * settings onto the views in one block, with SDK checks around the alpha and tint calls.
 * invalidateAll, hasPendingBindings and executeBindings share that one flag word, and setVariable
 * and onFieldChange never change it.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.prilera.R;
import com.prilera.core.component.settings.SettingsState;
import com.prilera.core.ui.component.fonttextview.FontTextView;

/**
 * Adds fields for the views that the DetailsBinding constructor does not take, icon1 to icon37 and
 * label1 to label3; every other view comes in through the super call.
 */
public final class DetailsBindingImpl extends DetailsBinding {

    // Maps view ids without a binding tag to their index in the bound views array
    public static final SparseIntArray indexByViewId;

    /**
     * Bit set of pending rebind work, guarded by synchronized(this). It starts at -1, with every
     * bit set, so hasPendingBindings reports true and the first pass applies all settings even
     * before invalidateAll runs. executeBindings only tests bits 0 and 1 (mask 3).
     */
    public long pendingFlags = -1;

    /**
     * Slot mapping from the private constructor: icon1 to icon17 come from slots 10 to 26, icon18
     * to icon28 from 29 to 39, icon29 from slot 4, icon30 to icon36 from 40 to 46, label1 to
     * label3 from 6 to 8 and icon37 from slot 9.
     */
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon10;
    public final AppCompatImageView icon11;
    public final AppCompatImageView icon12;
    public final AppCompatImageView icon13;
    public final AppCompatImageView icon14;
    public final AppCompatImageView icon15;
    public final AppCompatImageView icon16;
    public final AppCompatImageView icon17;
    public final AppCompatImageView icon18;
    public final AppCompatImageView icon19;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon20;
    public final AppCompatImageView icon21;
    public final AppCompatImageView icon22;
    public final AppCompatImageView icon23;
    public final AppCompatImageView icon24;
    public final AppCompatImageView icon25;
    public final AppCompatImageView icon26;
    public final AppCompatImageView icon27;
    public final AppCompatImageView icon28;
    public final AppCompatImageView icon29;
    public final AppCompatImageView icon3;
    public final AppCompatImageView icon30;
    public final AppCompatImageView icon31;
    public final AppCompatImageView icon32;
    public final AppCompatImageView icon33;
    public final AppCompatImageView icon34;
    public final AppCompatImageView icon35;
    public final AppCompatImageView icon36;
    public final AppCompatImageView icon4;
    public final AppCompatImageView icon5;
    public final AppCompatImageView icon6;
    public final AppCompatImageView icon7;
    public final AppCompatImageView icon8;
    public final AppCompatImageView icon9;
    public final AppCompatTextView label1;
    public final AppCompatTextView label2;
    public final AppCompatTextView label3;
    public final AppCompatImageView icon37;

    /**
     * mapBindings walks the inflated tree under root and fills a 95-element array; views with an
     * id in indexByViewId land at the mapped slot, 64 to 94. The two null arguments are the
     * binding component and the included-layout table, so no nested binding is built.
     */
    public DetailsBindingImpl(View root) {
        this(root, mapBindings(null, root, 95, null, indexByViewId));
    }

    /**
     * The views are taken out of the slot array inside the super call, which must come first.
     */
    private DetailsBindingImpl(View root, Object[] $) {
        // Each cast must match the view class the layout puts in that slot; a mismatch throws
        // ClassCastException while the binding is built. The binding component handed up is null.
        super(null, root, (ConstraintLayout) ($[59]), (FontTextView) ($[93]), (FontTextView) ($[60]), (ConstraintLayout) ($[57]), (FontTextView) ($[90]), (FontTextView) ($[58]),
                (AppCompatTextView) ($[64]), (AppCompatImageView) ($[28]), (AppCompatTextView) ($[71]), (AppCompatImageView) ($[70]),
                (AppCompatImageView) ($[27]), (ConstraintLayout) ($[51]), (FontTextView) ($[81]), (FontTextView) ($[52]), (ConstraintLayout) ($[48]),
                (AppCompatTextView) ($[50]), (FontTextView) ($[78]), (FontTextView) ($[49]), (ConstraintLayout) ($[55]), (FontTextView) ($[87]), (FontTextView) ($[56]),
                (ConstraintLayout) ($[53]), (FontTextView) ($[84]), (FontTextView) ($[54]), (LinearLayout) ($[0]),
                (AppCompatTextView) ($[72]), (ConstraintLayout) ($[2]), (FrameLayout) ($[3]), (AppCompatImageView) ($[68]), (AppCompatTextView) ($[65]), (FontTextView) ($[67]), (AppCompatTextView) ($[94]),
                (AppCompatTextView) ($[66]), (TabLayout) ($[47]), (AppCompatTextView) ($[5]), (AppCompatTextView) ($[1]), (AppCompatTextView) ($[62]), (AppCompatTextView) ($[63]),
                (View) ($[61]), (AppCompatTextView) ($[73]), (View) ($[76]), (View) ($[82]), (View) ($[88]), (View) ($[74]),
                (View) ($[69]), (AppCompatTextView) ($[75]));

        // Once mapBindings has read the tags, each bound view's tag is reset to null. Views
        // received through the super call are cleared here by their inherited field names, and
        // each new field is cleared right after it is assigned.
        this.root.setTag(null);
        this.subtitleView.setTag(null);
        this.header.setTag(null);
        this.timeView.setTag(null);
        this.icon1 = (AppCompatImageView) ($[10]);
        this.icon1.setTag(null);
        this.icon2 = (AppCompatImageView) ($[11]);
        this.icon2.setTag(null);
        this.icon3 = (AppCompatImageView) ($[12]);
        this.icon3.setTag(null);
        this.icon4 = (AppCompatImageView) ($[13]);
        this.icon4.setTag(null);
        this.icon5 = (AppCompatImageView) ($[14]);
        this.icon5.setTag(null);
        this.icon6 = (AppCompatImageView) ($[15]);
        this.icon6.setTag(null);
        this.icon7 = (AppCompatImageView) ($[16]);
        this.icon7.setTag(null);
        this.icon8 = (AppCompatImageView) ($[17]);
        this.icon8.setTag(null);
        this.icon9 = (AppCompatImageView) ($[18]);
        this.icon9.setTag(null);
        this.icon10 = (AppCompatImageView) ($[19]);
        this.icon10.setTag(null);
        this.icon11 = (AppCompatImageView) ($[20]);
        this.icon11.setTag(null);
        this.icon12 = (AppCompatImageView) ($[21]);
        this.icon12.setTag(null);
        this.icon13 = (AppCompatImageView) ($[22]);
        this.icon13.setTag(null);
        this.icon14 = (AppCompatImageView) ($[23]);
        this.icon14.setTag(null);
        this.icon15 = (AppCompatImageView) ($[24]);
        this.icon15.setTag(null);
        this.icon16 = (AppCompatImageView) ($[25]);
        this.icon16.setTag(null);
        this.icon17 = (AppCompatImageView) ($[26]);
        this.icon17.setTag(null);
        this.icon18 = (AppCompatImageView) ($[29]);
        this.icon18.setTag(null);
        this.icon19 = (AppCompatImageView) ($[30]);
        this.icon19.setTag(null);
        this.icon20 = (AppCompatImageView) ($[31]);
        this.icon20.setTag(null);
        this.icon21 = (AppCompatImageView) ($[32]);
        this.icon21.setTag(null);
        this.icon22 = (AppCompatImageView) ($[33]);
        this.icon22.setTag(null);
        this.icon23 = (AppCompatImageView) ($[34]);
        this.icon23.setTag(null);
        this.icon24 = (AppCompatImageView) ($[35]);
        this.icon24.setTag(null);
        this.icon25 = (AppCompatImageView) ($[36]);
        this.icon25.setTag(null);
        this.icon26 = (AppCompatImageView) ($[37]);
        this.icon26.setTag(null);
        this.icon27 = (AppCompatImageView) ($[38]);
        this.icon27.setTag(null);
        this.icon28 = (AppCompatImageView) ($[39]);
        this.icon28.setTag(null);
        // icon29 is taken from slot 4, out of order with its neighbours, and it is the one icon
        // whose image rather than visibility gets bound.
        this.icon29 = (AppCompatImageView) ($[4]);
        this.icon29.setTag(null);
        this.icon30 = (AppCompatImageView) ($[40]);
        this.icon30.setTag(null);
        this.icon31 = (AppCompatImageView) ($[41]);
        this.icon31.setTag(null);
        this.icon32 = (AppCompatImageView) ($[42]);
        this.icon32.setTag(null);
        this.icon33 = (AppCompatImageView) ($[43]);
        this.icon33.setTag(null);
        this.icon34 = (AppCompatImageView) ($[44]);
        this.icon34.setTag(null);
        this.icon35 = (AppCompatImageView) ($[45]);
        this.icon35.setTag(null);
        this.icon36 = (AppCompatImageView) ($[46]);
        this.icon36.setTag(null);
        this.label1 = (AppCompatTextView) ($[6]);
        this.label1.setTag(null);
        this.label2 = (AppCompatTextView) ($[7]);
        this.label2.setTag(null);
        this.label3 = (AppCompatTextView) ($[8]);
        this.label3.setTag(null);
        this.icon37 = (AppCompatImageView) ($[9]);
        this.icon37.setTag(null);
        this.repeatIcon.setTag(null);
        this.listIcon.setTag(null);
        this.footer.setTag(null);
        this.locationView.setTag(null);
        this.tagsLayout.setTag(null);
        this.tagsView.setTag(null);
        this.reminderText.setTag(null);
        this.attachmentLayout.setTag(null);
        this.attachmentText.setTag(null);
        this.assigneeLayout.setTag(null);
        this.assigneeText.setTag(null);
        this.checklistLayout.setTag(null);
        this.metaLayout.setTag(null);
        this.progressFrame.setTag(null);
        this.tabs.setTag(null);
        this.tabOneView.setTag(null);
        this.tabTwoView.setTag(null);
        this.tabThreeView.setTag(null);
        this.tabFourView.setTag(null);
        this.divider.setTag(null);
        // Links this binding to root so that looking up the binding from the view returns this
        // object.
        setRootTag(root);
        // Schedules the first bind: pendingFlags becomes 2 and a rebind is requested. The views
        // then take their values from settings, or from the zero defaults when settings is null.
        invalidateAll();
    }

    /**
     * Every property is driven by the same settings object, so one pass either rewrites all bound
     * properties or none, depending on bits 0 and 1 of the flag snapshot.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes the flags and clears them under the same lock that invalidateAll and
        // hasPendingBindings use. If invalidateAll runs after this point, it sets the flags again
        // and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }

        // Read once into a local so the whole pass works on one settings reference, even if the
        // inherited field is reassigned during it.
        SettingsState settings = this.settings;
        // Bits 0 and 1 both count as a settings change. Example: after invalidateAll the snapshot
        // is 2, and 2 & 3 = 2, so the view updates below run; a snapshot of 0 skips them all.
        boolean settingsChanged = (dirtyFlags & 3L) != 0;

        float rootAlpha;
        float headerAlpha;
        float footerAlpha;
        float tagsLayoutAlpha;
        float attachmentLayoutAlpha;
        float assigneeLayoutAlpha;

        boolean rootEnabled;
        boolean headerEnabled;
        boolean footerEnabled;
        boolean tagsLayoutEnabled;
        boolean attachmentLayoutEnabled;
        boolean assigneeLayoutEnabled;

        int rootVisibility;
        int subtitleVisibility;
        int headerVisibility;
        int timeVisibility;
        int firstVariantVisibility;
        int secondVariantVisibility;
        int label1Visibility;
        int footerVisibility;
        int locationVisibility;
        int tagsLayoutVisibility;
        int tagsVisibility;
        int reminderTextVisibility;
        int attachmentLayoutVisibility;
        int attachmentTextVisibility;
        int assigneeLayoutVisibility;
        int assigneeTextVisibility;
        int metaLayoutVisibility;
        int tabsVisibility;
        int tabOneVisibility;
        int tabsExtraVisibility;

        int tabTwoTextRes;
        String tabOneText;
        Drawable iconDrawable;

        int icon10Tint;
        int icon11Tint;
        int icon12Tint;
        int icon13Tint;
        int icon14Tint;
        int icon15Tint;
        int icon16Tint;
        int icon17Tint;
        int icon18Tint;
        int icon19Tint;
        int icon20Tint;
        int icon21Tint;
        int firstSharedTint;
        int secondSharedTint;
        int icon28Tint;
        int icon30Tint;
        int icon31Tint;
        int icon32Tint;
        int icon33Tint;
        int icon34Tint;
        int repeatIconTint;
        int listIconTint;
        int progressFrameTint;

        // Each getter result is copied into a local named after the view it is applied to, not
        // after the getter; for example, getShowBasicMonthlyLabel feeds rootVisibility. The ints
        // go to setVisibility or ColorStateList.valueOf, so they must be View visibility constants
        // or ARGB colors.
        if (settingsChanged && settings != null) {
            rootAlpha = settings.getBasicMonthlyOptionAlpha();
            headerAlpha = settings.getBasicYearlyOptionAlpha();
            footerAlpha = settings.getPremiumMonthlyOptionAlpha();
            tagsLayoutAlpha = settings.getPremiumYearlyOptionAlpha();
            attachmentLayoutAlpha = settings.getProMonthlyOptionAlpha();
            assigneeLayoutAlpha = settings.getProYearlyOptionAlpha();

            rootEnabled = settings.getEnableBasicMonthlyOption();
            headerEnabled = settings.getEnableBasicYearlyOption();
            footerEnabled = settings.getEnablePremiumMonthlyOption();
            tagsLayoutEnabled = settings.getEnablePremiumYearlyOption();
            attachmentLayoutEnabled = settings.getEnableProMonthlyOption();
            assigneeLayoutEnabled = settings.getEnableProYearlyOption();

            rootVisibility = settings.getShowBasicMonthlyLabel();
            subtitleVisibility = settings.getShowBasicMonthlyOption();
            headerVisibility = settings.getShowBasicSubsLabel();
            timeVisibility = settings.getShowBasicYearlyOption();
            firstVariantVisibility = settings.getShowBasicAndProSubsOptions();
            secondVariantVisibility = settings.getShowPremiumSubsOptions();
            label1Visibility = settings.getShowAnySubscriptionCard();
            footerVisibility = settings.getShowPremiumMonthlyLabel();
            locationVisibility = settings.getShowPremiumMonthlyOption();
            tagsLayoutVisibility = settings.getShowPremiumSubsLabel();
            tagsVisibility = settings.getShowProSubsOptions();
            reminderTextVisibility = settings.getShowPremiumYearlyOption();
            attachmentLayoutVisibility = settings.getShowProMonthlyLabel();
            attachmentTextVisibility = settings.getShowProMonthlyOption();
            assigneeLayoutVisibility = settings.getShowProSubsLabel();
            assigneeTextVisibility = settings.getShowProYearlyOption();
            metaLayoutVisibility = settings.getShowProgressInfo();
            tabsVisibility = settings.getShowMonthlyOptions();
            tabOneVisibility = settings.getShowProgressExpiresText();
            tabsExtraVisibility = settings.getShowAlreadyPremiumText();

            tabTwoTextRes = settings.getShowPlanStatusText();
            tabOneText = settings.getShowProgressExpires();
            iconDrawable = settings.getShowProgressIcon();

            icon10Tint = settings.getShowProStatsText();
            icon11Tint = settings.getShowBasicStatsText();
            icon12Tint = settings.getShowProSubtasksText();
            icon13Tint = settings.getShowBasicSubtasksText();
            icon14Tint = settings.getShowProNagMeText();
            icon15Tint = settings.getShowBasicNagMeText();
            icon16Tint = settings.getShowProRepeatsText();
            icon17Tint = settings.getShowBasicRepeatsText();
            icon18Tint = settings.getShowProPinnedItemsText();
            icon19Tint = settings.getShowBasicPinnedItemsText();
            icon20Tint = settings.getShowProTagsText();
            icon21Tint = settings.getShowBasicTagsText();
            firstSharedTint = settings.getShowProIntegrationsText();
            secondSharedTint = settings.getShowBasicIntegrationsText();
            icon28Tint = settings.getShowProDeadlinesText();
            icon30Tint = settings.getShowBasicDeadlinesText();
            icon31Tint = settings.getShowProUpcomingText();
            icon32Tint = settings.getShowBasicUpcomingText();
            icon33Tint = settings.getShowProAttachmentText();
            icon34Tint = settings.getShowBasicAttachmentText();
            repeatIconTint = settings.getShowBasicReadAloudText();
            listIconTint = settings.getShowProReadAloudText();
            progressFrameTint = settings.getShowProgressIconColor();
        } else {
            // These values are only applied when settingsChanged is true, so they matter only for
            // a null settings object. In that case each container gets alpha 0 and enabled false,
            // each listed view gets visibility 0 (View.VISIBLE), tabOneView gets null text, icon29
            // gets a null drawable and every tint becomes color 0.
            rootAlpha = 0.0F;
            headerAlpha = 0.0F;
            footerAlpha = 0.0F;
            tagsLayoutAlpha = 0.0F;
            attachmentLayoutAlpha = 0.0F;
            assigneeLayoutAlpha = 0.0F;

            rootEnabled = false;
            headerEnabled = false;
            footerEnabled = false;
            tagsLayoutEnabled = false;
            attachmentLayoutEnabled = false;
            assigneeLayoutEnabled = false;

            rootVisibility = 0;
            subtitleVisibility = 0;
            headerVisibility = 0;
            timeVisibility = 0;
            firstVariantVisibility = 0;
            secondVariantVisibility = 0;
            label1Visibility = 0;
            footerVisibility = 0;
            locationVisibility = 0;
            tagsLayoutVisibility = 0;
            tagsVisibility = 0;
            reminderTextVisibility = 0;
            attachmentLayoutVisibility = 0;
            attachmentTextVisibility = 0;
            assigneeLayoutVisibility = 0;
            assigneeTextVisibility = 0;
            metaLayoutVisibility = 0;
            tabsVisibility = 0;
            tabOneVisibility = 0;
            tabsExtraVisibility = 0;

            tabTwoTextRes = 0;
            tabOneText = null;
            iconDrawable = null;

            icon10Tint = 0;
            icon11Tint = 0;
            icon12Tint = 0;
            icon13Tint = 0;
            icon14Tint = 0;
            icon15Tint = 0;
            icon16Tint = 0;
            icon17Tint = 0;
            icon18Tint = 0;
            icon19Tint = 0;
            icon20Tint = 0;
            icon21Tint = 0;
            firstSharedTint = 0;
            secondSharedTint = 0;
            icon28Tint = 0;
            icon30Tint = 0;
            icon31Tint = 0;
            icon32Tint = 0;
            icon33Tint = 0;
            icon34Tint = 0;
            repeatIconTint = 0;
            listIconTint = 0;
            progressFrameTint = 0;
        }

        // All view writes happen only when a settings bit was dirty; otherwise the locals computed
        // above are discarded.
        if (settingsChanged) {
            int sdkInt = getBuildSdkInt();
            // View.setAlpha exists from API level 11, so below that the six container alphas are
            // skipped, while visibility and enabled state are still set.
            if (sdkInt >= 11) {
                this.root.setAlpha(rootAlpha);
                this.header.setAlpha(headerAlpha);
                this.footer.setAlpha(footerAlpha);
                this.tagsLayout.setAlpha(tagsLayoutAlpha);
                this.attachmentLayout.setAlpha(attachmentLayoutAlpha);
                this.assigneeLayout.setAlpha(assigneeLayoutAlpha);
            }
            // Each of the six containers pairs its alpha with a visibility and an enabled flag.
            // root and header are handled here; footer, tagsLayout, attachmentLayout and
            // assigneeLayout follow after the icons.
            this.root.setVisibility(rootVisibility);
            this.root.setEnabled(rootEnabled);
            this.subtitleView.setVisibility(subtitleVisibility);
            this.header.setVisibility(headerVisibility);
            this.header.setEnabled(headerEnabled);
            this.timeView.setVisibility(timeVisibility);

            // The icons alternate between the two visibility variants
            this.icon1.setVisibility(firstVariantVisibility);
            this.icon2.setVisibility(secondVariantVisibility);
            this.icon3.setVisibility(firstVariantVisibility);
            this.icon4.setVisibility(secondVariantVisibility);
            this.icon5.setVisibility(firstVariantVisibility);
            this.icon6.setVisibility(secondVariantVisibility);
            this.icon7.setVisibility(firstVariantVisibility);
            this.icon8.setVisibility(secondVariantVisibility);
            this.icon9.setVisibility(firstVariantVisibility);
            this.icon10.setVisibility(secondVariantVisibility);
            this.icon11.setVisibility(firstVariantVisibility);
            this.icon12.setVisibility(secondVariantVisibility);
            this.icon13.setVisibility(firstVariantVisibility);
            this.icon14.setVisibility(secondVariantVisibility);
            this.icon15.setVisibility(firstVariantVisibility);
            this.icon16.setVisibility(secondVariantVisibility);
            this.icon17.setVisibility(firstVariantVisibility);
            this.icon18.setVisibility(secondVariantVisibility);
            this.icon19.setVisibility(firstVariantVisibility);
            this.icon20.setVisibility(secondVariantVisibility);
            this.icon21.setVisibility(firstVariantVisibility);
            this.icon22.setVisibility(secondVariantVisibility);
            this.icon23.setVisibility(firstVariantVisibility);
            this.icon24.setVisibility(secondVariantVisibility);
            this.icon25.setVisibility(firstVariantVisibility);
            this.icon26.setVisibility(secondVariantVisibility);
            this.icon27.setVisibility(firstVariantVisibility);
            this.icon28.setVisibility(secondVariantVisibility);
            // icon29 has no visibility of its own and sits between icon28 (second variant) and
            // icon30 (first variant), so the alternation carries on across it. Only its drawable
            // is bound, from getShowProgressIcon.
            this.icon29.setImageDrawable(iconDrawable);
            this.icon30.setVisibility(firstVariantVisibility);
            this.icon31.setVisibility(secondVariantVisibility);
            this.icon32.setVisibility(firstVariantVisibility);
            this.icon33.setVisibility(secondVariantVisibility);
            this.icon34.setVisibility(firstVariantVisibility);
            this.icon35.setVisibility(secondVariantVisibility);
            this.icon36.setVisibility(firstVariantVisibility);
            // label1 follows its own setting, getShowAnySubscriptionCard. label2, label3, icon37,
            // repeatIcon and listIcon continue the two-variant alternation.
            this.label1.setVisibility(label1Visibility);
            this.label2.setVisibility(secondVariantVisibility);
            this.label3.setVisibility(firstVariantVisibility);
            this.icon37.setVisibility(secondVariantVisibility);
            this.repeatIcon.setVisibility(firstVariantVisibility);
            this.listIcon.setVisibility(secondVariantVisibility);

            this.footer.setVisibility(footerVisibility);
            this.footer.setEnabled(footerEnabled);
            this.locationView.setVisibility(locationVisibility);
            this.tagsLayout.setVisibility(tagsLayoutVisibility);
            this.tagsLayout.setEnabled(tagsLayoutEnabled);
            this.tagsView.setVisibility(tagsVisibility);
            this.reminderText.setVisibility(reminderTextVisibility);
            this.attachmentLayout.setVisibility(attachmentLayoutVisibility);
            this.attachmentLayout.setEnabled(attachmentLayoutEnabled);
            this.attachmentText.setVisibility(attachmentTextVisibility);
            this.assigneeLayout.setVisibility(assigneeLayoutVisibility);
            this.assigneeLayout.setEnabled(assigneeLayoutEnabled);
            this.assigneeText.setVisibility(assigneeTextVisibility);
            this.metaLayout.setVisibility(metaLayoutVisibility);
            this.tabs.setVisibility(tabsVisibility);
            // The binding adapter's setText accepts the nullable String and leaves the view alone
            // when the new text has the same content as the current one.
            TextViewBindingAdapter.setText(this.tabOneView, tabOneText);
            this.tabOneView.setVisibility(tabOneVisibility);
            this.tabTwoView.setText(tabTwoTextRes);
            // tabThreeView, tabFourView and divider share one value, from
            // getShowAlreadyPremiumText, so they always show or hide together.
            this.tabThreeView.setVisibility(tabsExtraVisibility);
            this.tabFourView.setVisibility(tabsExtraVisibility);
            this.divider.setVisibility(tabsExtraVisibility);

            // Image and background tint lists exist from API level 21; below that no tint is
            // applied, though visibility still is. ColorStateList.valueOf wraps each color int
            // into a list that uses that one color for every state.
            if (sdkInt >= 21) {
                // Only icon10 to icon34 (except icon29), repeatIcon, listIcon and progressFrame
                // receive a tint; icon1 to icon9, icon35 to icon37 and the labels are never tinted
                // here.
                this.icon10.setImageTintList(ColorStateList.valueOf(icon10Tint));
                this.icon11.setImageTintList(ColorStateList.valueOf(icon11Tint));
                this.icon12.setImageTintList(ColorStateList.valueOf(icon12Tint));
                this.icon13.setImageTintList(ColorStateList.valueOf(icon13Tint));
                this.icon14.setImageTintList(ColorStateList.valueOf(icon14Tint));
                this.icon15.setImageTintList(ColorStateList.valueOf(icon15Tint));
                this.icon16.setImageTintList(ColorStateList.valueOf(icon16Tint));
                this.icon17.setImageTintList(ColorStateList.valueOf(icon17Tint));
                this.icon18.setImageTintList(ColorStateList.valueOf(icon18Tint));
                this.icon19.setImageTintList(ColorStateList.valueOf(icon19Tint));
                this.icon20.setImageTintList(ColorStateList.valueOf(icon20Tint));
                this.icon21.setImageTintList(ColorStateList.valueOf(icon21Tint));
                // icon22 to icon27 have no individual tints. Even-numbered ones take
                // firstSharedTint (getShowProIntegrationsText), and odd-numbered ones take
                // secondSharedTint (getShowBasicIntegrationsText).
                this.icon22.setImageTintList(ColorStateList.valueOf(firstSharedTint));
                this.icon23.setImageTintList(ColorStateList.valueOf(secondSharedTint));
                this.icon24.setImageTintList(ColorStateList.valueOf(firstSharedTint));
                this.icon25.setImageTintList(ColorStateList.valueOf(secondSharedTint));
                this.icon26.setImageTintList(ColorStateList.valueOf(firstSharedTint));
                this.icon27.setImageTintList(ColorStateList.valueOf(secondSharedTint));
                this.icon28.setImageTintList(ColorStateList.valueOf(icon28Tint));
                this.icon30.setImageTintList(ColorStateList.valueOf(icon30Tint));
                this.icon31.setImageTintList(ColorStateList.valueOf(icon31Tint));
                this.icon32.setImageTintList(ColorStateList.valueOf(icon32Tint));
                this.icon33.setImageTintList(ColorStateList.valueOf(icon33Tint));
                this.icon34.setImageTintList(ColorStateList.valueOf(icon34Tint));
                this.repeatIcon.setImageTintList(ColorStateList.valueOf(repeatIconTint));
                this.listIcon.setImageTintList(ColorStateList.valueOf(listIconTint));
                // progressFrame is tinted through its background rather than an image, using
                // getShowProgressIconColor.
                this.progressFrame.setBackgroundTintList(ColorStateList.valueOf(progressFrameTint));
            }
        }
    }

    /**
     * Returns true while any flag bit is set, including the initial -1. No included binding is
     * consulted.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags with 2 rather than OR-ing into them; 2 lies inside the mask 3 that
     * executeBindings tests, so the next pass reapplies every setting. requestRebind is called
     * after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2;
        }
        requestRebind();
    }

    static {
        // Fills the id-to-slot table once, before any instance exists. It has one entry for each
        // slot from 64 to 94; slots below 64 are not listed here.
        indexByViewId = new SparseIntArray();
        indexByViewId.put(2131362340, 64);
        indexByViewId.put(2131363085, 65);
        indexByViewId.put(2131363088, 66);
        indexByViewId.put(2131363086, 67);
        indexByViewId.put(2131363084, 68);
        // This is the one entry keyed by a named resource constant instead of a raw id value. It
        // maps to slot 69, which the super call passes on as a plain View.
        indexByViewId.put(R.id.app_compat_text_view2, 69);
        indexByViewId.put(2131362754, 70);
        indexByViewId.put(2131362753, 71);
        indexByViewId.put(2131362964, 72);
        indexByViewId.put(2131363261, 73);
        indexByViewId.put(2131362604, 74);
        indexByViewId.put(2131362401, 75);
        indexByViewId.put(2131362771, 76);
        indexByViewId.put(2131362773, 77);
        indexByViewId.put(2131362774, 78);
        indexByViewId.put(2131362766, 79);
        indexByViewId.put(2131362767, 80);
        indexByViewId.put(2131362768, 81);
        indexByViewId.put(2131362789, 82);
        indexByViewId.put(2131362790, 83);
        indexByViewId.put(2131362791, 84);
        indexByViewId.put(2131362784, 85);
        indexByViewId.put(2131362785, 86);
        indexByViewId.put(2131362786, 87);
        indexByViewId.put(2131362017, 88);
        indexByViewId.put(2131362018, 89);
        indexByViewId.put(2131362019, 90);
        indexByViewId.put(2131362012, 91);
        indexByViewId.put(2131362013, 92);
        indexByViewId.put(2131362014, 93);
        indexByViewId.put(2131363087, 94);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field change, so no notification marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so setting settings through this generic entry point has no
        // effect and leaves pendingFlags unchanged.
        return false;
    }
}
