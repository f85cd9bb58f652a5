/*
 * Shows the downloaded status files as rows of thumbnails, each with share and delete buttons and
 * a play overlay for videos. DownloadsObserver swaps in a new files list and redraws, and each
 * row's holder finds the tapped File by its adapter position. Share sends the file through a
 * chooser, delete opens DeleteDialogFragment on the listener fragment, and tapping the thumbnail
 * navigates to the viewer, starting at that row.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.ui.DownloadsFragment;

import app.media.storage.FileCopier;
import app.media.storage.StatusPaths;
import app.ui.dialog.DeleteDialogFragment;

import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;

public class DownloadsAdapter extends RecyclerView.Adapter {

    /**
     * Replaced wholesale by DownloadsObserver; adapter positions index it directly.
     */
    public ArrayList<File> files;

    public DownloadActionListener listener;
    public RequestManager requestManager;
    public LayoutInflater inflater;

    public DownloadsAdapter(Context context, DownloadActionListener listener, Fragment parentFragment) {
        this.files = new ArrayList<>();
        this.listener = listener;

        // Stable ids require getItemId to return the same id for the same file across reloads.
        setHasStableIds(true);
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    /**
     * One listener serves the thumbnail, the share and delete buttons and the bottom frame;
     * onClick tells them apart by view id.
     */
    public class DownloadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView image;
        public AppCompatImageView playButton;
        public AppCompatImageButton shareButton;
        public AppCompatImageButton deleteButton;

        public DownloadHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img);
            image.setOnClickListener(this);
            playButton = itemView.findViewById(R.id.img_play_button);
            shareButton = itemView.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(this);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            deleteButton.setOnClickListener(this);
            itemView.findViewById(R.id.bottom_frame).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than at bind time, so it reflects the list
            // as it is now.
            int position = getAdapterPosition();
            // No position while the row is removed or laid out again: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            // The index comes from getAdapterPosition() and must still fall inside the current list.
            File selectedFile = DownloadsAdapter.this.files.get(position);
            Context context = v.getContext();

            switch (v.getId()) {
                case R.id.btn_share:
                    if (!selectedFile.exists()) {
                        AppLog.showToast(context, context.getString(R.string.error));
                        break;
                    }
                    // The shared path is rebuilt from StatusPaths.STATUS_DIR plus the file's name;
                    // the existence check above applies to selectedFile itself.
                    String resultFileUri = StatusPaths.STATUS_DIR + selectedFile.getName();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(resultFileUri)) : Uri.fromFile(new File(resultFileUri)));
                    // The MIME type is chosen from FileCopier.isVideo: video files are sent as
                    // MP4, everything else as JPEG.
                    shareIntent.setType(context.getString(FileCopier.isVideo(selectedFile) ? R.string.mimetype_video_mp4 : R.string.mimetype_image_jpg));
                    context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.share_file_with)));
                    break;
                case R.id.btn_delete:
                    // The listener passed to the constructor must be a DownloadsFragment, or this
                    // cast throws ClassCastException; the dialog receives the row position along
                    // with the file.
                    DownloadsFragment downloadsFragment = (DownloadsFragment) listener;
                    DeleteDialogFragment.showDialog(downloadsFragment.getChildFragmentManager(), downloadsFragment, selectedFile, position);
                    break;
                case R.id.img:
                    if (selectedFile.exists()) {
                        // Taps on files that no longer exist do nothing. The viewer gets the
                        // tapped row as its start position, with type 1; this constructor ignores
                        // its null marker argument.
                        NavigateToViewerDirections goTo = new NavigateToViewerDirections(null);
                        goTo.arguments.put("vids_start_pos", position);
                        goTo.arguments.put("type", 1);
                        AppLog.navigate(v, R.id.screen_downloads, goTo);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // File.hashCode is derived from the path, so a row keeps its id when the list is reloaded
        // in a different order.
        return files.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 = video, 1 = image
        return !FileCopier.isVideo(files.get(position)) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DownloadHolder downloadHolder = (DownloadHolder) holder;

        File file = files.get(position);

        // DiskCacheStrategy.ALL caches both the source and the center-cropped result, so scrolling
        // back to a row reuses the cached thumbnail.
        requestManager.load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .into(downloadHolder.image);

        // The view type comes from getItemViewType, so only videos show the play overlay; recycled
        // rows always reset it either way.
        if (downloadHolder.getItemViewType() == 0)
            downloadHolder.playButton.setVisibility(View.VISIBLE);
        else
            downloadHolder.playButton.setVisibility(View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types; they differ only in the play overlay set during
        // binding.
        View v = inflater.inflate(R.layout.item_download2, parent, false);
        return new DownloadHolder(v);
    }

    /**
     * Empty type: the adapter only stores the listener and casts it to DownloadsFragment for the
     * delete dialog.
     */
    public interface DownloadActionListener {
    }

}
