/*
 * Carries an optional Bundle through a Parcel: writeToParcel writes it and CREATOR reads it back,
 * so both must keep the same single-field layout.
 */
package app.account

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Account data carried inside an account profile parcel (ModelCreator kind 0), kept as a Bundle.
 */
class AccountInfo(val data: Bundle?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountInfo> = object : Parcelable.Creator<AccountInfo> {
            // Passes this class's loader so that the Bundle can resolve the classes of its values
            // when they are unparceled.
            override fun createFromParcel(source: Parcel): AccountInfo =
                AccountInfo(source.readBundle(AccountInfo::class.java.classLoader))

            override fun newArray(size: Int): Array<AccountInfo?> = arrayOfNulls(size)
        }
    }
}
