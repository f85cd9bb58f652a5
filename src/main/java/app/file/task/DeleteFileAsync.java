/*
 * Deletes one file in the background and hands the result back to a listener together with the
 * list position it was started for. The position is fixed at construction and passed back
 * unchanged, so the caller can match the result to its row.
 */
package app.file.task;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

import java.io.File;

public class DeleteFileAsync extends AsyncTask<File, Void, Boolean> {

    public final Listener listener;
    public int position;

    public interface Listener {

        void onDeleteResult(boolean result, int pos);
    }


    public DeleteFileAsync(Listener listener, int viewHolderPosition) {
        position = viewHolderPosition;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(File... params) {
        // NO_POSITION means there is no holder position. The file is left untouched and false is
        // reported.
        if (position == RecyclerView.NO_POSITION) return false;

        File file = params[0];
        // A missing file is reported as false without any delete attempt.
        if (file.exists()) {
            AppLog.log("DeleteFileAsync", "FILE EXISTS");
            try {
                // A delete that returns false falls through to the false result. A thrown error is
                // logged and also gives false.
                if (file.delete()) return true;
            } catch (Throwable exception) {
                AppLog.error("Example_Shared", String.valueOf(exception.getMessage()));
            }
        }

        return false;
    }

    @Override
    public void onPreExecute() {}

    @Override
    public void onPostExecute(Boolean deleted) {
        // This runs on the main thread with no null check, so the listener passed in must be
        // non-null.
        listener.onDeleteResult(deleted,position);
    }
}
