/*
 * Mutable model of a task list with a string id, an ordering position, display settings, a
 * due-task count, an optional calendar and an update time. Equality and hashing use the id alone.
 * A new instance gets a generated id and a position from the clock; copyOf builds on that
 * constructor and then overwrites every field, copying the calendar through its own copyOf.
 * writeToParcel and the parcel constructor must keep the same field order, with a 1/0 flag before
 * the calendar and the update time carried as a string.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;

import g.a.a.o;

import io.dralatia.prilera.util.Converters;
import io.dralatia.prilera.util.Copyable;
import io.dralatia.prilera.util.HashGenerator;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.StringUtils;

/**
 * A model class describing a <i>task list</i>
 */
public class XTaskList implements Copyable<XTaskList>, Parcelable {

    private static final String TAG = Logger.tag(XTaskList.class);

    public static final Parcelable.Creator<XTaskList> CREATOR
            = new Parcelable.Creator<XTaskList>() {
        public XTaskList createFromParcel(Parcel parcel) {
            return new XTaskList(parcel);
        }

        public XTaskList[] newArray(int size) {
            return new XTaskList[size];
        }
    };

    private String id;
    private long position;
    private ViewType preferredView;
    private int color;
    private String iconId;
    private String title;
    private int dueTasksCount;
    private boolean isDefault;
    private XCalendar calendar;
    private o updatedOn;

    /**
     * Each new list gets a fresh id from HashGenerator and its creation time in milliseconds as
     * its position, which setPosition can replace later.
     */
    public XTaskList() {
        this.id = HashGenerator.generate();
        this.position = System.currentTimeMillis();
        this.updatedOn = o.i();
    }

    private XTaskList(Parcel parcel) {
        this.id = parcel.readString();
        this.position = parcel.readLong();
        this.color = parcel.readInt();
        this.iconId = parcel.readString();
        this.title = parcel.readString();
        // The boolean travels as an int, 1 for true.
        this.isDefault = parcel.readInt() == 1;
        this.preferredView = Converters.toViewType(parcel.readInt());
        this.dueTasksCount = parcel.readInt();
        // The flag written before the calendar tells whether one follows; with 0 the calendar
        // stays null.
        if (parcel.readInt() == 1) {
            this.calendar = parcel.readParcelable(XCalendar.class.getClassLoader());
        }
        // If the time string gives null, o.i() replaces it; if reading throws, the error is logged
        // and o.i() is tried inside its own try, so reading the parcel does not fail at this step.
        try {
            this.updatedOn = Converters.toDateTime(parcel.readString());
            this.updatedOn = this.updatedOn != null ? this.updatedOn : o.i();
        } catch (Exception e) {
            Logger.error(TAG, "Error reading from parcel", e);
            try {
                this.updatedOn = o.i();
            } catch (Exception e1) {
                Logger.error(TAG, "Error getting LocalDateTime.now()", e);
            }
        }
    }

    @Override
    public XTaskList copyOf() {
        // The id, position and update time generated by the constructor are overwritten below, so
        // the copy keeps this list's identity and equals it.
        final XTaskList list = new XTaskList();
        list.id = id;
        list.position = position;
        list.color = color;
        list.iconId = iconId;
        list.title = title;
        list.isDefault = isDefault;
        list.preferredView = preferredView;
        list.dueTasksCount = dueTasksCount;
        if (hasCalendar()) {
            // The calendar gets its own copy, while updatedOn below is assigned as the same
            // reference.
            list.calendar = this.calendar.copyOf();
        }
        list.updatedOn = updatedOn;
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identity is the id alone, compared with String.equals; both ids are expected to be non-null,
     * and hashCode needs this one non-null too.
     */
    @Override
    public boolean equals(Object other) {
        return (other == this) || ((other instanceof XTaskList) && ((XTaskList) other).id.equals(this.id));
    }

    public XCalendar getCalendar() {
        return calendar;
    }

    public int getColor() {
        return color;
    }

    public int getDueTasksCount() {
        return dueTasksCount;
    }

    public String getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public long getPosition() {
        return position;
    }

    public ViewType getPreferredView() {
        return preferredView;
    }

    public String getTagTitle() {
        return "@" + title.replace(' ', '_');
    }

    public String getTitle() {
        return title;
    }

    public o getUpdatedOn() {
        return updatedOn;
    }

    public boolean hasCalendar() {
        return calendar != null;
    }

    /**
     * A count of zero or below means no due tasks.
     */
    public boolean hasDueTasks() {
        return dueTasksCount > 0;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setCalendar(XCalendar calendar) {
        this.calendar = calendar;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDueTasksCount(int dueTasksCount) {
        this.dueTasksCount = dueTasksCount;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * Changes what equals and hashCode return, which matters for lists already held in hash-based
     * collections.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPreferredView(ViewType preferredView) {
        this.preferredView = preferredView;
    }

    /**
     * Stores the title trimmed, e.g. "  Work " becomes "Work"; input that StringUtils.isEmpty
     * accepts is stored as null.
     */
    public void setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            this.title = title.trim();
        } else {
            this.title = null;
        }
    }

    /**
     * A null argument is replaced by o.i(), so this setter never leaves updatedOn null.
     */
    public void setUpdatedOn(o updatedOn) {
        this.updatedOn = updatedOn;
        if (this.updatedOn == null) {
            this.updatedOn = o.i();
        }
    }

    @Override
    public String toString() {
        return String.format("XTaskList[id=%s,t=%s]", id, title);
    }

    /**
     * The field order here must match the parcel constructor exactly; Converters.fromViewType
     * turns preferredView into an int, and Converters.toViewType turns it back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeLong(position);
        parcel.writeInt(color);
        parcel.writeString(iconId);
        parcel.writeString(title);
        parcel.writeInt(isDefault ? 1 : 0);
        parcel.writeInt(Converters.fromViewType(preferredView));
        parcel.writeInt(dueTasksCount);
        if (hasCalendar()) {
            parcel.writeInt(1);
            parcel.writeParcelable(calendar, flags);
        } else {
            parcel.writeInt(0);
        }
        // If converting the time throws, the error is logged and null is written, so the slot is
        // still filled and the reader stays aligned.
        try {
            parcel.writeString(Converters.fromDateTime(updatedOn));
        } catch (Exception e) {
            Logger.error(TAG, "Error writing to parcel", e);
            parcel.writeString(null);
        }
    }
}
