package app.nav;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.q.q;

/**
 * Only stores what it is given. The arrays are shared with the caller, not copied.
 */
public final class NavSelectionListener implements BottomNavigationView.b {
    public final FragmentManager fragmentManager;
    public final SparseArray menuIds;
    public final String[] tags;
    public final String selectedTag;
    /**
     * Same array reference as the caller's, so later writes to it are seen here.
     */
    public final boolean[] flags;
    public final q navController;

    public
    NavSelectionListener(FragmentManager fragmentManager,
                         SparseArray menuIds,
                         String[] tags,
                         String selectedTag,
                         boolean[] flags,
                         q navController) {

        this.fragmentManager = fragmentManager;
        this.menuIds = menuIds;
        this.tags = tags;
        this.selectedTag = selectedTag;
        this.flags = flags;
        this.navController = navController;
    }
}
