/*
 * Publishes the media files of one folder as LiveData and watches that folder with a FileObserver
 * while there are active observers. onActive and onInactive start and stop the watcher, and
 * loadFiles lists the folder, keeps videos and JPEG or PNG images, and posts the result.
 */
package app.gallery;

import android.content.Context;
import android.os.FileObserver;

import androidx.lifecycle.LiveData;

import app.media.storage.FileCopier;

import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderLiveData extends LiveData<List<File>> {

    public String path;
    /**
     * Built around a MediaGallery.ChangeListener wrapping this LiveData; it watches only between
     * onActive and onInactive.
     */
    public final FileObserver observer;

    public FolderLiveData(Context context, String path) {
        context.getContentResolver();
        this.path = path;
        this.observer =
                new FileChangeObserver(path, new MediaGallery.ChangeListener(this));
    }

    @Override
    public void onActive() {
        AppLog.log("LiveDat", "#startWatching");
        observer.startWatching();
    }

    @Override
    public void onInactive() {
        AppLog.log("LiveDat", "#stopWatching");
        observer.stopWatching();
    }

    public void loadFiles() {
        // Loads the videos and images of the folder

        AppLog.log("LiveDat", "Loading from Path=" + path);
        ArrayList<File> media = new ArrayList<>();

        File[] files = new File(path).listFiles();

        if (files != null) {
            for (File file : files) {
                AppLog.log("LiveDat", "Files in path=" + file.getName());
                // The suffix checks are case sensitive, so a name ending in ".JPG" is kept only if
                // FileCopier.isVideo accepts it.
                boolean isValid = FileCopier.isVideo(file)
                        || file.getName().endsWith(".jpeg")
                        || file.getName().endsWith(".jpg")
                        || file.getName().endsWith(".png");

                if (isValid) {
                    media.add(file);
                }
            }
        }

        // postValue allows loadFiles to run off the main thread; an unreadable folder posts an
        // empty list.
        postValue(media);
    }
}
