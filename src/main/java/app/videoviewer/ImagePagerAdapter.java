package app.videoviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.TouchImageView;

import g.d.a.h_2;
import g.d.a.i_2;
import g.d.a.m.u.k;

import java.io.File;
import java.util.List;

/**
 * Pager adapter that shows one zoomable image per file, loaded through the request manager.
 */
public class ImagePagerAdapter extends RecyclerView.e_2 {

    public final LayoutInflater inflater;
    public i_2 requestManager;
    public List<File> files;

    public ImagePagerAdapter(Context context, List<File> files) {
        // Item ids are the positions, so the same index keeps the same id even if the list
        // changes.
        g(true);
        this.requestManager = g.d.a.b.d(context);
        this.files = files;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        return files.size();
    }

    @Override
    public long b(int position) {
        return position;
    }

    @Override
    public int c(int position) {
        // Every page uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public void d(RecyclerView.a0 holder, int position) {

        ImageHolder imageHolder = (ImageHolder) holder;
        ((h_2) ((h_2) requestManager.j(files.get(position))
                .f()).e(k.a_4)).y(imageHolder.photoView);
    }

    @Override
    public RecyclerView.a0 e(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_imageviewer, parent, false);
        ImageHolder holder = new ImageHolder(parent, view);
        return holder;
    }

    public static class ImageHolder extends RecyclerView.a0 {
        public TouchImageView photoView;

        public ImageHolder(final ViewGroup parent, View itemView) {
            super(itemView);
            t(false);
            photoView = (TouchImageView) itemView.findViewById(R.id.img);

            // Conflict resolution between viewpager and TouchImageView
            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getPointerCount() >=2 || v.canScrollHorizontally(1) && v.canScrollHorizontally(-1)) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // While pinching or panning inside a zoomed image, the pager is
                                // stopped from taking the gesture. Returning false lets the image
                                // view handle the event itself.
                                parent.requestDisallowInterceptTouchEvent(true);
                                return false;
                            case MotionEvent.ACTION_MOVE:
                                parent.requestDisallowInterceptTouchEvent(true);
                                return false;

                            case MotionEvent.ACTION_UP:
                                // Release the scroll.
                                parent.requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // All other events are consumed here and never reach the image view's own
                    // handler.
                    return true;
                }
            });
        }
    }
}
