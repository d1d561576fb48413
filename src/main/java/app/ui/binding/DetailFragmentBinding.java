/*
 * Fills the views held by BaseDetailBinding from a SortMenuState. The public constructor has
 * mapBindings collect 23 slots under root, using sViewsWithIds for views found by id, and passes
 * them to the base constructor in its parameter order. A dirty-flag word, guarded by synchronizing
 * on this binding, records pending work: invalidateAll sets it and requests a rebind, and
 * executeBindings takes and clears it, reads each value from detail, then writes visibilities,
 * texts, start and end drawables and check resources to the views. Because setVariable always
 * returns false, detail is supplied by writing the public field and then calling invalidateAll.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.prilera.R;

import app.datetime.SortMenuState;
import app.binding.BindingAdapters;

public final class DetailFragmentBinding extends BaseDetailBinding {

    /**
     * Maps a view id to its slot in the array mapBindings returns: scrollView to slot 21 and
     * tagsLayout to slot 22; mapBindings fills the other slots from the binding tags in the
     * layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 21);
        sViewsWithIds.put(R.id.tagsLayout, 22);
    }

    /**
     * Bit 0x2 comes from invalidateAll; executeBindings acts when any bit of 0x3 is set, and zero
     * means nothing is pending.
     */
    public long dirtyFlags;

    /**
     * The count 23 has to be at least one above the highest slot read, 22, or the tagsLayout
     * lookup would fall outside the array.
     */
    public DetailFragmentBinding(View root) {
        this(root, mapBindings(null, root, 23, null, sViewsWithIds));
    }

    /**
     * Slot numbers do not follow parameter order: titleView comes from slot 12, scrollView from
     * slot 0 and tagsLayout from slot 22. Each cast must match the view type at its slot, or
     * construction throws ClassCastException.
     */
    private DetailFragmentBinding(View root, Object[] objects) {
        super(null, root, (AppCompatTextView) objects[12],
                (View) objects[13],
                (AppCompatTextView) objects[15],
                (AppCompatTextView) objects[14],
                (View) objects[16],
                (AppCompatTextView) objects[20],
                (View) objects[19],
                (AppCompatTextView) objects[18],
                (AppCompatTextView) objects[17],
                (AppCompatTextView) objects[8],
                (LinearLayout) objects[9],
                (FlexboxLayout) objects[22],
                (AppCompatTextView) objects[10],
                (AppCompatTextView) objects[2],
                (AppCompatTextView) objects[5],
                (AppCompatTextView) objects[7],
                (LinearLayout) objects[3],
                (AppCompatTextView) objects[6],
                (AppCompatTextView) objects[4],
                (AppCompatTextView) objects[1],
                (ScrollView) objects[0],
                (View) objects[11]);
        // Marks every bit pending; the invalidateAll call at the end replaces this value with 0x2.
        this.dirtyFlags = -1L;
        // Empties the tag mapBindings used to find each bound view; tagsLayout, located by id
        // instead, is the one view field whose tag is left as it was.
        this.titleView.setTag(null);
        this.divider.setTag(null);
        this.subtitleView.setTag(null);
        this.repeatView.setTag(null);
        this.repeatIcon.setTag(null);
        this.countView.setTag(null);
        this.flagIcon.setTag(null);
        this.listIcon.setTag(null);
        this.noteView.setTag(null);
        this.locationView.setTag(null);
        this.tagsHeader.setTag(null);
        this.dateView.setTag(null);
        this.timeView.setTag(null);
        this.reminderView.setTag(null);
        this.reminderText.setTag(null);
        this.attachmentLayout.setTag(null);
        this.attachmentView.setTag(null);
        this.attachmentText.setTag(null);
        this.assigneeView.setTag(null);
        this.scrollView.setTag(null);
        this.bottomDivider.setTag(null);
        // setRootTag associates this binding with root so it can be looked up from that view
        // later; invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only this binding's own flags are consulted, as it has no included bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites rather than ORs the flags, which suffices because any nonzero value within 0x3
     * makes executeBindings rewrite every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    /**
     * Snapshots and zeroes the flags under the lock, then binds outside it; an invalidateAll that
     * arrives during the pass sets the flags again and is handled by the next pass instead of
     * being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SortMenuState detail = this.detail;

        // These defaults stay when detail is null: 0 for visibilities and check resources, null
        // for labels and drawables. Since 0 equals View.VISIBLE, a null detail leaves every view
        // visible, with null passed as text and drawables.
        Drawable detailGroupIcon = null;
        int detailNameSortVisibility = 0;
        int detailFooterVisibility = 0;
        int detailViewAsCheckVisibility = 0;
        int detailDefaultSortVisibility = 0;
        String detailViewLabel = null;
        int detailNameCheckRes = 0;
        int detailHiddenSectionVisibility = 0;
        int detailEmptyStateVisibility = 0;
        int detailViewVisibility = 0;
        int detailParentSortVisibility = 0;
        int detailAttachmentTextCheckRes = 0;
        Drawable detailListSortIcon = null;
        Drawable detailHideCompletedListIcon = null;
        Drawable detailViewIcon = null;
        Drawable detailParentIcon = null;
        Drawable detailNameSortIcon = null;
        int detailDateSortVisibility = 0;
        int detailParentCheckRes = 0;
        int detailReminderCheckRes = 0;
        String detailListLabel = null;
        Drawable detailReminderIcon = null;
        int detailGridVisibility = 0;
        int detailExtraVisibility = 0;

        String detailSortByLabel = null;
        Drawable detailSortByIcon = null;
        int detailViewAsVisibility = 0;
        int detailAttachmentVisibility = 0;

        // Reading is guarded by the same mask as writing; after invalidateAll the flags are 0x2,
        // 0x2 & 0x3 = 2, so all 28 values are fetched together before any view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            if (detail != null) {
                // read detail.groupIcon
                detailGroupIcon = detail.getViewRepresentationIcon();
                // read detail.footerVisibility
                detailFooterVisibility = detail.getGlobalSectionVisibility();
                // read detail.emptyStateVisibility
                detailEmptyStateVisibility = detail.getEmptyVisibility();
                // read detail.viewAsVisibility
                detailViewAsVisibility = detail.getHideCompletedVisibility();
                // read detail.gridVisibility
                detailGridVisibility = detail.getSectionVisibility();
                // read detail.dateSortVisibility
                detailDateSortVisibility = detail.getDueDateVisibility();
                // read detail.extraVisibility
                detailExtraVisibility = detail.getExtrasVisibility();
                // read detail.hiddenSectionVisibility
                detailHiddenSectionVisibility = detail.getHideCompletedOptionsVisibility();
                // read detail.viewAsCheckVisibility
                detailViewAsCheckVisibility = detail.getTabsVisibility();
                // read detail.viewVisibility
                detailViewVisibility = detail.getViewVisibility();
                // read detail.defaultSortVisibility
                detailDefaultSortVisibility = detail.getDefaultVisibility();
                // read detail.parentCheckRes
                detailParentCheckRes = detail.getRepresentationCheckIcon();
                // read detail.groupVisibility
                detailAttachmentVisibility = detail.getGroupVisibility();
                // read detail.nameSortVisibility
                detailNameSortVisibility = detail.getNameVisibility();
                // read detail.nameCheckRes
                detailNameCheckRes = detail.getNameCheckIcon();
                // read detail.dateCheckRes
                detailReminderCheckRes = detail.getDueDateCheckIcon();
                // read detail.parentSortVisibility
                detailParentSortVisibility = detail.getParentVisibility();
                // read detail.defaultCheckVisibility
                detailAttachmentTextCheckRes = detail.getDefaultCheckIcon();
                // read detail.sortByLabel
                detailSortByLabel = detail.getSortByTitle();
                // read detail.sortByIcon
                detailSortByIcon = detail.getSortByIcon();
                // read detail.listSortIcon
                detailListSortIcon = detail.getListSectionIcon();
                // read detail.hideCompletedIcon
                detailHideCompletedListIcon = detail.getHideCompletedIcon();
                // read detail.viewIcon
                detailViewIcon = detail.getViewIcon();
                // read detail.parentIcon
                detailParentIcon = detail.getRepresentationIcon();
                // read detail.nameIcon
                detailNameSortIcon = detail.getNameIcon();
                // read detail.listLabel
                detailListLabel = detail.getListSectionTitle();
                // read detail.dateIcon
                detailReminderIcon = detail.getDueDateIcon();
                // read detail.viewLabel
                detailViewLabel = detail.getViewTitle();
            }
        }

        // Several views share one value: titleView and divider follow getEmptyVisibility, while
        // subtitleView, repeatView, repeatIcon, countView, flagIcon, listIcon and bottomDivider
        // all follow getGlobalSectionVisibility, so that one getter moves all seven together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleView.setVisibility(detailEmptyStateVisibility);
            this.divider.setVisibility(detailEmptyStateVisibility);
            this.subtitleView.setVisibility(detailFooterVisibility);
            this.repeatView.setVisibility(detailFooterVisibility);
            this.repeatIcon.setVisibility(detailFooterVisibility);
            this.countView.setVisibility(detailFooterVisibility);
            this.flagIcon.setVisibility(detailFooterVisibility);
            this.listIcon.setVisibility(detailFooterVisibility);
            this.noteView.setVisibility(detailHiddenSectionVisibility);
            // locationView takes its start drawable from getViewRepresentationIcon and its
            // visibility from getHideCompletedVisibility.
            TextViewBindingAdapter.setDrawableStart(this.locationView, detailGroupIcon);
            this.locationView.setVisibility(detailViewAsVisibility);
            this.tagsHeader.setVisibility(detailViewAsCheckVisibility);
            // dateView shows getListSectionTitle with getListSectionIcon at its end; timeView
            // shows getSortByTitle between two icons, getHideCompletedIcon at the start and
            // getSortByIcon at the end.
            TextViewBindingAdapter.setDrawableEnd(this.dateView, detailListSortIcon);
            TextViewBindingAdapter.setText(this.dateView, detailListLabel);
            this.dateView.setVisibility(detailExtraVisibility);
            TextViewBindingAdapter.setDrawableEnd(this.timeView, detailSortByIcon);
            TextViewBindingAdapter.setDrawableStart(this.timeView, detailHideCompletedListIcon);
            TextViewBindingAdapter.setText(this.timeView, detailSortByLabel);
            this.timeView.setVisibility(detailGridVisibility);
            // reminderView takes the due-date icon, visibility and check icon; reminderText takes
            // the name icon, visibility and check icon; attachmentView takes getRepresentationIcon
            // and getRepresentationCheckIcon but getParentVisibility; attachmentText gets no
            // drawable, only getDefaultVisibility and getDefaultCheckIcon.
            TextViewBindingAdapter.setDrawableEnd(this.reminderView, detailReminderIcon);
            this.reminderView.setVisibility(detailDateSortVisibility);
            BindingAdapters.setCheckRes(this.reminderView, detailReminderCheckRes);
            TextViewBindingAdapter.setDrawableEnd(this.reminderText, detailNameSortIcon);
            this.reminderText.setVisibility(detailNameSortVisibility);
            BindingAdapters.setCheckRes(this.reminderText, detailNameCheckRes);
            // attachmentLayout follows getGroupVisibility, held in detailAttachmentVisibility.
            this.attachmentLayout.setVisibility(detailAttachmentVisibility);
            TextViewBindingAdapter.setDrawableEnd(this.attachmentView, detailParentIcon);
            this.attachmentView.setVisibility(detailParentSortVisibility);
            BindingAdapters.setCheckRes(this.attachmentView, detailParentCheckRes);
            this.attachmentText.setVisibility(detailDefaultSortVisibility);
            BindingAdapters.setCheckRes(this.attachmentText, detailAttachmentTextCheckRes);
            // assigneeView shows getViewTitle with getViewIcon at its end, and its visibility
            // comes from getViewVisibility.
            TextViewBindingAdapter.setDrawableEnd(this.assigneeView, detailViewIcon);
            TextViewBindingAdapter.setText(this.assigneeView, detailViewLabel);
            this.assigneeView.setVisibility(detailViewVisibility);
            this.bottomDivider.setVisibility(detailFooterVisibility);
        }
    }

    /**
     * Returns false for every field, so this binding reports no rebind from an observed change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so detail cannot be set through setVariable; assign the field
     * and call invalidateAll instead.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
