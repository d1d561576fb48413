/*
 * Represents the absence of a repeat as one shared instance, NO_REPEATS, with an interval of 0 and
 * no end; every with* call returns that instance, and both unit getters return null.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import g.a.a.d.b_2;
import g.a.a.l;

import java.text.MessageFormat;

/**
 * A model class to represent "NO repeats".
 */
@Keep
public final class XNoRepeat extends XRepeat implements Parcelable {

    public static final String NAME = "XNoRepeat";

    public static final Parcelable.Creator<XNoRepeat> CREATOR = new Parcelable.Creator<XNoRepeat>() {
        public XNoRepeat createFromParcel(Parcel in) {
            return new XNoRepeat(in);
        }

        public XNoRepeat[] newArray(int size) {
            return new XNoRepeat[size];
        }
    };

    public static final XNoRepeat NO_REPEATS = new XNoRepeat();

    private XNoRepeat() {
        super(0, null, null);
    }

    /**
     * An instance built from a parcel is a separate object, yet XRepeat.equals finds it equal to
     * NO_REPEATS, because class, interval and both end fields match.
     */
    public XNoRepeat(Parcel in) {
        super(in);
    }

    @Override
    public b_2 getUnitDistance() {
        return null;
    }

    @Override
    public b_2 getUnitIncrement() {
        return null;
    }

    @Override
    public String toString() {
        return MessageFormat.format("{0}", NAME);
    }

    @Override
    public XRepeat withEndDate(l endDate) {
        return NO_REPEATS;
    }

    @Override
    public XRepeat withEvery(int every) {
        return NO_REPEATS;
    }

    @Override
    public XRepeat withOccurrences(int occurrences) {
        return NO_REPEATS;
    }
}
