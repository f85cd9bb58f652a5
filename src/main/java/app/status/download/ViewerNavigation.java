/*
 * Navigation directions to the viewer destination, carrying a start position and a type in a map.
 * getArguments turns the map into a Bundle and uses 0 for either key when it is absent. The
 * getters, equals, hashCode and toString read the map directly. DownloadViewHolder fills both keys
 * before navigating.
 */
package app.status.download;

import android.os.Bundle;

import com.dorveria.statusdownloaderforwa.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class ViewerNavigation implements NavDirections {
    /**
     * Raw map keyed by vids_start_pos and type with Integer values; a value of any other type
     * makes the casts below throw ClassCastException.
     */
    public final HashMap arguments = new HashMap();

    public ViewerNavigation() {
    }

    /**
     * Behaves like the no-argument constructor; the marker is ignored and may be null.
     */
    public ViewerNavigation(ConstructorMarker marker) {
    }

    @Override
    public int getActionId() {
        return R.id.navigate_to_viewer;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // A missing key becomes 0, so the Bundle always holds both ints; e.g. an empty map yields
        // vids_start_pos 0 and type 0.
        if (arguments.containsKey("vids_start_pos")) {
            bundle.putInt("vids_start_pos", (Integer) arguments.get("vids_start_pos"));
        } else {
            bundle.putInt("vids_start_pos", 0);
        }
        if (arguments.containsKey("type")) {
            bundle.putInt("type", (Integer) arguments.get("type"));
        } else {
            bundle.putInt("type", 0);
        }
        return bundle;
    }

    /**
     * Unlike getArguments(), the getters have no default: a missing key unboxes null and throws, and equals,
     * hashCode and toString call them.
     */
    public int getVidsStartPos() {
        return (Integer) arguments.get("vids_start_pos");
    }

    public int getType() {
        return (Integer) arguments.get("type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a ViewerNavigation.
        if (object == null || ViewerNavigation.class != object.getClass()) {
            return false;
        }
        ViewerNavigation that = (ViewerNavigation) object;
        // Key presence is compared before each value, and the action id is fixed, so it is left
        // out of the comparison.
        if (this.arguments.containsKey("vids_start_pos") != that.arguments.containsKey("vids_start_pos")) {
            return false;
        }
        if (getVidsStartPos() != that.getVidsStartPos()) {
            return false;
        }
        if (this.arguments.containsKey("type") != that.arguments.containsKey("type")) {
            return false;
        }
        if (getType() != that.getType()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With start position 2 and type 0: 31 * 1 + 2 = 33, then 33 * 31 + 0 = 1023, then 1023 *
        // 31 + getActionId() = 31713 + getActionId().
        result = 31 * result + getVidsStartPos();
        result = 31 * result + getType();
        // getActionId is the same for every instance, so equal objects still get equal hashes.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "NavigateToViewer(actionId="
                + getActionId() + "){"
                + "vidsStartPos="
                + getVidsStartPos() + ", "
                + "type=" + getType() + "}";
    }
}
