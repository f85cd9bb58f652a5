/*
 * Starts MainActivity and walks its bottom navigation, whose three tabs are hosts tagged
 * bottomNavigation#0 to #2. Only the selected host stays attached and is the primary navigation
 * fragment. The test covers switching tabs, up navigation inside the More tab, and reselecting a
 * tab to pop it to its start. It also checks that back from another tab returns to the status tab.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dorveria.statusdownloaderforwa.ui.MoreFragment;
import com.dorveria.statusdownloaderforwa.ui.status.StatusFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheStatusTabAndSwitchesTabs() {
        MainActivity activity = launch("whatsapp");
        assertSame(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        FragmentManager manager = activity.getSupportFragmentManager();
        // All three hosts exist right after start, not only after each is first selected.
        for (int i = 0; i < 3; i++) assertNotNull(manager.findFragmentByTag("bottomNavigation#" + i));
        assertTrue(shown(activity) instanceof StatusFragment);
        // A trip to downloads and back must leave host 0 as the only attached one.
        nav.setSelectedItemId(R.id.nav_downloads);
        idle(100);
        nav.setSelectedItemId(R.id.nav_status);
        idle(100);
        assertOnlyHostAttached(manager, 0);

        nav.setSelectedItemId(R.id.nav_more);
        idle(100);
        assertSame(manager.findFragmentByTag("bottomNavigation#2"), manager.getPrimaryNavigationFragment());
        assertTrue(shown(activity) instanceof MoreFragment);
        assertTrue(manager.findFragmentByTag("bottomNavigation#0").isDetached());

        // Up from a screen inside the tab, then back to the start tab
        click(activity.findViewById(R.id.about));
        // About opens inside the More host, so the destination is read from that host's own
        // NavController.
        NavController more = ((NavHostFragment) manager.getPrimaryNavigationFragment()).getNavController();
        assertEquals(R.id.navigation_about, more.getCurrentDestination().getId());
        // Up returns true because a destination was popped, leaving the More start destination.
        assertTrue(activity.onSupportNavigateUp());
        idle(100);
        assertEquals(R.id.navigation_more, more.getCurrentDestination().getId());
        // About is opened again so the reselect below has something to pop.
        click(activity.findViewById(R.id.about));
        nav.setSelectedItemId(R.id.nav_more); // reselecting pops the tab to its start
        idle(100);
        assertEquals(R.id.navigation_more, more.getCurrentDestination().getId());

        // Back on a non-start tab switches to the status tab rather than leaving the activity.
        activity.onBackPressed();
        idle(100);
        assertEquals(R.id.nav_status, nav.getSelectedItemId());
        assertTrue(shown(activity) instanceof StatusFragment);
        assertOnlyHostAttached(manager, 0);
        // Back on the status tab, the toolbar title is the app name and the update banner is
        // visible.
        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_banner).getVisibility());
    }

    /**
     * Checks all three hosts, expecting only the one at index to be attached; the first mismatch
     * fails.
     */
    static void assertOnlyHostAttached(FragmentManager manager, int index) {
        for (int i = 0; i < 3; i++) assertEquals(i != index, manager.findFragmentByTag("bottomNavigation#" + i).isDetached());
    }
}
