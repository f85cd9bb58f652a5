/*
 * Holds one page of the media viewer. Touches on the thumbnail go to the ViewerAdapter's gesture
 * detector, and a tap on the play button navigates to the player with the file at this row's
 * position. Both paths cast the callback to ViewerAdapter, so the holder works only with that
 * adapter.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;

import app.util.AppLog;

import java.io.File;
import java.util.List;

public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Must be a ViewerAdapter, because the touch listener and onClick cast it and throw
     * ClassCastException otherwise.
     */
    public final Callback callback;
    public final AppCompatImageView thumbnail;
    public final AppCompatImageView playButton;

    public MediaViewHolder(View view, Callback callback) {

        super(view);

        this.callback = callback;


        this.thumbnail = view.findViewById(R.id.img);
        this.thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // every touch goes to the viewer's gesture detector
                ((ViewerAdapter) callback).gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes the event, so the thumbnail's own click and long-click
                // handling never receives it.
                return true;
            }
        });

        this.playButton = view.findViewById(R.id.img_play);
        this.playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int position = getAdapterPosition();

        if (v.getId() == R.id.img_play && position != RecyclerView.NO_POSITION) {

            ViewerAdapter viewerAdapter = (ViewerAdapter) callback;
            List<File> files = viewerAdapter.files;

            // This range check keeps get inside 0..size-1 even when getAdapterPosition() is not NO_POSITION.
            if (position >= 0 && position < files.size())
            {
                PlayerDirections directions = new PlayerDirections(null);

                String extraPath = viewerAdapter.files.get(position).getAbsolutePath();
                if (extraPath == null) {
                    throw new IllegalArgumentException("Argument \"extra_path\" is marked as non-null but was passed a null value.");
                }
                // The absolute path of the row's file travels to the player under the key
                // extra_path.
                directions.arguments.put("extra_path", extraPath);
                AppLog.navigate(v, R.id.viewer, directions);
            }
        }
    }

    public static interface Callback {
    }
}
