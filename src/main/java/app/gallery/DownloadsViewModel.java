/*
 * Holds the entries of the status directory as LiveData for the downloads screen. The constructor
 * lists the folder once, and each later call to refresh lists it again and publishes a fresh list
 * to observers.
 */
package app.gallery;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.media.storage.StatusPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadsViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<File>> liveFiles;
    public final FolderLiveData folderLiveData;

    public DownloadsViewModel(Application application) {
        super(application);
        folderLiveData = new FolderLiveData(application.getApplicationContext(), "");
        liveFiles = new MutableLiveData<>(new ArrayList<>());

        refresh();
    }

    public LiveData<ArrayList<File>> getFiles() {
        if (liveFiles == null) refresh();

        return liveFiles;
    }

    public void refresh() {
        File dir = new File(StatusPaths.STATUS_DIR);
        File[] files = dir.listFiles();

        // listFiles returns null when the path is not a readable directory, so a missing folder
        // yields an empty list; entries are not filtered by type.
        ArrayList<File> content = files == null || files.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // setValue must run on the main thread, so refresh has to be called from there.
        liveFiles.setValue(content);
    }
}
