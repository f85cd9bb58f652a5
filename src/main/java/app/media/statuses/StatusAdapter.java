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

import app.status.ui.imageviewer.ImageViewerActivity;
import app.file.task.CopyFileAsync;
import app.file.task.FileViewHolder;

import com.dorveria.statusdownloaderforwa.R;

import g.d.a.b;
import g.d.a.i_2;
import g.d.a.m.u.k;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of status files with a download button per row. selected runs parallel to files with one
 * Boolean per position, and refresh() sets an entry to true.
 */
public class StatusAdapter extends RecyclerView.e_2 {

    public ArrayList<File> files;
    public List<Boolean> selected;
    public Context context;
    public i_2 imageLoader;
    public final LayoutInflater inflater;

    public StatusAdapter(ArrayList<File> files, List<Boolean> selected, Context context){
        this.files = files;
        this.selected = selected;
        this.context = context;
        imageLoader = b.d(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        return files.size();
    }

    @Override
    public long b(int i) {
        return i;
    }

    @Override
    public int c(int p) {
        return p;
    }

    @Override
    public void d(RecyclerView.a0 vh, int p) {
        final StatusViewHolder holder = (StatusViewHolder) vh;

        // Resets a recycled row: hides the progress bar and shows either the done icon or the
        // download button, according to selected.
        holder.setLoading(false);

        final File file = this.files.get(p);

        imageLoader
                .j(file)
                .e(k.a_4)
                .f()
                .y(holder.thumbnail);

    }

    @Override
    public StatusViewHolder e(ViewGroup viewGroup, int p) {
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
            final int pos = e();
            final File file = files.get(pos);

            final int id = v.getId();


            if(id == R.id.img)
            {
                // Tapping a file deleted since binding does nothing. Only .jpg and .jpeg names
                // open the viewer.
                if(!file.exists()) return;

                // open the image
                if(file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".jpeg"))
                {
                    int defaultStartPos = ImageViewerActivity.DEFAULT_START_INDEX;

                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    // The whole files list is passed, so pos indexes straight into it.
                    intent.putExtra("img_start_position", pos);
                    intent.putExtra("img_files", StatusAdapter.this.files);
                    context.startActivity(intent);

                }
            } else if(id == R.id.btn_download)
            {
                new CopyFileAsync(StatusAdapter.this.context, this).execute(file);
            }
        }

        @Override
        public void refresh() {
            // There is nothing to mark when e() is NO_POSITION, and selected.set would otherwise
            // get -1.
            if (e() == RecyclerView.NO_POSITION) return;

            StatusAdapter.this.selected.set(e(), Boolean.TRUE);
            // With the entry now true, this hides the progress bar and download button and shows
            // the done icon.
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
                if (selected.get(e())) {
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
