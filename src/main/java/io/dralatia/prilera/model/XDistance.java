/*
 * Immutable pair of an int distance and an int unit, compared, hashed and parcelled by both
 * values. UNIT_KILOMETERS and UNIT_MILES are the unit codes declared here.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class XDistance implements Parcelable {
    public static final Parcelable.Creator<XDistance> CREATOR = new Parcelable.Creator<XDistance>() {

        @Override
        public XDistance createFromParcel(Parcel in) {
            return new XDistance(in);
        }

        @Override
        public XDistance[] newArray(int size) {
            return new XDistance[size];
        }
    };
    public static final int UNIT_KILOMETERS = 1;
    public static final int UNIT_MILES = 2;
    private final int distance;
    private final int unit;

    private XDistance(int distance, int unit) {
        this.distance = distance;
        this.unit = unit;
    }

    /**
     * Reads distance then unit, the same order in which writeToParcel writes them.
     */
    private XDistance(Parcel in) {
        this.distance = in.readInt();
        this.unit = in.readInt();
    }

    public static XDistance of(int distance, int unit) {
        return new XDistance(distance, unit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof XDistance) {
            XDistance other = (XDistance) o;
            return other.distance == distance
                    && other.unit == unit;
        }
        return false;
    }

    public int getDistance() {
        return distance;
    }

    public int getUnit() {
        return unit;
    }

    @Override
    public int hashCode() {
        // Hashes the text distance:unit, so 5 with UNIT_KILOMETERS hashes "5:1"; equal pairs
        // always produce equal strings and therefore equal hashes.
        return (distance + ":" + unit).hashCode();
    }

    @Override
    public String toString() {
        // Uses the default locale, so the digits shown may differ between devices; in English, 5
        // km prints as XDistance[d=5,u=1].
        return String.format(Locale.getDefault(), "XDistance[d=%d,u=%d]", distance, unit);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distance);
        dest.writeInt(unit);
    }
}
