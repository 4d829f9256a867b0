/*
 * Carries no state. equals is true for any two StubModel objects because matches always returns
 * true, and hashCode is always 32, so all instances act as equal keys.
 */
package app.vpn.pem;

import java.util.Objects;

public class StubModel {
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StubModel)) {
            return false;
        }
        StubModel stubModel = (StubModel) obj;
        if (stubModel != this) {
            Objects.requireNonNull(stubModel);
            if (!matches(null, null) || !matches(null, null)) {
                return false;
            }
        }
        return true;
    }

    public final boolean matches(String first, String second) {
        return true;
    }

    @Override
    public int hashCode() {
        return 32;
    }
}
