package app.ads;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Strings;

/**
 * Value type for an ad unit id, usable as a map key.
 */
public final class AdUnitId {

    public final String adUnitId;

    public AdUnitId(String id) {
        // Null, empty or whitespace-only ids are rejected with IllegalStateException.
        Preconditions.checkState(!Strings.isEmptyOrWhitespace(id), "AdUnitId must be set.");
        adUnitId = id;
    }

    /**
     * Compares this object to the specified object. The result is true if and only if the argument is not {@code null} and is a {@code AdUnitId} object with the same {@code adUnitId}.
     */
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AdUnitId)) {
            return false;
        }
        AdUnitId that = (AdUnitId) object;
        return Objects.equal(adUnitId, that.adUnitId);
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as
     * those provided by {@link java.util.HashMap}.
     */
    @Override
    public final int hashCode() {
        return Objects.hashCode(adUnitId);
    }

    /**
     * Returns a string representation of the current instance.
     */
    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("adUnitId", adUnitId).toString();
    }

}
