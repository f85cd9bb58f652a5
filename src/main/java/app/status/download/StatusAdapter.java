/*
 * RecyclerView adapter for the status list: files holds the rows and doneFlags holds, index for
 * index, whether each row is already downloaded. StatusListObserver replaces both lists and
 * notifies the adapter. onBindViewHolder loads the thumbnail with Glide and shows either the done
 * icon or the download button. Each row gets a DownloadViewHolder with this adapter as its
 * listener, and the holder and MarkDownloadedRunnable cast it back to reach the lists and host.
 */
package app.status.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.storage.FileCopier;

import com.dorveria.statusdownloaderforwa.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter implements DownloadViewHolder.AdapterListener {
    public List<File> files = new ArrayList<>();
    /**
     * Read at the same position as files in onBindViewHolder and written there by
     * MarkDownloadedRunnable, so it must hold an entry for every file.
     */
    public List<Boolean> doneFlags = new ArrayList<>();
    /**
     * Cast to StatusFragment by MarkDownloadedRunnable to reach its view model.
     */
    public StatusHost host;
    public final LayoutInflater inflater;
    public final RequestManager requestManager;

    public interface StatusHost {
    }

    public StatusAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
        // Ids come from getItemId, so two files whose hash codes are equal share an id.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int i) {
        // Two view types: 0 for video files and 1 for everything else. onCreateViewHolder accepts only these.
        return FileCopier.isVideo(files.get(i)) ? 0 : 1;
    }

    @Override
    public long getItemId(int i) {
        // File.hashCode depends on the path, and the int widens to long; the same path keeps the
        // same id across list replacements.
        return files.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_video2, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_image2, parent, false);
        } else {
            // getItemViewType returns only 0 or 1, so any other type fails here.
            throw new InvalidParameterException("ViewType not valid");
        }
        return new DownloadViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DownloadViewHolder holder = (DownloadViewHolder) viewHolder;
        File file = files.get(position);
        boolean isDone = doneFlags.get(position);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk
        // cache.
        requestManager.load(file).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.thumbnail);
        if (isDone) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        } else {
            // setDownloading(false) also hides the done icon, so a recycled view that showed a
            // done row is reset.
            holder.setDownloading(false);
        }
    }
}
