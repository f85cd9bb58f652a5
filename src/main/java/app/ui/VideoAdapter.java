/*
 * Shows each video file of a list as one page, with a Glide-drawn thumbnail and a play button.
 * Tapping play starts VideoPlayerActivity and passes the file's absolute path as the EXTRA_STREAM
 * string extra, which that activity parses into the Uri it plays.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    public final RequestManager glide;
    public final LayoutInflater inflater;
    /**
     * Read again on every count, bind and click, so the adapter must be notified whenever this
     * list changes.
     */
    public List<File> files;

    public VideoAdapter(Context context, List<File> files) {
        this.files = files;
        glide = Glide.with(context);
        inflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    /**
     * Each position is its own view type, so a holder built for one row is only ever rebound to
     * that same position.
     */
    @Override
    public int getItemViewType(int position) { return position; }

    /**
     * The id is the position itself, which setHasStableIds(true) in the constructor relies on; the
     * ids stay stable only while the order of the list stays the same.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public int getItemCount() { return files.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // DiskCacheStrategy.ALL keeps both the loaded source and the fitCenter result on disk, so
        // binding the same file again can be served from the disk cache.
        glide.load(files.get(position))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(videoHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_videoviewer, parent, false);
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView playButton;
        public AppCompatImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.img_play);
            // Only the play button gets this listener, so onClick is only reached with
            // R.id.img_play and the switch has no other case to handle.
            playButton.setOnClickListener(this);
            thumbnail = itemView.findViewById(R.id.img);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // No position while the row is removed or the list updates: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            Context context = v.getContext();
            File file = files.get(position);
            switch (v.getId()) {
                case R.id.img_play:
                    String videoUri = file.getAbsolutePath();
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
