/*
 * Copies one status file into the status directory off the main thread, then reports back to the
 * row's view holder. doInBackground builds the destination from StatusPaths.STATUS_DIR and the
 * source name, then calls FileCopier.copy. onPostExecute, back on the main thread, either
 * schedules MarkDownloadedRunnable after 600 ms or resets the holder's downloading state. The
 * listener must be a DownloadViewHolder, because it is cast to one.
 */
package app.status.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.core.AppInitializer;
import app.media.storage.FileCopier;
import app.media.storage.StatusPaths;

import java.io.File;
import java.lang.ref.WeakReference;

public class CopyFileTask extends AsyncTask<File, Void, Boolean> {

    /**
     * Held weakly so the task does not keep the Context alive; get() can return null once it is
     * collected, and that value goes to FileCopier.copy as is.
     */
    public final WeakReference<Context> contextRef;
    public final CopyListener listener;

    public CopyFileTask(Context context, CopyListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(File... files) {
        Boolean success;
        try {
            File source = files[0];
            // Plain string concatenation, so STATUS_DIR must end with a separator; e.g. a source
            // named a.jpg gives STATUS_DIR + "a.jpg".
            File destination = new File(StatusPaths.STATUS_DIR + source.getName());
            success = FileCopier.copy(contextRef.get(), source, destination);
        } catch (Exception e) {
            success = false;
            if (AppInitializer.isTestDevice) {
                Log.e("CopyFileAsync", "Error copying files");
            }
        }
        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        DownloadViewHolder holder = (DownloadViewHolder) listener;
        if (success) {
            // The holder's position is read only when the runnable fires, 600 ms later on the main
            // looper.
            new Handler(Looper.getMainLooper()).postDelayed(new MarkDownloadedRunnable(holder), 600L);
        } else {
            holder.setDownloading(false);
        }
    }

    public interface CopyListener {
    }
}
