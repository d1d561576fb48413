package app.parcel2

import android.net.Uri
import app.account.AccountInfo

/**
 * A linked account's profile as ModelCreator kind 0 reads it from a parcel. Every field may be
 * null, since the writer can leave any of them out.
 */
class AccountProfile(
    val facebookId: String?,
    val twitterId: String?,
    val twitterToken: String?,
    val twitterSecret: String?,
    val picture: Uri?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val oauthData: AccountInfo?,
)
