package app.gallery;

import androidx.viewpager2.widget.ViewPager2;

import app.util.AppLog;

/**
 * Page change listener
 * Keeps the viewer controls from hiding while the pager is dragged
 * and schedules their hiding again once it is idle
 */
public class ViewerPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ViewerAdapter adapter;

    public ViewerPageChangeListener(ViewerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppLog.log("ViewerAdapter", "VIEWPAGER=>" + state);
        // Nothing to do when the controls are already hidden.
        if (!adapter.controls.isShown()) return;

        switch (state) {
            // Dragging: cancel the pending hide.
            case ViewPager2.SCROLL_STATE_DRAGGING:
                adapter.handler.removeCallbacks(adapter.hideControlsRunnable);
                break;
            // Idle: hide again later. Settling is ignored.
            case ViewPager2.SCROLL_STATE_IDLE:
                adapter.handler.postDelayed(
                        adapter.hideControlsRunnable
                        , 5000L);
                break;
        }
    }
}
