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

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.TouchImageView;

import app.media.storage.FileCopier;

import common.util.AppLog;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the viewer: videos get a thumbnail holder, images a zoomable holder. A shared
 * gesture detector toggles the overlay controls.
 */
public class ViewerAdapter extends RecyclerView.e_2<RecyclerView.a0> implements MediaViewHolder.Callback, ImageViewHolder.ViewerCallback {
    public final LayoutInflater inflater;
    public List<File> files;
    public final g.d.a.i_2 requestManager;
    public final f.j.j.e_2 gestureDetector;
    public FrameLayout controls;
    public Handler handler;
    /**
     * Hides with INVISIBLE, while a tap hides with GONE. Scheduled and cancelled only on the main
     * looper handler.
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

            if (systemVisibility && !controlVisibility) {
                AppLog.log("ViewerAdapter", "systemVisibility = true | controlVisibility = false");
                controls.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * controls and bottomBar are set from outside. They must be set before any tap, page scroll or
     * system UI change reaches this adapter.
     */
    public View bottomBar;

    public ViewerAdapter(Context ctx) {
        this.files = new ArrayList<>();
        this.requestManager = g.d.a.b.d(ctx);
        this.handler = new Handler(Looper.getMainLooper());

        this.inflater = LayoutInflater.from(ctx);

        g(true);

        // GESTURE
        gestureDetector = new f.j.j.e_2(ctx, new GestureListener());
    }

    /**
     * A null list is ignored and the previous data stays. A non-null list is kept by reference and
     * fully rebound.
     */
    public void setFiles(List<File> files) {
        if (files != null) {
            this.files = files;
            AppLog.log("ViewerAdapter", "Data=" + files);
            a_4.b();
        }
    }

    @Override
    public int a() {
        return files.size();
    }

    @Override
    public long b(int position) {
        // Ids are the positions, so after setFiles the same id can point to a different file.
        return position;
    }

    @Override
    public int c(int position) {
        // 0 = video, 1 = image
        return !FileCopier.isVideo(files.get(position)) ? 1 : 0;
    }

    @Override
    public void d(RecyclerView.a0 holder, int position) {
        if (holder.h == 0) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            ((g.d.a.h_2) ((g.d.a.h_2) requestManager.j(files.get(position))
                    .f())
                    .e(g.d.a.m.u.k.a_4))
                    .y(mediaViewHolder.thumbnail);
        } else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            ((g.d.a.h_2) ((g.d.a.h_2) requestManager.j(files.get(position))
                    .f())
                    .e(g.d.a.m.u.k.a_4))
                    .y(imageViewHolder.image);
        }
    }

    @Override
    public RecyclerView.a0 e(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View root = inflater.inflate(R.layout.item_videoviewer, parent, false);
            return new MediaViewHolder(root, this);
        } else if (viewType == 1) {
            View view;
            view = inflater.inflate(R.layout.item_imageviewer, parent, false);
            return new ImageViewHolder(parent, view, this);
        } else {
            // Only types 0 and 1 come from the method above.
            throw new InvalidParameterException("Invalid viewType");
        }
    }

    @Override
    public void f(RecyclerView.a0 holder) {
        if (holder.h == 1) {
            ImageViewHolder i = (ImageViewHolder) holder;
            // Reset the zoom of the recycled image
            TouchImageView t = i.image;
            // A recycled image holder would otherwise show the previous page's zoom.
            t.zoomLevel = 1.0F;
            t.resetZoom();
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1,
                               MotionEvent e2,
                               float velocityX,
                               float velocityY) {
            // Returns true without acting; page swipes are left to the pager.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AppLog.log("GestureListener", "#onTouch");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Toggle the controls; shown controls hide again after 5 seconds
            handler.removeCallbacks(hideControlsRunnable);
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
