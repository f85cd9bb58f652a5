package app.nav;

import android.util.SparseArray;

import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Resets a tab when its item is reselected. The id map and fragment manager are the caller's references.
 */
public final class NavItemListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    public final SparseArray tagMap;
    public final FragmentManager fragmentManager;

    public NavItemListener(SparseArray tagMap, FragmentManager fragmentManager) {

        this.tagMap = tagMap;
        this.fragmentManager = fragmentManager;
    }

    /** Reselecting a tab pops its stack back to the tab's start destination. */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        NavHostFragment navHost = (NavHostFragment) fragmentManager.findFragmentByTag((String) tagMap.get(item.getItemId()));
        if (navHost == null) return;
        NavController controller = navHost.getNavController();
        controller.popBackStack(controller.getGraph().getStartDestination(), false);
    }
}
