/*
 * Main-thread follow-up to a successful copy: records the row as done in the adapter, asks the
 * fragment's view model to refresh, and shows the done icon.
 */
package app.status.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.ui.status.StatusFragment;

public class MarkDownloadedRunnable implements Runnable {
    public final DownloadViewHolder holder;

    public MarkDownloadedRunnable(DownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // When there is no adapter position, nothing changes, since NO_POSITION is not a valid index
        // into doneFlags.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            StatusAdapter adapter = (StatusAdapter) holder.listener;
            // The position is read again rather than stored, so the flag goes to the row the
            // holder shows now; doneFlags needs an entry at that index.
            adapter.doneFlags.set(holder.getAdapterPosition(), true);
            ((StatusFragment) adapter.host).viewModel.refresh();
            // Same visibility as StatusAdapter.onBindViewHolder gives a done row.
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        }
    }
}
