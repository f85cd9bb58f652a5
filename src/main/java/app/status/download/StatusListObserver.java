/*
 * Reacts to a new status file list from LiveData. It puts the list into the fragment's adapter and
 * toggles the empty view. It then marks each status as done when the view model's files contain a
 * file with the same name. The adapter is notified twice: once for the new files and once for the
 * new flags.
 */
package app.status.download;

import app.core.AppInitializer;
import app.util.AppLog;

import com.dorveria.statusdownloaderforwa.ui.status.StatusFragment;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StatusListObserver implements Observer {

    public final StatusFragment fragment;

    public StatusListObserver(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // Unchecked cast; the value must be a non-null List of File, because toString and isEmpty
        // are called on it.
        List<File> files = (List<File>) o;
        AppLog.log(AppInitializer.appKey, files.toString());

        StatusAdapter adapter = fragment.adapter;
        adapter.files = files;
        AppLog.log("StatusAdapter", "Data=" + files);
        adapter.notifyDataSetChanged();
        fragment.showEmptyView(files.isEmpty());

        List<File> downloads = (List<File>) fragment.viewModel.getFiles().getValue();
        // No value yet counts as nothing downloaded, so every flag comes out false.
        if (downloads == null) {
            downloads = new ArrayList<>();
        }

        List<Boolean> doneFlags = new ArrayList<>();

        AppLog.log("StatusFragment", "Downloads= " + downloads);

        // A status counts as done when a downloaded file has the same name
        for (File statusFile : files) {
            boolean isDone = false;

            // Compares names only, not paths or contents; e.g. a status named a.mp4 matches any
            // downloaded file named a.mp4. The nested loops cost files × downloads comparisons.
            for (File downloadFile : downloads) {
                if (statusFile.getName().equals(downloadFile.getName())) {
                    isDone = true;
                    break;
                }
            }

            doneFlags.add(isDone);
        }

        adapter = fragment.adapter;
        // Built in the same order as files, so index i of each list describes the same row.
        adapter.doneFlags = doneFlags;
        AppLog.log("StatusAdapter", "DONE=" + doneFlags);
        adapter.notifyDataSetChanged();
    }
}
