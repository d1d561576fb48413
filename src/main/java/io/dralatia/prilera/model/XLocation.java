/*
 * Immutable place trigger made of a trigger type, coordinates, a display name and an address,
 * passed between Android components as a Parcelable. Two locations are equal when trigger type,
 * latitude and longitude match exactly and the names match ignoring case. The address takes no
 * part in equality or hashing. The public factory replaces a null name or address with an empty
 * string.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import java.util.Locale;

@Keep
public final class XLocation implements Parcelable {
    public static final int TYPE_WHEN_ARRIVING = 1;
    public static final int TYPE_WHEN_LEAVING = 2;
    public static final Parcelable.Creator<XLocation> CREATOR = new Parcelable.Creator<XLocation>() {
        @Override
        public XLocation createFromParcel(Parcel parcel) {
            return new XLocation(parcel);
        }

        @Override
        public XLocation[] newArray(int size) {
            return new XLocation[size];
        }
    };
    private final int triggerType;
    private final double latitude;
    private final double longitude;
    private final String name;
    private final String address;

    private XLocation(int triggerType, double latitude, double longitude, String name, String address) {
        this.triggerType = triggerType;
        this.latitude = latitude;
        this.longitude = longitude;
        // Null becomes empty here so that equals and foldCase can call methods on the name without
        // a null check.
        this.name = name == null ? "" : name;
        this.address = address == null ? "" : address;
    }

    /**
     * Reads the fields in writeToParcel's order; name and address are taken as read, without the
     * empty-string replacement.
     */
    private XLocation(Parcel parcel) {
        this.triggerType = parcel.readInt();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.name = parcel.readString();
        this.address = parcel.readString();
    }

    public static XLocation of(int triggerType, double latitude, double longitude, String name, String address) {
        return new XLocation(triggerType, latitude, longitude, name, address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof XLocation) {
            XLocation other = (XLocation) o;
            return other.triggerType == triggerType
                    && other.latitude == latitude
                    && other.longitude == longitude
                    && name.equalsIgnoreCase(other.name);
        }
        return false;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getTriggerType() {
        return triggerType;
    }

    @Override
    public int hashCode() {
        // Joins the same fields that equals compares, for example 1|52.5|13.4|home, with the name
        // case-folded so that Home and HOME hash alike.
        return (triggerType + "|" + latitude + "|" + longitude + "|" + foldCase(name)).hashCode();
    }

    /**
     * Maps each char through upper then lower case, so letters that differ only in case end up as
     * one lower-case form.
     */
    private static String foldCase(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        // %f prints six decimals in the default locale, so the decimal separator may be a comma on
        // some devices.
        return String.format(Locale.getDefault(), "XLocation[trigger=%d,lat=%f,lon=%f,name=%s]",
                triggerType, latitude, longitude, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(triggerType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(address);
    }
}
