package app.ui;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;

import com.dorveria.statusdownloaderforwa.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.q.r;
import f.w.k;

import java.util.HashSet;

public final class NavSetupObserver implements r
{
    public final MainActivity activity;
    public final BottomNavigationView bottomNav;

    public NavSetupObserver(MainActivity activity, BottomNavigationView bottomNav)
    {
        this.activity = activity;
        this.bottomNav = bottomNav;
    }

    @Override
    public final void a(Object obj)
    {
        final MainActivity act = this.activity;
        final BottomNavigationView b = this.bottomNav;

        NavController navController = (NavController)obj;
        DestinationChangedListener  destinationListener = new DestinationChangedListener(act, navController, b);
        navController.a(destinationListener);

        // Same object as navController above, cast again.
        final NavController nav = (NavController)obj;
        final Toolbar toolbar = act.toolbar;

        f.w.i_2 graph = nav.f();
        // Ends up with exactly one id: the innermost destination reached by the loop below.
        HashSet set = new HashSet();

        {
            // Walk nested graphs down to the start destination
            while (graph instanceof k)
            {
                k c = (k)graph;
                graph = c.j(c.l);
                continue;
            }
            set.add(graph.e);
        }

        f.w.v.b bb = new f.w.v.b(
                set,
                null,
                null,
                null);

        // The same bb instance is given to both listeners, so the toolbar and the navigation click
        // share one set.
        nav.a(new f.w.v.d(toolbar, bb));

        toolbar.setNavigationOnClickListener(new f.w.v.c(nav, bb));
    }


}
