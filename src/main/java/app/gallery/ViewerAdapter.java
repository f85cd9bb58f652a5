/*
 * Backs the full-screen media viewer pager. Videos get a MediaViewHolder showing a thumbnail and
 * images get a zoomable ImageViewHolder, both loaded with Glide. The adapter also runs the overlay
 * controls. A single tap, detected from ImageViewHolder touches, toggles the controls and bottom
 * bar, shown controls hide after five seconds through the main-thread handler, and leaving
 * fullscreen brings them back. ViewerPageChangeListener uses the same handler and runnable to
 * pause the hide during drags.
 */
package app.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.TouchImageView;

import app.media.storage.FileCopier;

import app.util.AppLog;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class ViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MediaViewHolder.Callback, ImageViewHolder.ViewerCallback {
    public final LayoutInflater inflater;
    /**
     * Replaced by setFiles; positions index it directly.
     */
    public List<File> files;
    public final RequestManager requestManager;
    public final GestureDetectorCompat gestureDetector;
    /**
     * controls and bottomBar are assigned from outside and must be set before any tap, system UI
     * change or scheduled hide, because all of these dereference them.
     */
    public FrameLayout controls;
    /**
     * Bound to the main looper, so hideControlsRunnable changes views on the UI thread.
     */
    public Handler handler;
    /**
     * Hides with INVISIBLE, while a tap hides with GONE. isShown is false in both cases, so either
     * state counts as hidden on the next tap.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controls.setVisibility(View.INVISIBLE);
            AppLog.setShown(bottomBar, false);
        }
    };

    public View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Bring the controls back when the system bars leave fullscreen
            boolean systemVisibility = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
            boolean controlVisibility = controls.isShown();

            // Example: visibility 0 has FULLSCREEN clear, so hidden controls are shown again. No
            // hide is scheduled here, so they stay until the next tap.
            if (systemVisibility && !controlVisibility) {
                AppLog.log("ViewerAdapter", "systemVisibility = true | controlVisibility = false");
                controls.setVisibility(View.VISIBLE);
            }
        }
    };
    public View bottomBar;

    public ViewerAdapter(Context ctx) {
        this.files = new ArrayList<>();
        this.requestManager = Glide.with(ctx);
        this.handler = new Handler(Looper.getMainLooper());

        this.inflater = LayoutInflater.from(ctx);

        // Ids equal positions, so an id names a slot rather than a file; a new list of the same
        // size keeps every id.
        setHasStableIds(true);

        // GESTURE
        gestureDetector = new GestureDetectorCompat(ctx, new GestureListener());
    }

    public void setFiles(List<File> files) {
        // A null list is ignored and the old one stays. A non-null list is kept by reference and
        // every page is rebound.
        if (files != null) {
            this.files = files;
            AppLog.log("ViewerAdapter", "Data=" + files);
            notifyDataSetChanged();
        }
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
        // 0 = video, 1 = image
        return !FileCopier.isVideo(files.get(position)) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type was fixed in onCreateViewHolder by the same isVideo test, so each cast
        // matches its branch.
        if (holder.getItemViewType() == 0) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            requestManager.load(files.get(position))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mediaViewHolder.thumbnail);
        } else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            requestManager.load(files.get(position))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewHolder.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View root = inflater.inflate(R.layout.item_videoviewer, parent, false);
            return new MediaViewHolder(root, this);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_imageviewer, parent, false);
            return new ImageViewHolder(parent, view, this);
        } else {
            // Reached only if getItemViewType returned something other than 0 or 1, which it never
            // does.
            throw new InvalidParameterException("Invalid viewType");
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 1) {
            // Reset the zoom of the recycled image
            TouchImageView image = ((ImageViewHolder) holder).image;
            // Both the field and the view's zoom are reset before the holder is reused for another
            // file, so the next image starts unzoomed.
            image.zoomLevel = 1.0F;
            image.resetZoom();
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1,
                               MotionEvent e2,
                               float velocityX,
                               float velocityY) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only logs and keeps the default result; the toggle waits for onSingleTapConfirmed.
            AppLog.log("GestureListener", "#onTouch");
            return super.onSingleTapUp(e);
        }

        /**
         * Fires only after the double-tap timeout passes without a second tap, so a double tap on
         * an image does not toggle the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Toggle the controls; shown controls hide again after 5 seconds
            handler.removeCallbacks(hideControlsRunnable);
            // The pending hide is removed first, so one scheduled by an earlier tap cannot fire
            // after this toggle. Example: a tap at 0 s shows the controls with a hide due at 5 s,
            // a tap at 2 s hides them, and a tap at 3 s shows them again with a hide due at 8 s.
            if (controls.isShown()) {
                AppLog.setShown(bottomBar, false);
                controls.setVisibility(View.GONE);

            } else {
                AppLog.setShown(bottomBar, true);
                controls.setVisibility(View.VISIBLE);
                handler.postDelayed(
                        hideControlsRunnable
                        , 5000L);
            }

            return true;
        }
    }
}
