/*
 * Drives the downloads tab of MainActivity with real files in the downloads folder. It covers
 * listing, play marks, sharing through a content URI, deleting through DeleteDialogFragment,
 * surviving recreation, opening the viewer and the empty text. Rows are found by the file's index
 * in the adapter's own list, so every lookup follows the order the fragment chose.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.ui.DownloadsFragment;
import com.dorveria.statusdownloaderforwa.ui.Viewer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ui.dialog.DeleteDialogFragment;

public class DownloadsTabTest extends AppTestBase {

    DownloadsFragment open(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_downloads);
        idle(100);
        return (DownloadsFragment) shown(activity);
    }

    static View row(DownloadsFragment fragment, File file) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // A file the adapter does not list gives index -1, no view holder and a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(fragment.adapter.files.indexOf(file)).itemView;
    }

    void delete(DownloadsFragment fragment, File file) {
        click(row(fragment, file).findViewById(R.id.btn_delete));
        // The dialog is found by its tag in the fragment's child manager, where the delete button
        // shows it.
        DeleteDialogFragment dialog = (DeleteDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("DeleteDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void listsSharesAndDeletesTheSavedFiles() {
        File image = copy("status.png", downloads, "a.jpg");
        File video = copy("status.mp4", downloads, "b.mp4");
        MainActivity activity = launch("whatsapp");
        DownloadsFragment fragment = open(activity);
        assertEquals(2, fragment.adapter.getItemCount());
        // Only the video row shows a play mark.
        assertEquals(View.VISIBLE, row(fragment, video).findViewById(R.id.img_play_button).getVisibility());
        assertEquals(View.GONE, row(fragment, image).findViewById(R.id.img_play_button).getVisibility());

        click(row(fragment, image).findViewById(R.id.btn_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Files are shared through the app's file provider as content URIs, not as file paths.
        assertEquals("com.dorveria.statusdownloaderforwa.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/a.jpg"));
        // The MIME type follows the file type: image/jpg for the picture, video/mp4 for the video.
        assertEquals("image/jpg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        click(row(fragment, video).findViewById(R.id.btn_share));
        assertEquals("video/mp4", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A tap while the list reloads has no row to act on
        View share = row(fragment, image).findViewById(R.id.btn_share);
        // After notifyDataSetChanged the old row has no adapter position until the next layout, so
        // its click finds nothing to share.
        fragment.adapter.notifyDataSetChanged();
        share.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling lays the list out again before the rows are used.
        idle(100);

        delete(fragment, image);
        await(() -> !image.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        // One file is left, so the empty text stays hidden.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.txt_error_not_found).getVisibility());

        // A file removed meanwhile cannot be deleted
        video.delete();
        delete(fragment, video);
        await(() -> "File cannot be deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDeleteDialogStillDeletesAfterTheScreenIsRecreated() {
        File image = copy("status.png", downloads, "a.jpg");
        click(row(open(launch("whatsapp")), image).findViewById(R.id.btn_delete));
        // Recreating rebuilds the activity and its fragments; the dialog comes back from the
        // fragment manager's saved state, and confirming it must still delete.
        controller.recreate();
        idle(100);
        DownloadsFragment fragment = (DownloadsFragment) shown(controller.get());
        DeleteDialogFragment dialog = (DeleteDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("DeleteDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !image.exists());
    }

    @Test
    public void tappingASavedFileOpensTheViewerOverTheDownloads() {
        copy("status.png", downloads, "a.jpg");
        File second = copy("status.png", downloads, "b.jpg");
        MainActivity activity = launch("whatsapp");
        DownloadsFragment fragment = open(activity);
        click(row(fragment, second).findViewById(R.id.img));
        Viewer viewer = (Viewer) shown(activity);
        assertEquals(1, viewer.mediaType);
        // The viewer opens at the tapped file's position in the adapter's list.
        assertEquals(fragment.adapter.files.indexOf(second), viewer.viewPager.getCurrentItem());
    }

    @Test
    public void anEmptyDownloadsFolderShowsTheEmptyText() {
        DownloadsFragment fragment = open(launch("whatsapp"));
        // With no files saved, the empty text shows.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.txt_error_not_found).getVisibility());
    }
}
