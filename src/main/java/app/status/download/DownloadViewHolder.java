/*
 * Row holder for the status list: shows a thumbnail, a download button, a progress bar and a done
 * icon, and routes clicks. A thumbnail tap navigates to the viewer with the row position. A
 * download tap starts CopyFileTask for the adapter's file at that position and shows progress. The
 * task and MarkDownloadedRunnable then update this holder's views. The listener must be a
 * StatusAdapter.
 */
package app.status.download;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;
import app.media.storage.InterstitialAdShower;

import com.dorveria.statusdownloaderforwa.R;

import java.io.File;

public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CopyFileTask.CopyListener {

    public AppCompatImageView thumbnail;
    public AppCompatImageView doneIcon;
    public AppCompatImageButton downloadButton;
    public ProgressBar progressBar;

    /**
     * The creating StatusAdapter; onClick and MarkDownloadedRunnable cast it back to reach files,
     * doneFlags and host.
     */
    public AdapterListener listener;

    public DownloadViewHolder(View itemView, AdapterListener itemListener) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.img);
        thumbnail.setOnClickListener(this);
        doneIcon = itemView.findViewById(R.id.img_done);
        downloadButton = itemView.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        progressBar = itemView.findViewById(R.id.progBar);
        // Clicks on bottom_frame reach onClick but match no case, so they change nothing.
        itemView.findViewById(R.id.bottom_frame).setOnClickListener(this);
        listener = itemListener;
    }

    /**
     * Shows either the progress bar or the download button. The done icon is hidden in both cases,
     * so only MarkDownloadedRunnable and StatusAdapter.onBindViewHolder show it.
     */
    public void setDownloading(boolean isDownloading) {
        doneIcon.setVisibility(View.INVISIBLE);
        if (isDownloading) {
            progressBar.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // NO_POSITION (-1) is possible while the row is being removed; the download case checks
        // for it, but the thumbnail case passes it on unchanged.
        int adapterPos = getAdapterPosition();
        File source;

        switch (v.getId()) {
            case R.id.img:
                // These two entries become the viewer's arguments through
                // ViewerNavigation.getArguments.
                ViewerNavigation navigation = new ViewerNavigation(null);
                navigation.arguments.put("vids_start_pos", adapterPos);
                navigation.arguments.put("type", 0);
                AppLog.navigate(v, R.id.navigation_status, navigation);
                break;

            case R.id.btn_download:
                StatusAdapter adapter = (StatusAdapter) listener;
                // Rejects NO_POSITION and positions made stale by a replaced file list; e.g.
                // position 3 with two files starts no copy.
                boolean isPositionValid = adapterPos >= 0 && adapterPos < adapter.files.size();
                if (isPositionValid) {
                    source = adapter.files.get(adapterPos);
                    new CopyFileTask(context, this).execute(source);
                    InterstitialAdShower.showMainInterstitial(context);
                }
                setDownloading(true);
                break;
        }
    }

    public interface AdapterListener {
    }
}
