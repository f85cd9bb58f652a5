package app.nav;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.MutableLiveData;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    /**
     * While onStartTab[0] is true no item is reselected. The array is shared, so the caller can toggle
     * it.
     */
    public final boolean[] onStartTab;
    public final FragmentManager fragmentManager;
    public final String startTag;
    public final BottomNavigationView bottomNav;
    public final int startItemId;
    public final MutableLiveData navController;

    public BackStackListener(boolean[] onStartTab,
                             FragmentManager fragmentManager,
                             String startTag,
                             BottomNavigationView bottomNav,
                             int startItemId,
                             MutableLiveData navController) {

        this.onStartTab = onStartTab;
        this.fragmentManager = fragmentManager;
        this.startTag = startTag;
        this.bottomNav = bottomNav;
        this.startItemId = startItemId;
        this.navController = navController;
    }

    @Override
    public void onBackStackChanged() {
        if (!onStartTab[0])
        {
            // Reselect the item once no back stack entry carries its tag any more
            boolean startTagOnStack = false;
            int count = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < count; i++)
            {
                // Entries without a name never match.
                String name = fragmentManager.getBackStackEntryAt(i).getName();
                if (name != null && name.equals(startTag))
                {
                    startTagOnStack = true;
                    break;
                }
            }

            // Reselects only when no entry matches. An empty back stack always reselects.
            if (!startTagOnStack) bottomNav.setSelectedItemId(startItemId);
        }
        // This step runs whatever onStartTab[0] holds, and is skipped when the result is null.
        NavController controller = (NavController) navController.getValue();
        if (controller != null && controller.getCurrentDestination() == null)
        {
            NavDestination graph = controller.getGraph();
            controller.navigate(graph.getId(), null);
        }
    }
}
