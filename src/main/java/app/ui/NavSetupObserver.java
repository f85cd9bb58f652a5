/*
 * Runs each time a NavController is delivered: it attaches a DestinationChangedListener for the
 * activity's chrome and binds the activity toolbar to that controller through NavigationUI.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;

import com.dorveria.statusdownloaderforwa.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.Observer;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import java.util.HashSet;

public final class NavSetupObserver implements Observer
{
    public final MainActivity activity;
    public final BottomNavigationView bottomNav;

    public NavSetupObserver(MainActivity activity, BottomNavigationView bottomNav)
    {
        this.activity = activity;
        this.bottomNav = bottomNav;
    }

    @Override
    public final void onChanged(Object obj)
    {
        // The observed value must be a NavController; any other type throws ClassCastException.
        NavController navController = (NavController)obj;
        DestinationChangedListener destinationListener = new DestinationChangedListener(activity, navController, bottomNav);
        navController.addOnDestinationChangedListener(destinationListener);

        final Toolbar toolbar = activity.toolbar;

        NavDestination destination = navController.getGraph();
        HashSet topLevelIds = new HashSet();

        // Walk nested graphs down to the start destination
        while (destination instanceof NavGraph)
        {
            NavGraph graph = (NavGraph)destination;
            destination = graph.findNode(graph.getStartDestination());
        }
        // Only that single id is top-level, so the toolbar shows no Up arrow there and shows one
        // on every other destination.
        topLevelIds.add(destination.getId());

        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                topLevelIds).build();

        // The same configuration is given to both listeners, so the toolbar and the navigation
        // click share one set.
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

    }


}
