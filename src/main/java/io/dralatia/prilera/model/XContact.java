/*
 * Immutable contact record of an id, a name, two email addresses and four phone numbers, created
 * through of and carried between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed layout: first the id and the name, then each optional field as an
 * int flag, followed by the string only when the flag is 1. Reading relies purely on the order of
 * the values, so the two methods must always be changed together.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class XContact implements Parcelable {
    /**
     * Rebuilds contacts from a parcel through the private Parcel constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<XContact> CREATOR = new Parcelable.Creator<XContact>() {

        @Override
        public XContact createFromParcel(Parcel in) {
            return new XContact(in);
        }

        @Override
        public XContact[] newArray(int size) {
            return new XContact[size];
        }
    };
    private final long id;
    private final String name;
    private final String emailHome;
    private final String emailWork;
    private final String phoneNumberMobile;
    private final String phoneNumberHome;
    private final String phoneNumberWork;
    private final String phoneNumberMain;

    /**
     * Stores every argument as given; any of the email and phone fields may be null, and the
     * parcel layout marks that with a 0 flag.
     */
    private XContact(long id, String name, String emailHome, String emailWork, String phoneNumberMobile, String phoneNumberHome, String phoneNumberWork, String phoneNumberMain) {
        this.id = id;
        this.name = name;
        this.emailHome = emailHome;
        this.emailWork = emailWork;
        this.phoneNumberMobile = phoneNumberMobile;
        this.phoneNumberHome = phoneNumberHome;
        this.phoneNumberWork = phoneNumberWork;
        this.phoneNumberMain = phoneNumberMain;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a flag of 1 means a string follows, and any
     * other value leaves the field null without consuming a string.
     */
    private XContact(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        if (in.readInt() == 1) {
            this.emailHome = in.readString();
        } else {
            this.emailHome = null;
        }
        if (in.readInt() == 1) {
            this.emailWork = in.readString();
        } else {
            this.emailWork = null;
        }
        if (in.readInt() == 1) {
            this.phoneNumberMobile = in.readString();
        } else {
            this.phoneNumberMobile = null;
        }
        if (in.readInt() == 1) {
            this.phoneNumberHome = in.readString();
        } else {
            this.phoneNumberHome = null;
        }
        if (in.readInt() == 1) {
            this.phoneNumberWork = in.readString();
        } else {
            this.phoneNumberWork = null;
        }
        if (in.readInt() == 1) {
            this.phoneNumberMain = in.readString();
        } else {
            this.phoneNumberMain = null;
        }
    }

    public static XContact of(long id, String name, String emailHome, String emailWork, String phoneNumberMobile, String phoneNumberHome, String phoneNumberWork, String phoneNumberMain) {
        return new XContact(id, name, emailHome, emailWork, phoneNumberMobile, phoneNumberHome, phoneNumberWork, phoneNumberMain);
    }

    /**
     * Returns 0 because the contact puts no file descriptors or other special objects into its
     * parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmailHome() {
        return emailHome;
    }

    public String getEmailWork() {
        return emailWork;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumberHome() {
        return phoneNumberHome;
    }

    public String getPhoneNumberMain() {
        return phoneNumberMain;
    }

    public String getPhoneNumberMobile() {
        return phoneNumberMobile;
    }

    public String getPhoneNumberWork() {
        return phoneNumberWork;
    }

    /**
     * Writes id and name unconditionally, then each optional field with a presence flag; for
     * example, a contact with only a mobile number writes flags 0 and 0, then 1 with the number,
     * then 0 and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // The name gets no flag, so a null name relies on Parcel.writeString and readString
        // carrying the null themselves.
        dest.writeString(name);
        if (emailHome != null) {
            dest.writeInt(1);
            dest.writeString(emailHome);
        } else {
            dest.writeInt(0);
        }
        if (emailWork != null) {
            dest.writeInt(1);
            dest.writeString(emailWork);
        } else {
            dest.writeInt(0);
        }
        if (phoneNumberMobile != null) {
            dest.writeInt(1);
            dest.writeString(phoneNumberMobile);
        } else {
            dest.writeInt(0);
        }
        if (phoneNumberHome != null) {
            dest.writeInt(1);
            dest.writeString(phoneNumberHome);
        } else {
            dest.writeInt(0);
        }
        if (phoneNumberWork != null) {
            dest.writeInt(1);
            dest.writeString(phoneNumberWork);
        } else {
            dest.writeInt(0);
        }
        if (phoneNumberMain != null) {
            dest.writeInt(1);
            dest.writeString(phoneNumberMain);
        } else {
            dest.writeInt(0);
        }
    }
}
