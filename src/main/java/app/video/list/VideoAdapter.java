/*
 * RecyclerView adapter for a video list, backed by a caller-supplied file list and a parallel list
 * of downloaded flags. Each row's VideoViewHolder shows a thumbnail and one of three controls: a
 * progress bar, a download button or a downloaded icon. setLoading and the row's flag choose which
 * one. A download tap starts CopyFileAsync for the row's file with the holder as its callback, and
 * refresh marks the row done. A thumbnail tap opens VideoViewerActivity with the whole list and
 * the row position.
 */
package app.video.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.file.task.CopyFileAsync;
import app.file.task.FileViewHolder;
import app.ui.VideoViewerActivity;

import com.dorveria.statusdownloaderforwa.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every VideoAdapter shares it, and each new adapter replaces it with an inflater
     * for its own context.
     */
    public static LayoutInflater inflater;
    public final List<Boolean> doneFlags;
    /**
     * Handed whole to VideoViewerActivity on a thumbnail tap.
     */
    public final ArrayList<File> files;
    public final RequestManager requestManager;

    public VideoAdapter(Context context, ArrayList<File> files, List<Boolean> doneFlags) {
        // Only the references are stored, so refresh() writes straight into the caller's doneFlags.
        this.files = files;
        this.doneFlags = doneFlags;
        // Glide ties these image loads to the lifecycle of the given context.
        requestManager = Glide.with(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used for every view type.
        View view = inflater.inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself as the view type; onCreateViewHolder inflates the same layout whatever type
        // it gets.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count follows files only; doneFlags needs at least as many entries.
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // setLoading(false) reads doneFlags, so it needs an entry for every file.
        holder.setLoading(false);
        // Uri.fromFile gives a file Uri, and fitCenter scales the thumbnail to fit inside the view
        // instead of cropping it.
        Uri uri = Uri.fromFile(files.get(position));
        requestManager.asDrawable()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.thumbnail);
    }

    /**
     * An inner class, so it reads the adapter's files and doneFlags directly; it is passed to
     * CopyFileAsync as the callback, and refresh and setLoading override FileViewHolder methods.
     */
    public class VideoViewHolder extends FileViewHolder implements View.OnClickListener {

        public AppCompatImageView thumbnail;
        public AppCompatImageView downloadedIcon;
        public AppCompatImageButton downloadButton;
        public ProgressBar progressBar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Both the thumbnail and the download button send their clicks to onClick, which
            // switches on the view id.
            thumbnail = itemView.findViewById(R.id.img_thumb_vid);
            thumbnail.setOnClickListener(this);
            downloadedIcon = itemView.findViewById(R.id.img_downloaded_vid);
            downloadButton = itemView.findViewById(R.id.btn_download_vid);
            downloadButton.setOnClickListener(this);
            progressBar = itemView.findViewById(R.id.progBar_downloading_vid);
        }

        @Override
        public void refresh() {
            // Without an adapter position nothing changes, since NO_POSITION is not a valid index into
            // doneFlags.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The row is flagged before the redraw, so setLoading(false) picks the downloaded
            // icon.
            doneFlags.set(getAdapterPosition(), true);
            setLoading(false);
        }

        @Override
        public void setLoading(boolean isLoading) {
            // While loading, only the progress bar shows; otherwise the flag at the current
            // position chooses between the downloaded icon and the download button.
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                downloadedIcon.setVisibility(View.INVISIBLE);
                downloadButton.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                // Indexed by the current adapter position; e.g. position 2 reads the third flag.
                if (doneFlags.get(getAdapterPosition())) {
                    downloadedIcon.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.INVISIBLE);
                } else {
                    downloadedIcon.setVisibility(View.INVISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // No position while the row is removed or the list updates: the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            File source = files.get(getAdapterPosition());
            Context context = v.getContext();
            // The same position that chose source just above.
            int adapterPos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.btn_download_vid:
                    // The holder itself, not the adapter, is the callback, so results apply to
                    // this row.
                    new CopyFileAsync(context, this)
                            .execute(source);
                    break;

                case R.id.img_thumb_vid:
                    // Opens the viewer only while the file is still on disk; otherwise the tap
                    // does nothing.
                    if (source.exists()) {
                        Intent intent = new Intent(context, VideoViewerActivity.class);
                        intent.putExtra("vids_start_pos", adapterPos);
                        // ArrayList and File are both Serializable, so the whole list travels in
                        // the intent, and the start position indexes into it.
                        intent.putExtra("vids_files", files);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }
}
