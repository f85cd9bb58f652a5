package app.status.download;

import android.view.View;

import com.dorveria.statusdownloaderforwa.ui.status.StatusFragment;

/**
 * Shows the done state for a holder once a copy has succeeded.
 */
public class MarkDownloadedRunnable implements Runnable {
    public final DownloadViewHolder holder;

    public MarkDownloadedRunnable(DownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // When e() is -1, nothing changes, since -1 is not a valid index into doneFlags.
        if (holder.getAdapterPosition() != -1) {
            StatusAdapter adapter = (StatusAdapter) holder.listener;
            // The listener must be a StatusAdapter whose host is a StatusFragment, or the casts
            // throw.
            adapter.doneFlags.set(holder.getAdapterPosition(), true);
            ((StatusFragment) adapter.host).viewModel.refresh();
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        }
    }
}
