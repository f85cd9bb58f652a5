/*
 * Follows the action_navigation_more_to_navigation_about navigation action from the clicked view's
 * NavController, with an empty argument Bundle.
 */
package app.gallery;

import android.os.Bundle;
import android.view.View;

import com.dorveria.statusdownloaderforwa.R;

import androidx.navigation.Navigation;

public final class AboutClickListener implements View.OnClickListener {
  /**
   * Holds no state, so this single INSTANCE can be set on any number of views.
   */
  public static final AboutClickListener INSTANCE = new AboutClickListener();

  @Override
  public final void onClick(View view) {
    Navigation.findNavController(view).navigate(R.id.action_navigation_more_to_navigation_about, new Bundle());
  }
}
