/*
 * Wraps one public, nullable token string; equality, hashing and text form all rest on it alone.
 */
package auth.token;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

import app.dispatch2.ToStringHelper;

public final class Token {
    public String token;

    @Override
    public final boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(obj instanceof Token)) {
            return false;
        }
        Token other = (Token) obj;
        return Objects.equal(this.token, other.token);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of one element gives 31 plus the string's hash, or 31 when token is
        // null.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        ToStringHelper toStringHelper = new ToStringHelper(this);
        toStringHelper.add(this.token, "token");
        return toStringHelper.toString();
    }
}
