/*
 * Immutable pair of a text and an optional meta string that can travel between Android components
 * as a Parcelable and be turned into JSON. The two of() factories create instances. writeToParcel
 * and the parcel constructor must handle fields in the same order, with an int flag saying whether
 * meta follows. asJSON adds a fixed "type" entry of "activity" beside the two keys.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import io.dralatia.prilera.widget.json.JsonSerializable;

import java.util.HashMap;
import java.util.Map;

public final class XActivity implements Parcelable, JsonSerializable {
    public static final String KEY_TEXT = "text";
    public static final String KEY_META = "meta";

    public static XActivity of(final String text) {
        return new XActivity(text, null);
    }

    public static XActivity of(final String text, final String meta) {
        return new XActivity(text, meta);
    }

    private final String text;
    private final String meta;

    private XActivity(final String text, final String meta) {
        this.text = text;
        this.meta = meta;
    }

    XActivity(final Parcel parcel) {
        this.text = parcel.readString();

        // Reads back the flag written by writeToParcel: 1 means a meta string follows, and any
        // other value restores a null meta.
        if (parcel.readInt() == 1) {
            this.meta = parcel.readString();
        } else {
            this.meta = null;
        }
    }

    public String getText() {
        return text;
    }

    public String getMeta() {
        return meta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.text);

        // A null meta writes only 0 and no string, so the reader must check the flag before
        // reading a second string.
        if (this.meta != null) {
            dest.writeInt(1);
            dest.writeString(this.meta);
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<XActivity> CREATOR = new Creator<XActivity>() {
        @Override
        public XActivity createFromParcel(final Parcel source) {
            return new XActivity(source);
        }

        @Override
        public XActivity[] newArray(final int size) {
            return new XActivity[size];
        }
    };

    @Override
    public String asJSON() {
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("type", "activity");
        attributes.put(KEY_TEXT, this.text);
        attributes.put(KEY_META, this.meta);

        return new Gson().toJson(attributes);
    }

}
