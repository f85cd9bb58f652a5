/*
 * Switches the activity's chrome on every navigation change. For the viewer and player
 * destinations it hides the bottom navigation and toolbar, paints the status bar with
 * status_bar_android and, on Android P and later, allows locking while the screen is kept on and
 * extends the window into short-edge cutouts. Any other destination shows both bars again,
 * restores a colorPrimary status bar and clears the decor view's system UI visibility flags.
 * Nothing changes while the controller has no current destination.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.dorveria.statusdownloaderforwa.MainActivity;
import com.dorveria.statusdownloaderforwa.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.util.AppLog;

public class DestinationChangedListener implements NavController.OnDestinationChangedListener
{
    public final MainActivity activity;
    public final NavController navController;
    public final BottomNavigationView bottomNav;

    public DestinationChangedListener(MainActivity activity, NavController navController, BottomNavigationView bottomNav) {

        this.activity = activity;
        this.navController = navController;
        this.bottomNav = bottomNav;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments)
    {
        // Reads the stored controller's current destination rather than the destination argument;
        // a null current destination skips everything.
        if (this.navController.getCurrentDestination() != null)
        {
            int destinationId = this.navController.getCurrentDestination().getId();

            if (destinationId == R.id.viewer || destinationId == R.id.player)
            {
                AppLog.info("MainActivity","Viewer selected!");
                this.bottomNav.setVisibility(View.GONE);
                this.activity.toolbar.setVisibility(View.GONE);

                // setStatusBarColor exists from Lollipop, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // must be set for the window to draw that color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    Window window = this.activity.getWindow();
                    Resources resources = this.activity.getResources();
                    int color;

                    // Resources.getColor with a Theme argument exists from API 23; older releases
                    // use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        color = resources.getColor(R.color.status_bar_android, null);
                    }
                    else
                    {
                        color = resources.getColor(R.color.status_bar_android);
                    }
                    window.setStatusBarColor(color);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    // Short-edge cutout mode lets the window extend into a display cutout along
                    // the short edges of the screen.
                    this.activity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }

            }
            else
            {
                this.bottomNav.setVisibility(View.VISIBLE);
                this.activity.toolbar.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Window window = this.activity.getWindow();
                    Resources resources = this.activity.getResources();
                    int color;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        color = resources.getColor(R.color.colorPrimary, null);
                    }
                    else
                    {
                        color = resources.getColor(R.color.colorPrimary);
                    }
                    window.setStatusBarColor(color);
                }

                // SYSTEM_UI_FLAG_VISIBLE is 0, so every system UI visibility flag on the decor
                // view is reset.
                this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // Clear flags.
            }
        }
    }
}
