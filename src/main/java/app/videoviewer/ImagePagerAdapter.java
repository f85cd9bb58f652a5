/*
 * Pages through a list of image files, one zoomable TouchImageView per page, each loaded with
 * Glide. Each holder's touch listener keeps the parent view from taking the gesture while the user
 * pinches or pans a zoomed image. It then hands the event on to the image view.
 * VideoViewerActivity builds this adapter from the same list it gives its carousel.
 */
package app.videoviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.TouchImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public RequestManager requestManager;
    /**
     * Held by reference from the constructor and never checked, so it must be non-null before the
     * pager asks for getItemCount.
     */
    public List<File> files;

    public ImagePagerAdapter(Context context, List<File> files) {
        // Ids equal positions, so each page keeps its id as long as the list is unchanged.
        setHasStableIds(true);
        this.requestManager = Glide.with(context);
        this.files = files;
        inflater = LayoutInflater.from(context);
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
        // Every page uses the same image layout, so there is a single view type.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImageHolder imageHolder = (ImageHolder) holder;
        requestManager.load(files.get(position))
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageHolder.photoView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_imageviewer, parent, false);
        return new ImageHolder(parent, view);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public TouchImageView photoView;

        public ImageHolder(final ViewGroup parent, View itemView) {
            super(itemView);
            // Holders are never reused, so a zoomed image cannot carry its zoom to another page;
            // each page that comes back inflates a new view instead.
            setIsRecyclable(false);
            photoView = itemView.findViewById(R.id.img);

            // Conflict resolution between viewpager and TouchImageView
            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // && binds tighter than ||, so the parent is blocked for multi-finger
                    // gestures, or for one finger while the image can scroll both ways
                    // horizontally. At either edge a one-finger drag falls through, so the pager
                    // can still change pages.
                    if (event.getPointerCount() >=2 || v.canScrollHorizontally(1) && v.canScrollHorizontally(-1)) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                parent.requestDisallowInterceptTouchEvent(true);
                                // Returning false still lets the image's own onTouchEvent run,
                                // because Android calls it when a touch listener does not consume
                                // the event.
                                return false;
                            case MotionEvent.ACTION_MOVE:
                                parent.requestDisallowInterceptTouchEvent(true);
                                return false;

                            // Lifting the finger hands interception back to the parent, so the
                            // next swipe can turn the page.
                            case MotionEvent.ACTION_UP:
                                // Release the scroll.
                                parent.requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // All other events are consumed here and handed to the image view's own
                    // handler.
                    v.onTouchEvent(event);
                    return true;
                }
            });
        }
    }
}
