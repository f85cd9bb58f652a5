package app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;

import g.d.a.m.u.k;

import java.io.File;
import java.util.List;

/**
 * One page per file, showing its thumbnail. The play button opens VideoPlayerActivity on that
 * file.
 */
public class VideoAdapter extends RecyclerView.e_2 {
    public final g.d.a.i_2 glide;
    public final LayoutInflater inflater;
    public List<File> files;

    public VideoAdapter(Context context, List<File> files) {
        this.files = files;
        glide = g.d.a.b.d(context);
        inflater = LayoutInflater.from(context);
        g(true);
    }

    @Override
    public int c(int position) { return position; }

    @Override
    public long b(int position) { return position; }

    @Override
    public int a() { return files.size(); }

    @Override
    public void d(RecyclerView.a0 holder, int position) {
        VideoViewHolder vHolder = (VideoViewHolder) holder;
        (glide.j(files.get(position))
                .f()
                .e(k.a_4))
                .y(vHolder.thumbnail);
    }

    @Override
    public RecyclerView.a0 e(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_videoviewer, parent, false);
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.a0 implements View.OnClickListener {
        public AppCompatImageView playButton;
        public AppCompatImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.img_play);
            playButton.setOnClickListener(this);
            thumbnail = itemView.findViewById(R.id.img);

        }

        @Override
        public void onClick(View v) {
            int position = e();
            Context c = v.getContext();
            File file = files.get(position);
            // Only playButton is given this listener, so img_play is the one case handled.
            switch (v.getId()) {
                case R.id.img_play:
                    // The absolute path travels as a plain string under EXTRA_STREAM, which
                    // VideoPlayerActivity reads in onCreate and parses with Uri.parse.
                    String videoUri = file.getAbsolutePath();
                    MediaSessionCompat session = VideoPlayerActivity.mediaSessionCompat;
                    Intent intent = new Intent(c, VideoPlayerActivity.class);
                    intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    c.startActivity(intent);
                    break;
            }
        }
    }
}
