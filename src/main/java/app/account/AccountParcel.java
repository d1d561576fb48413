/*
 * Carries a version code, a type code, an account name and an Account through a Parcel; the
 * constructor can derive the Account from the name. writeToParcel writes the four values as
 * numbered fields between a header start and finish.
 */
package app.account;

import safeparcel.PreferencesHelper;

import safeparcelable.AbstractSafeParcelable;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A simple parcelable class for transporting {@link Account} objects across processes.
 */
public final class AccountParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountParcel> CREATOR = new creators.ParcelCreator(6);
    public final int versionCode;

    /**
     * The account, transportable across process boundaries.
     */
    public final Account account;

    /**
     * The account name.
     */
    public final String accountName;

    /**
     * Stored and written unchanged as field 2; nothing in this class reads its value.
     */
    public final int typeCode;

    public AccountParcel(int versionCode, int typeCode, String accountName, Account account) {
        this.versionCode = versionCode;
        this.typeCode = typeCode;
        this.accountName = accountName;
        // An Account is built from the name only when none was passed and the name is non-empty;
        // if both are missing, account stays null, and a passed Account is kept as is even if its
        // name differs.
        if (account == null && !TextUtils.isEmpty(accountName)) {
            // The new Account always gets this fixed type string, whatever kind of account the
            // name came from.
            this.account = new Account(accountName, "com.google");
        } else {
            this.account = account;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned start position must be handed to finishObjectHeader at the end so the
        // object's size can be closed off; writing fields outside that pair would leave them
        // outside the object.
        int headerStart = PreferencesHelper.beginObjectHeader(20293, out);
        // Each field is preceded by a header with its field number; the int fields are written
        // right after their header.
        PreferencesHelper.writeHeader(out, 1, 4);
        out.writeInt(this.versionCode);
        PreferencesHelper.writeHeader(out, 2, 4);
        out.writeInt(this.typeCode);
        PreferencesHelper.writeString(out, 3, this.accountName, false);
        PreferencesHelper.writeParcelable(out, 4, this.account, flags, false);
        PreferencesHelper.finishObjectHeader(headerStart, out);
    }
}
