package app.parcel2

/**
 * An id token and an access token, as ModelCreator kind 1 reads them from a parcel.
 */
class TokenPair(val idToken: String?, val accessToken: String?)
