/*
 * Carries the single string argument extra_path for the action_viewer_to_player action. Values go
 * into the arguments map, and getArguments copies them into a Bundle, writing a single space when
 * the key was never put. equals compares the key's presence and the strings by value, and hashCode
 * mixes the string's hash with the action id.
 */
package app.gallery;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dorveria.statusdownloaderforwa.R;

import java.util.HashMap;

public class PlayerDirections implements NavDirections {

  public final HashMap arguments;

  public PlayerDirections() {
    this.arguments = new HashMap();
  }

  @Override
  public Bundle getArguments() {
    Bundle result = new Bundle();
    if (this.arguments.containsKey("extra_path")) {
      String extraPath = (String) this.arguments.get("extra_path");
      result.putString("extra_path", extraPath);
    } else {
      // The Bundle therefore always contains extra_path, even though getExtraPath returns null in
      // this case.
      result.putString("extra_path", " ");
    }
    return result;
  }

  @Override
  public int getActionId() {
    return R.id.action_viewer_to_player;
  }

  public String getExtraPath() {
    return (String) this.arguments.get("extra_path");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object != null && PlayerDirections.class == object.getClass()) {
      PlayerDirections that = (PlayerDirections) object;
      if (this.arguments.containsKey("extra_path") != that.arguments.containsKey("extra_path")) {
        return false;
      }
      // This comparison is null-safe: two null paths count as equal, while a null and a non-null
      // path do not.
      if (getExtraPath() != null ? !getExtraPath().equals(that.getExtraPath()) : that.getExtraPath() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A null path adds 0, so hashCode stays consistent with the null handling in equals.
    result = 31 * result + (getExtraPath() != null ? getExtraPath().hashCode() : 0);
    result = 31 * result + R.id.action_viewer_to_player;
    return result;
  }

  @Override
  public String toString() {
    return "ActionViewerToPlayer(actionId=" + R.id.action_viewer_to_player + "){"
        + "extraPath=" + getExtraPath()
        + "}";
  }

  /**
   * The marker argument only selects this overload and is ignored.
   */
  public PlayerDirections(PlayerNavMarker marker) {
    this();
  }
}
