/*
 * Carries the arguments of the navigate_to_viewer action: a start position and a type, kept in a
 * raw HashMap by key. Callers put values into arguments, and getArguments copies them into a
 * Bundle, writing 0 for any key that was never put. equals, hashCode and toString read the values
 * through the getters.
 */
package app.gallery;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dorveria.statusdownloaderforwa.R;

import java.util.HashMap;

public class NavigateToViewerDirections implements NavDirections {

  /**
   * Keys used are "vids_start_pos" and "type", both holding Integer; a value of any other type
   * fails the casts in the getters.
   */
  public final HashMap arguments;

  public NavigateToViewerDirections() {
    this.arguments = new HashMap();
  }

  @Override
  public Bundle getArguments() {
    Bundle result = new Bundle();
    // Defaults are filled in here only, so the map itself can lack a key while the Bundle always
    // has both.
    if (this.arguments.containsKey("vids_start_pos")) {
      Integer vidsStartPos = (Integer) this.arguments.get("vids_start_pos");
      result.putInt("vids_start_pos", vidsStartPos);
    } else {
      result.putInt("vids_start_pos", 0);
    }
    if (this.arguments.containsKey("type")) {
      Integer type = (Integer) this.arguments.get("type");
      result.putInt("type", type);
    } else {
      result.putInt("type", 0);
    }
    return result;
  }

  @Override
  public int getActionId() {
    return R.id.navigate_to_viewer;
  }

  public int getVidsStartPos() {
    return (Integer) this.arguments.get("vids_start_pos");
  }

  public int getType() {
    return (Integer) this.arguments.get("type");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object != null && NavigateToViewerDirections.class == object.getClass()) {
      NavigateToViewerDirections that = (NavigateToViewerDirections) object;
      // Two instances are equal only when each key is present in both or in neither and the values
      // match.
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
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: start position 3 and type 1 give 31 + 3 = 34, then 34 × 31 + 1 = 1055, and 1055 ×
    // 31 is added to the action id.
    result = 31 * result + getVidsStartPos();
    result = 31 * result + getType();
    result = 31 * result + R.id.navigate_to_viewer;
    return result;
  }

  @Override
  public String toString() {
    return "NavigateToViewer(actionId=" + R.id.navigate_to_viewer + "){"
        + "vidsStartPos=" + getVidsStartPos()
        + ", type=" + getType()
        + "}";
  }

  /**
   * The marker argument only selects this overload; it may be null, as DownloadsAdapter passes.
   */
  public NavigateToViewerDirections(NavigateMarker marker) {
    this();
  }
}
