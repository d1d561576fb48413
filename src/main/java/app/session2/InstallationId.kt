/*
 * Value holder pairing an fid with an auth token, either of which may be null, with equality based
 * on both fields.
 */
package app.session2

class InstallationId(val fid: String?, val authToken: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is InstallationId) {
            return false
        }
        if (fid != other.fid) {
            return false
        }
        if (authToken != other.authToken) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so equal instances, all-null ones included, always get equal hash
        // codes.
        return (fid?.hashCode() ?: 0) * 31 + (authToken?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=" + fid + ", authToken=" + authToken + ")"
    }
}
