package app.nav;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Only stores the id map and fragment manager. Both are the caller's references.
 */
public final class NavItemListener implements BottomNavigationView.a {
    public final SparseArray menuIds;
    public final FragmentManager fragmentManager;

    public NavItemListener(SparseArray menuIds, FragmentManager fragmentManager) {

        this.menuIds = menuIds;
        this.fragmentManager = fragmentManager;
    }
}
