package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's logging, toast, navigation and system-bar helpers.
 */
public class AppLog {

    public static void log(String tag, String msg) { Log.d(tag, msg); }

    public static void log(String msg) { Log.d("AppLog", msg); }

    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    /** The elements of a serialized list that are of the given type; an empty list for anything else. */
    public static <T> ArrayList<T> castList(Class<T> type, Serializable value) {
        ArrayList<T> result = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (type.isInstance(item)) result.add(type.cast(item));
            }
        }
        return result;
    }

    /** Navigates only while the view's controller is still at the given destination, so a double tap navigates once. */
    public static void navigate(View view, int currentDestinationId, NavDirections directions) {
        NavController controller = Navigation.findNavController(view);
        NavDestination current = controller.getCurrentDestination();
        if (current != null && current.getId() == currentDestinationId) {
            controller.navigate(directions);
        }
    }

    /** The tab's nav host: the one the manager holds under the tag, else a new one added to the container. */
    public static NavHostFragment setupNavHost(FragmentManager manager, String tag, int graphId, int containerId) {
        NavHostFragment existing = (NavHostFragment) manager.findFragmentByTag(tag);
        if (existing != null) return existing;
        NavHostFragment navHost = NavHostFragment.create(graphId);
        manager.beginTransaction().add(containerId, navHost, tag).commitNow();
        return navHost;
    }

    /** Shows or hides the system bars of a decor view; content stays laid out full screen either way. */
    public static void setShown(View decorView, boolean shown) {
        if (decorView == null) return;
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(shown ? layout : layout | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
