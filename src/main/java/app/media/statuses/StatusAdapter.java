/*
 * Lists status files as thumbnails, each with a download button and a done icon, and keeps a
 * parallel selected list that records which positions were downloaded. A tap on a .jpg or .jpeg
 * thumbnail opens the image viewer over the whole files list. The download button starts a
 * CopyFileAsync with the row's holder. The holder's refresh marks its position in selected, and
 * setLoading then sets the progress bar, button and done icon to match.
 */
package app.media.statuses;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.videoviewer.VideoViewerActivity;
import app.file.task.CopyFileAsync;
import app.file.task.FileViewHolder;

import com.dorveria.statusdownloaderforwa.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files;
    /**
     * Runs parallel to files: entry i is TRUE once files.get(i) has been downloaded. It must be at
     * least as long as files, because setLoading reads selected.get at each bound position.
     */
    public List<Boolean> selected;
    public Context context;
    public RequestManager imageLoader;
    public final LayoutInflater inflater;

    public StatusAdapter(ArrayList<File> files, List<Boolean> selected, Context context){
        this.files = files;
        this.selected = selected;
        this.context = context;
        imageLoader = Glide.with(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the position it was
        // created for.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final StatusViewHolder holder = (StatusViewHolder) viewHolder;

        // Resets the row on every bind: the progress bar is hidden, and selected decides whether
        // the done icon or the download button shows.
        holder.setLoading(false);

        final File file = this.files.get(position);

        imageLoader
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.thumbnail);

    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StatusViewHolder(this.inflater.inflate(R.layout.item_image, viewGroup, false));
    }

    public class StatusViewHolder extends FileViewHolder implements View.OnClickListener {

        public AppCompatImageView thumbnail;
        public ProgressBar progressBar;
        public AppCompatImageButton downloadButton;
        public AppCompatImageView doneIcon;


        public StatusViewHolder(View view) {

            super(view);

            this.thumbnail = view.findViewById(R.id.img);
            this.thumbnail.setOnClickListener(this);

            this.downloadButton = view.findViewById(R.id.btn_download);
            this.downloadButton.setOnClickListener(this);

            this.doneIcon = view.findViewById(R.id.img_done);

            this.progressBar = view.findViewById(R.id.progBar);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            // No position while the row is removed or the list updates: the tap is dropped.
            if (pos == RecyclerView.NO_POSITION) return;
            final File file = files.get(pos);

            final int id = v.getId();


            if(id == R.id.img)
            {
                // A file deleted since the list was built is ignored.
                if(!file.exists()) return;

                // open the image
                if(file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".jpeg"))
                {
                    Intent intent = new Intent(context, VideoViewerActivity.class);
                    // The viewer gets the whole files list with pos as its start index, so any
                    // non-image entries stay in the list it receives.
                    intent.putExtra("img_start_position", pos);
                    intent.putExtra("img_files", StatusAdapter.this.files);
                    context.startActivity(intent);

                }
            } else if(id == R.id.btn_download)
            {
                // This holder is handed to the task as its FileViewHolder.
                new CopyFileAsync(StatusAdapter.this.context, this).execute(file);
            }
        }

        @Override
        public void refresh() {
            // There is nothing to mark when getAdapterPosition() is NO_POSITION, and selected.set would otherwise
            // get -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            StatusAdapter.this.selected.set(getAdapterPosition(), Boolean.TRUE);
            // Marking selected first makes setLoading(false) show the done icon in place of the
            // download button.
            setLoading(false);
        }

        @Override
        public void setLoading(boolean loading) {
            if(loading) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.doneIcon.setVisibility(View.INVISIBLE);
                this.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                this.progressBar.setVisibility(View.INVISIBLE);
                // Needs a bound position, because for NO_POSITION selected.get(-1) throws
                // IndexOutOfBoundsException.
                if (selected.get(getAdapterPosition())) {
                    doneIcon.setVisibility(View.VISIBLE);
                    this.downloadButton.setVisibility(View.INVISIBLE);
                } else {
                    this.doneIcon.setVisibility(View.INVISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
