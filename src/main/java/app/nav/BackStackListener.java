package app.nav;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.MutableLiveData;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    /**
     * While flags[0] is true no item is reselected. The array is shared, so the caller can toggle
     * it.
     */
    public final boolean[] flags;
    public final FragmentManager fragmentManager;
    public final String tag;
    public final BottomNavigationView bottomNav;
    public final int itemId;
    public final MutableLiveData navHost;

    public BackStackListener(boolean[] flags,
                             FragmentManager fragmentManager,
                             String tag,
                             BottomNavigationView bottomNav,
                             int itemId,
                             MutableLiveData navHost) {

        this.flags = flags;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        this.bottomNav = bottomNav;
        this.itemId = itemId;
        this.navHost = navHost;
    }

    @Override
    public void onBackStackChanged() {
        if (!flags[0])
        {
            // Reselect the item once no back stack entry carries its tag any more
            boolean b = false;
            int count = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < count; i++)
            {
                // Entries without a name never match.
                String name = fragmentManager.getBackStackEntryAt(i).getName();
                if (name != null && name.equals(tag))
                {
                    b = true;
                    break;
                }
            }

            // Reselects only when no entry matches. An empty back stack always reselects.
            if (!b) bottomNav.setSelectedItemId(itemId);
        }
        // This step runs whatever flags[0] holds, and is skipped when the result is null.
        NavController c = (NavController) navHost.getValue();
        if (c != null && c.getCurrentDestination() == null)
        {
            androidx.navigation.NavDestination d = c.getGraph();
            c.navigate(d.getId(), null);
        }
    }
}
