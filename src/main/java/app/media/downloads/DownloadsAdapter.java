/*
 * Shows the downloaded files as rows of thumbnails and handles each row's buttons.
 * onBindViewHolder loads the thumbnail with Glide and shows a play overlay for .mp4 files. The
 * holder's onClick shares the file through a chooser, hands it to a delete dialog owned by the
 * host fragment, or lists the download folder and opens the matching viewer at this file's index.
 * Positions from getAdapterPosition index straight into the shared files list.
 */
package app.media.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.DeleteDialogFragment;
import app.videoviewer.VideoViewerActivity;
import app.media.storage.StatusPaths;

import com.dorveria.statusdownloaderforwa.MainActivity;
import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.ui.downloads.DownloadsFragment;

import app.util.AppLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.storage.FileCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter {

    public RequestManager imageLoader;
    public LayoutInflater inflater;
    public List<File> files;
    /**
     * Must be a DownloadsFragment, because the delete button casts it to one to reach its child
     * fragment manager.
     */
    public Host host;

    public DownloadsAdapter(Context context, ArrayList<File> files, Host host){
        this.files = files;
        this.host = host;
        // RecyclerView rejects this call once observers are registered, so it must run here before
        // the adapter is attached; getItemId supplies the ids.
        this.setHasStableIds(true);

        this.inflater = LayoutInflater.from(context);
        this.imageLoader = Glide.with(context);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DownloadViewHolder(this.inflater.inflate(R.layout.item_download, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final DownloadViewHolder vh = (DownloadViewHolder) holder;

        final File file = this.files.get(position);

        // DiskCacheStrategy.ALL lets Glide keep the fitted thumbnail in its disk cache, so a
        // rebound row need not decode the file again.
        this.imageLoader.load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(vh.thumbnail);

        // Both branches set the visibility because holders are rebound. The test is case
        // sensitive, so clip.mp4 shows the play icon and clip.MP4 does not.
        if(file.getAbsolutePath().endsWith(".mp4"))
            vh.playButton.setVisibility(View.VISIBLE);
        else
            vh.playButton.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the file's path, so a file keeps its id when the list changes.
        return this.files.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView reuses a holder only for a position
        // of the same type, so every row in effect keeps its own holder.
        return position;
    }


    public class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView thumbnail;
        public AppCompatImageView playButton;
        public AppCompatImageButton shareButton;
        public AppCompatImageButton deleteButton;

        public DownloadViewHolder(View view) {

            super(view);

            this.thumbnail = view.findViewById(R.id.img_download);
            this.thumbnail.setOnClickListener(this);

            this.playButton = view.findViewById(R.id.img_play_button);

            this.shareButton = view.findViewById(R.id.btn_share_download);
            this.shareButton.setOnClickListener(this);

            this.deleteButton = view.findViewById(R.id.btn_delete_download);
            this.deleteButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            int pos = getAdapterPosition();
            // No position while the row is removed or the data reloads: the tap is dropped.
            if (pos == RecyclerView.NO_POSITION) return;

            final File file = files.get(pos);

            final Context context = v.getContext();
            final int id = v.getId();

            if(id == R.id.btn_share_download)
            {
                // share the downloaded file with other apps:
                // get the file path
                if(file.exists())
                {
                    Intent shareIntent = new Intent();
                    // The Uri is built from the file's name under StatusPaths.STATUS_DIR, not from
                    // the file's own path.
                    String filePath = StatusPaths.STATUS_DIR + file.getName();
                    Uri uriShare;

                    shareIntent.setAction(Intent.ACTION_SEND);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final String target = context.getApplicationContext().getPackageName() + ".fileprovider";
                        File fileShare = new File(filePath);
                        uriShare = FileProvider.getUriForFile(context, target, fileShare);

                    } else {
                        File fileShare = new File(filePath);
                        uriShare = Uri.fromFile(fileShare);
                    }

                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriShare);
                    // FileCopier.isVideo chooses between the mimetype_video_mp4 and
                    // mimetype_image_jpg string resources.
                    shareIntent.setType(context.getString(FileCopier.isVideo(file) ? R.string.mimetype_video_mp4 : R.string.mimetype_image_jpg));
                    context.startActivity(Intent.createChooser(
                            shareIntent, context.getResources().getText(R.string.share_file_with)
                    ));
                } else {
                    AppLog.showToast(context, context.getString(R.string.error));
                }

            } else if(id == R.id.btn_delete_download)
            {
                DownloadsFragment downloadsFragment = (DownloadsFragment) DownloadsAdapter.this.host;
                DeleteDialogFragment.showDialog(downloadsFragment.getChildFragmentManager(), downloadsFragment, file,pos);
            } else if(id == R.id.img_download)
            {
                // open the file in the matching viewer of this app
                String path = file.getAbsolutePath();

                if(file.exists())
                {
                    // retrieve a list of appropriate file in the storage:
                    File downloadsDir = new File(
                            Environment.getExternalStorageDirectory().getAbsolutePath()+"/StatusDownloaderForWA"
                    );
                    
                    // listFiles returns null when the folder is missing or cannot be read. The
                    // empty array keeps the loops below working and makes indexOf return -1.
                    File[] downloadFiles = downloadsDir.listFiles();

                    if(downloadFiles == null)
                        downloadFiles = new File[]{};

                    AppLog.log("FileControl","whatsAppDir="+Environment.getExternalStorageDirectory().getAbsolutePath()+MainActivity.whatsappDir);
                    AppLog.log("FileControl","downloadsDir="+Environment.getExternalStorageDirectory().getAbsolutePath()+"/StatusDownloaderForWA");

                    Intent intent;

                    // .mp4 and .gif files go to the video list; every other extension, .png
                    // included, takes the image branch.
                    if(path.endsWith(".mp4") || path.endsWith(".gif"))
                    {
                        // retrieve all videos and open them in the video viewer
                        ArrayList<File> vids = new ArrayList<>();

                        for (File f : downloadFiles)
                        {
                            if((f.getName().endsWith(".gif") || f.getName().endsWith(".mp4")) && !vids.contains(f))
                                vids.add(f);
                        }

                        // indexOf compares with File.equals, which compares paths. With a.mp4,
                        // b.jpg and c.gif in the folder, a tap on c.gif gives vids [a.mp4, c.gif]
                        // and startPos 1. A file whose path matches no listed file gives -1.
                        int startPos = vids.indexOf(file);

                        // The fully qualified app.ui.VideoViewerActivity is a different class from
                        // the imported app.videoviewer.VideoViewerActivity that the image branch
                        // starts.
                        intent = new Intent(context, app.ui.VideoViewerActivity.class);
                        intent.putExtra("vids_start_pos", startPos);
                        // ArrayList and File are both Serializable, so the list travels as a
                        // Serializable extra.
                        intent.putExtra("vids_files", vids);
                    } else
                    {
                        // retrieve all images and open them in the image viewer
                        ArrayList<File> imgs = new ArrayList<>();

                        for (File f : downloadFiles)
                            if((f.getName().endsWith(".jpeg") || f.getName().endsWith(".jpg")) && !imgs.contains(f))
                                imgs.add(f);

                        int startPos = imgs.indexOf(file);

                        intent = new Intent(context, VideoViewerActivity.class);
                        intent.putExtra("img_start_position", startPos);
                        intent.putExtra("img_files", imgs);
                    }
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Declares no methods; what the adapter needs from its host comes from the DownloadsFragment
     * cast in onClick.
     */
    public interface Host{
    }
}
