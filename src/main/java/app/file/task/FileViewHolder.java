/*
 * List row base driven by file tasks: setLoading toggles a busy state, and refresh is called after
 * a successful copy.
 */
package app.file.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FileViewHolder extends RecyclerView.ViewHolder {

    public FileViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void refresh();

    public abstract void setLoading(boolean isLoading);
}
