/*
 * Checks rules of the app's helper classes directly, mostly without the UI. It covers the folder
 * path for each messaging-app key, which files a folder list keeps and how it reacts to changes,
 * and the arguments and ids of the navigation directions. It also covers the delete and copy
 * tasks' results on bad input and the timing that hides the viewer's controls.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.file.task.CopyFileAsync;
import app.file.task.DeleteFileAsync;
import app.file.task.FileViewHolder;
import app.gallery.FolderLiveData;
import app.gallery.NavigateToViewerDirections;
import app.gallery.PlayerDirections;
import app.gallery.ViewerAdapter;
import app.gallery.ViewerPageChangeListener;
import app.media.storage.StatusPaths;
import app.status.download.CopyFileTask;
import app.status.download.ViewerNavigation;

public class RulesTest extends AppTestBase {

    @Test
    public void eachMessagingAppKeyNamesItsStatusesFolderAndOthersAreRefused() {
        assertEquals("/WhatsApp/Media/.Statuses", StatusPaths.getStatusPath("whatsapp"));
        assertEquals("/GBWhatsApp/Media/.Statuses", StatusPaths.getStatusPath("gb_whatsapp"));
        assertEquals("/WhatsApp Business/Media/.Statuses", StatusPaths.getStatusPath("whatsapp_business"));
        assertEquals("/WhatsApp Plus/Media/.Statuses", StatusPaths.getStatusPath("whatsapp_plus"));
        assertEquals("/parallel_intl/0/WhatsApp/Media/.Statuses", StatusPaths.getStatusPath("whatsapp_parallel_space"));
        assertEquals("/parallel_lite/0/WhatsApp/Media/.Statuses", StatusPaths.getStatusPath("whatsapp_parallel_space_lite"));
        // A key outside the six throws InvalidParameterException rather than yielding a default
        // path.
        assertThrows(InvalidParameterException.class, () -> StatusPaths.getStatusPath("telegram"));
        // STATUS_DIR ends with a separator, so a file name can be appended to it directly.
        assertEquals(new File(ROOT, "StatusDownloaderForWA") + File.separator, StatusPaths.STATUS_DIR);

        // A folder outside the list is refused only when it is missing and its fallback is looked up
        MainActivity activity = launch("whatsapp");
        // Setting the static field directly skips the settings screen; the same call that throws
        // here succeeds once the folder exists.
        MainActivity.whatsappDir = "/Unknown/Statuses";
        assertThrows(InvalidParameterException.class, activity::refreshStatusDirectory);
        new File(ROOT, "Unknown/Statuses").mkdirs();
        activity.refreshStatusDirectory();
    }

    @Test
    public void theFolderListsOnlyItsOwnImagesAndVideos() {
        // Of these seven names only a.jpg, b.jpeg, c.png and d.mp4 are kept: e.JPG, the gif and
        // the txt are left out, and h.jpg in the subfolder shows the listing does not descend into
        // folders.
        for (String name : new String[]{"a.jpg", "b.jpeg", "c.png", "d.mp4", "e.JPG", "f.gif", "g.txt"}) file(statuses, name, 1);
        file(new File(statuses, "sub"), "h.jpg", 1);
        FolderLiveData folder = new FolderLiveData(RuntimeEnvironment.getApplication(), statuses.getPath());
        folder.loadFiles();
        idle(0);
        HashSet<String> names = new HashSet<>();
        for (File f : folder.getValue()) names.add(f.getName());
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.jpeg", "c.png", "d.mp4")), names);

        // A change in the watched folder lists it again
        File added = file(statuses, "i.png", 1);
        // The observer's onEvent is invoked directly with CREATE and the new name, and the
        // reloaded list must include the file.
        folder.observer.onEvent(android.os.FileObserver.CREATE, added.getName());
        idle(0);
        assertTrue(folder.getValue().contains(added));

        // A folder that does not exist yields an empty list rather than null or an error.
        folder.path = new File(ROOT, "missing").getPath();
        folder.loadFiles();
        idle(0);
        assertTrue(folder.getValue().isEmpty());
    }

    @Test
    public void directionsCarryTheirArgumentsWithDefaultsAndThePinnedActionIds() {
        // Built without arguments, both int keys read 0, the Player directions hold a single space
        // for extra_path, and getExtraPath returns null.
        assertEquals(0, new ViewerNavigation().getArguments().getInt("vids_start_pos", -1));
        assertEquals(0, new NavigateToViewerDirections().getArguments().getInt("type", -1));
        assertEquals(" ", new PlayerDirections().getArguments().getString("extra_path"));
        assertNull(new PlayerDirections().getExtraPath());

        ViewerNavigation status = new ViewerNavigation(null);
        status.arguments.put("vids_start_pos", 2);
        status.arguments.put("type", 0);
        NavigateToViewerDirections downloads = new NavigateToViewerDirections(null);
        downloads.arguments.put("vids_start_pos", 2);
        downloads.arguments.put("type", 0);
        // Two different direction classes holding the same arguments share one hash code, written
        // here as a constant added to the action id asserted next.
        assertEquals(31713 + 2131362153, status.hashCode());
        assertEquals(status.hashCode(), downloads.hashCode());
        assertEquals(2131362153, status.getActionId());
        assertEquals(2131361859, new PlayerDirections().getActionId());
        assertThrows(NullPointerException.class, () -> new ViewerNavigation().getType());
    }

    @Test
    public void deletingNeedsAHolderPositionAndAnExistingFile() {
        // Only doInBackground is called, so the listener is never reached; the boolean each call
        // returns is what is checked.
        boolean[] result = {true};
        DeleteFileAsync.Listener listener = (deleted, position) -> result[0] = deleted;
        File kept = file(downloads, "a.jpg", 1);
        // A position of -1 refuses the delete even for an existing file, which must still be there
        // afterwards.
        assertFalse(new DeleteFileAsync(listener, -1).doInBackground(kept));
        assertTrue(kept.exists());
        // A missing file returns false; the next call deletes the kept file and returns true.
        assertFalse(new DeleteFileAsync(listener, 0).doInBackground(new File(downloads, "missing.jpg")));
        assertTrue(new DeleteFileAsync(listener, 0).doInBackground(kept));
        assertFalse(kept.exists());
    }

    /**
     * Records what a copy does to its holder: loading starts true, so false afterwards shows the
     * progress was ended, and refreshed shows whether the row was redrawn.
     */
    static class Holder extends FileViewHolder {
        boolean loading = true;
        boolean refreshed;

        Holder() {
            super(new View(RuntimeEnvironment.getApplication()));
        }

        @Override
        public void refresh() {
            refreshed = true;
        }

        @Override
        public void setLoading(boolean isLoading) {
            loading = isLoading;
        }
    }

    @Test
    public void aFailedCopyEndsTheProgressAndSaysSo() {
        Holder holder = new Holder();
        CopyFileAsync copy = new CopyFileAsync(RuntimeEnvironment.getApplication(), holder);
        File missing = new File(statuses, "gone.mp4");
        assertFalse(copy.doInBackground(missing));
        // No files at all also gives false.
        assertFalse(copy.doInBackground());
        // onPostExecute is called by hand with the failed result and must end loading, skip the
        // refresh and show the ERROR toast.
        copy.onPostExecute(false);
        assertFalse(holder.loading);
        assertFalse(holder.refreshed);
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());

        // CopyFileTask, with null as its second argument, fails the same way and leaves no file of
        // that name in downloads.
        CopyFileTask task = new CopyFileTask(RuntimeEnvironment.getApplication(), null);
        assertFalse(task.doInBackground(missing));
        assertFalse(task.doInBackground());
        assertFalse(new File(downloads, "gone.mp4").exists());
    }

    @Test
    public void draggingThePagerKeepsTheControlsAndIdlingHidesThemAfterFiveSeconds() {
        ViewerAdapter adapter = new ViewerAdapter(RuntimeEnvironment.getApplication());
        FrameLayout controls = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
        screen.addView(controls);
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get().setContentView(screen);
        adapter.controls = controls;
        ViewerPageChangeListener pager = new ViewerPageChangeListener(adapter);
        // The hide runnable is queued here by hand, 5000 ms ahead.
        adapter.handler.postDelayed(adapter.hideControlsRunnable, 5000L);

        // State 1, dragging, keeps the controls: 6000 ms later they are still visible.
        pager.onPageScrollStateChanged(1);
        idle(6000);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // State 0, idle, queues the hide from this moment: still visible at 4900 ms, invisible by
        // 5100 ms.
        pager.onPageScrollStateChanged(0);
        idle(4900);
        assertEquals(View.VISIBLE, controls.getVisibility());
        idle(200);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // The typed null variable selects the List overload of setFiles; a null list gives zero
        // items.
        List<File> none = null;
        adapter.setFiles(none);
        assertEquals(0, adapter.getItemCount());
    }
}
