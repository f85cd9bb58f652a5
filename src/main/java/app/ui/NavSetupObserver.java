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
        final MainActivity act = this.activity;
        final BottomNavigationView b = this.bottomNav;

        NavController navController = (NavController)obj;
        DestinationChangedListener  destinationListener = new DestinationChangedListener(act, navController, b);
        navController.addOnDestinationChangedListener(destinationListener);

        // Same object as navController above, cast again.
        final NavController nav = (NavController)obj;
        final Toolbar toolbar = act.toolbar;

        NavDestination graph = nav.getGraph();
        // Ends up with exactly one id: the innermost destination reached by the loop below.
        HashSet set = new HashSet();

        {
            // Walk nested graphs down to the start destination
            while (graph instanceof NavGraph)
            {
                NavGraph c = (NavGraph)graph;
                graph = c.findNode(c.getStartDestination());
                continue;
            }
            set.add(graph.getId());
        }

        AppBarConfiguration bb = new AppBarConfiguration.Builder(
                set).build();

        // The same bb instance is given to both listeners, so the toolbar and the navigation click
        // share one set.
        NavigationUI.setupWithNavController(toolbar, nav, bb);

    }


}
