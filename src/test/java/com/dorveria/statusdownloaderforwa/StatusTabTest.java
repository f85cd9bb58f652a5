/*
 * Tests the status tab's list and the viewer it opens. The list shows image and video statuses,
 * marks those already in downloads, and falls back to the Android/media folder. Saving shows
 * progress, then a done mark. The viewer opens at the tapped item, where taps, pinches and drags
 * drive the controls and zoom. The static helpers find a row by its file and build touch events;
 * PlayerTest reuses row and tap.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.ui.Viewer;
import com.dorveria.statusdownloaderforwa.ui.status.StatusFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class StatusTabTest extends AppTestBase {

    /**
     * Finds the row by the file's index in the adapter; a file that is not listed or not laid out
     * has no holder, and the call then fails.
     */
    static View row(StatusFragment fragment, File file) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(fragment.adapter.files.indexOf(file)).itemView;
    }

    @Test
    public void listsTheStatusImagesAndVideosAndMarksTheSavedOnes() {
        File image = copy("status.png", statuses, "a.jpg");
        File video = copy("status.mp4", statuses, "b.mp4");
        // The text file is left out, so two items are expected, and a.jpg, also copied to
        // downloads, gets the done mark.
        file(statuses, "c.txt", 3);
        copy("status.png", downloads, "a.jpg");
        StatusFragment fragment = (StatusFragment) shown(launch("whatsapp"));

        assertEquals(2, fragment.adapter.getItemCount());
        assertTrue(fragment.adapter.files.contains(image) && fragment.adapter.files.contains(video));
        assertEquals(View.VISIBLE, row(fragment, image).findViewById(R.id.img_done).getVisibility());
        // The unsaved video shows the download button without a done mark.
        assertEquals(View.INVISIBLE, row(fragment, video).findViewById(R.id.img_done).getVisibility());
        assertEquals(View.VISIBLE, row(fragment, video).findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.txt_error_not_found).getVisibility());

        // The saved copy removed outside the app: back in the app, the mark is gone
        new File(downloads, "a.jpg").delete();
        controller.pause().stop().restart().resume();
        idle(100);
        assertEquals(View.INVISIBLE, row(fragment, image).findViewById(R.id.img_done).getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyTextAndTheMediaFolderIsTheFallback() {
        StatusFragment fragment = (StatusFragment) shown(launch("whatsapp"));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.txt_error_not_found).getVisibility());

        // Without the base folder, the Android/media one is listed
        delete(statuses);
        // Only this file, in the media folder, must be listed after the refresh.
        File moved = file(new File(ROOT, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"), "x.png", 3);
        MainActivity activity = (MainActivity) fragment.requireActivity();
        activity.refreshStatusDirectory();
        idle(100);
        assertEquals(java.util.Collections.singletonList(moved), fragment.adapter.files);
    }

    @Test
    public void savingCopiesTheStatusIntoTheDownloadsFolderAndShowsTheDoneMark() {
        File video = copy("status.mp4", statuses, "b.mp4");
        StatusFragment fragment = (StatusFragment) shown(launch("whatsapp"));
        View row = row(fragment, video);

        // The progress bar is visible right after the click, before the copy ends.
        click(row.findViewById(R.id.btn_download));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progBar).getVisibility());
        File saved = new File(downloads, "b.mp4");
        // The copy finishes later than the click, so the test waits for the full length and then
        // for the mark.
        await(() -> saved.length() == video.length());
        await(() -> row.findViewById(R.id.img_done).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progBar).getVisibility());
        // The saved file also reaches the downloads view model, and one save counts one click in
        // the interstitial counter kept in default preferences.
        assertTrue(fragment.viewModel.getFiles().getValue().contains(saved));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("clicksToInterstitialAdMain", 0));
    }

    /**
     * A down and an up 10 ms apart, then idling past the double-tap timeout, so a listener that
     * waits to rule out a second tap has fired before the caller checks.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** Two fingers moved apart from one span to another, in one gesture, as the image view's listener passes it on. */
    static void pinch(View view, long downTime, float... spans) {
        // The first finger keeps id 0 and stays at the origin, and only the second finger's x
        // changes, so each span is the distance between the fingers.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (float span : spans) {
            at[1].x = span;
            // Only MOVE events with the same downTime are sent, no DOWN or UP, so every span in
            // one call belongs to one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** One finger dragged sideways by dx, in one gesture. */
    static void drag(View view, long downTime, float dx) {
        // Down at (100,100), a move by dx, then up at the moved point, each 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }

    /** A zoomed picture panned to its left edge pans back. */
    static void assertPansBackFromTheLeftEdge(TouchImageView image) {
        await(() -> image.getDrawable() != null);
        // Zooms in first; a 5000 px drag right then reaches the left edge, and a 50 px drag back
        // leaves room to scroll left again.
        pinch(image, 5000, 100, 300);
        drag(image, 6000, 5000);
        assertFalse(image.canScrollHorizontally(-1));
        drag(image, 7000, -50);
        assertTrue(image.canScrollHorizontally(-1));
    }

    @Test
    public void tappingAStatusOpensTheViewerAtIt() {
        copy("status.png", statuses, "a.jpg");
        File second = copy("status.png", statuses, "b.png");
        MainActivity activity = launch("whatsapp");
        StatusFragment fragment = (StatusFragment) shown(activity);

        click(row(fragment, second).findViewById(R.id.img));
        Viewer viewer = (Viewer) shown(activity);
        // The viewer opens at the tapped file's index and hides both the navigation bar and the
        // toolbar.
        assertEquals(fragment.adapter.files.indexOf(second), viewer.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.GONE, activity.toolbar.getVisibility());

        View controls = viewer.getView().findViewById(R.id.appbar);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // With no input the controls hide by 5000 ms; one tap shows them, and a second sets them
        // to GONE, not INVISIBLE.
        idle(5000);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        View page = ((RecyclerView) viewer.viewPager.getChildAt(0)).getLayoutManager().findViewByPosition(viewer.viewPager.getCurrentItem());
        tap(page);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(page);
        assertEquals(View.GONE, controls.getVisibility());
        // Two pinches, 100 to 200 and then 100 to 150, multiply to 2 × 1.5 = 3, the zoom level
        // asserted next.
        pinch(page, 1000, 100, 200);
        pinch(page, 2000, 100, 150);
        assertEquals(3f, ((TouchImageView) page).zoomLevel, 0.01f);
        assertPansBackFromTheLeftEdge((TouchImageView) page);

        // Without smooth scrolling the page change settles within idle(100), and currentPosition
        // follows it.
        viewer.viewPager.setCurrentItem(0, false);
        idle(100);
        assertEquals(0, viewer.currentPosition);

        // The toolbar's first child is clicked as its navigation button, returning to the list and
        // showing the bar again.
        click(((androidx.appcompat.widget.Toolbar) viewer.getView().findViewById(R.id.toolbar)).getChildAt(0));
        assertTrue(shown(activity) instanceof StatusFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());

        // The closed viewer no longer follows the folder
        copy("status.png", statuses, "c.png");
        // Reloading grows the list to three files while the closed viewer keeps its two.
        fragment.viewModel.folderLiveData.loadFiles();
        idle(100);
        assertEquals(3, fragment.adapter.files.size());
        assertEquals(2, viewer.pagerAdapter.files.size());
    }
}
