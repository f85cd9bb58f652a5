/*
 * Holds one zoomable image page of the viewer and settles touch conflicts between the image and
 * its scrolling parent. Every event first reaches the ViewerAdapter's shared gesture detector for
 * tap handling. Pinches, and pans inside a zoomed image, then block the parent from intercepting
 * until the finger lifts.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.TouchImageView;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public final TouchImageView image;
    /**
     * Must be a ViewerAdapter, because the touch listener casts it to reach gestureDetector.
     */
    public final ViewerCallback callback;

    public ImageViewHolder(final ViewGroup parent, View itemView, ViewerCallback callback) {
        super(itemView);
        this.callback = callback;
        image = itemView.findViewById(R.id.img);

        // Conflict resolution between viewpager and TouchImageView
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Feed the event to the adapter's tap detection first
                ((ViewerAdapter)ImageViewHolder.this.callback).gestureDetector.onTouchEvent(event);
                // && binds tighter than ||, so the parent is blocked for any multi-finger gesture,
                // or for one finger while the image can still scroll both left and right. At
                // either horizontal edge a one-finger drag skips this block, and the parent can
                // take it.
                if (event.getPointerCount() >=2 || v.canScrollHorizontally(1) && v.canScrollHorizontally(-1)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            parent.requestDisallowInterceptTouchEvent(true);
                            // Returning false still lets the image's own onTouchEvent run, because
                            // Android calls it when a touch listener does not consume the event.
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            parent.requestDisallowInterceptTouchEvent(true);
                            return false;

                        // Pointer down and up actions carry a pointer index in getAction, so they
                        // match none of these cases and go straight to the image.
                        case MotionEvent.ACTION_UP:
                            // Release the scroll.
                            parent.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // The image view's own handler gets them here. They have already been passed
                // to the gesture detector above.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    public interface ViewerCallback {
    }
}
