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
    public final SparseArray tagMap;
    public final String[] currentTag;
    public final String startTag;
    /**
     * Same array reference as the caller's, so later writes to it are seen here.
     */
    public final boolean[] onStartTab;
    public final MutableLiveData navController;

    public
    NavSelectionListener(FragmentManager fragmentManager,
                         SparseArray tagMap,
                         String[] currentTag,
                         String startTag,
                         boolean[] onStartTab,
                         MutableLiveData navController) {

        this.fragmentManager = fragmentManager;
        this.tagMap = tagMap;
        this.currentTag = currentTag;
        this.startTag = startTag;
        this.onStartTab = onStartTab;
        this.navController = navController;
    }

    /**
     * Attaches the chosen tab's nav host as the primary one and detaches the start tab's. Away from the
     * start tab the switch goes on the back stack under the start tab's tag, so back returns there.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (fragmentManager.isStateSaved()) return false;
        String newTag = (String) tagMap.get(item.getItemId());
        if (newTag == null || newTag.equals(currentTag[0])) return false;
        fragmentManager.popBackStack(startTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NavHostFragment selected = (NavHostFragment) fragmentManager.findFragmentByTag(newTag);
        if (!startTag.equals(newTag)) {
            // After the pop only the start tab's host is attached, so only it is detached here.
            fragmentManager.beginTransaction()
                    .detach(fragmentManager.findFragmentByTag(startTag))
                    .attach(selected)
                    .setPrimaryNavigationFragment(selected)
                    .addToBackStack(startTag).setReorderingAllowed(true).commit();
        }
        currentTag[0] = newTag;
        onStartTab[0] = newTag.equals(startTag);
        navController.setValue(selected.getNavController());
        return true;
    }
}
