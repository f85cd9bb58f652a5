package app.nav;

import android.util.SparseArray;

import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.MutableLiveData;

/**
 * Switches the tab's nav host when an item is selected. The arrays are shared with the caller, not copied.
 */
public final class NavSelectionListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final FragmentManager fragmentManager;
    public final SparseArray menuIds;
    public final String[] tags;
    public final String selectedTag;
    /**
     * Same array reference as the caller's, so later writes to it are seen here.
     */
    public final boolean[] flags;
    public final MutableLiveData navController;

    public
    NavSelectionListener(FragmentManager fragmentManager,
                         SparseArray menuIds,
                         String[] tags,
                         String selectedTag,
                         boolean[] flags,
                         MutableLiveData navController) {

        this.fragmentManager = fragmentManager;
        this.menuIds = menuIds;
        this.tags = tags;
        this.selectedTag = selectedTag;
        this.flags = flags;
        this.navController = navController;
    }

    /**
     * Attaches the chosen tab's nav host as the primary one and detaches the start tab's. Away from the
     * start tab the switch goes on the back stack under the start tab's tag, so back returns there.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (fragmentManager.isStateSaved()) return false;
        String newTag = (String) menuIds.get(item.getItemId());
        if (newTag == null || newTag.equals(tags[0])) return false;
        fragmentManager.popBackStack(selectedTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NavHostFragment selected = (NavHostFragment) fragmentManager.findFragmentByTag(newTag);
        if (!selectedTag.equals(newTag)) {
            // After the pop only the start tab's host is attached, so only it is detached here.
            fragmentManager.beginTransaction()
                    .detach(fragmentManager.findFragmentByTag(selectedTag))
                    .attach(selected)
                    .setPrimaryNavigationFragment(selected)
                    .addToBackStack(selectedTag).setReorderingAllowed(true).commit();
        }
        tags[0] = newTag;
        flags[0] = newTag.equals(selectedTag);
        navController.setValue(selected.getNavController());
        return true;
    }
}
