/*
 * Copies one file into the app's save folder off the main thread and reports the outcome to a list
 * row. onPreExecute puts the row into its loading state, doInBackground copies params[0], and
 * onPostExecute either schedules a refresh of the row or clears loading and shows an error toast.
 * The context and the row are held weakly, so the callbacks skip their work when the row or
 * context is already gone.
 */
package app.file.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.core.AppInitializer;
import app.util.AppLog;
import app.media.storage.FileCopier;
import app.media.storage.StatusPaths;

import java.io.File;
import java.lang.ref.WeakReference;

public class CopyFileAsync extends AsyncTask<File, Void, Boolean> {

    public final WeakReference<Context> contextRef;
    public final WeakReference<FileViewHolder> listenerRef;

    public CopyFileAsync(Context context, FileViewHolder listener) {
        this.contextRef = new WeakReference<>(context);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public Boolean doInBackground(File... params) {
        try {
            File statusFile = params[0];
            // The copy keeps the source name, so a source ending in "b.jpg" lands at STATUS_DIR +
            // "b.jpg". STATUS_DIR already ends with a separator.
            return FileCopier.copy(contextRef.get(),statusFile,new File(StatusPaths.STATUS_DIR +statusFile.getName()));
        } catch (Exception exception) {
            // Any exception becomes a false result. The message is logged only on test devices.
            if (AppInitializer.isTestDevice) Log.e("CopyFileAsync", String.valueOf(exception.getMessage()));
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        FileViewHolder listener = listenerRef.get();
        if (listener != null) {
            if (success) {
                // Loading is not cleared on this path. The row's refresh runs on the main thread
                // 500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new ViewHolderRunner(this,listener), 500);
            }else {
                listener.setLoading(false);
                Context context = contextRef.get();
                if (context!=null) AppLog.showToast(context,"ERROR");
            }
        }
    }

    @Override
    public void onPreExecute() {
        FileViewHolder listener = listenerRef.get();
        if (listener != null) listener.setLoading(true);
    }
}
