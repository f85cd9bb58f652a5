package app.status.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.storage.FileCopier;

import com.dorveria.statusdownloaderforwa.R;

import g.d.a.b;
import g.d.a.h_2;
import g.d.a.i_2;
import g.d.a.m.u.k;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows status files; files and doneFlags are parallel lists indexed by adapter position.
 */
public class StatusAdapter extends RecyclerView.e_2 implements DownloadViewHolder.AdapterListener {
    public List<File> files = new ArrayList<>();
    public List<Boolean> doneFlags = new ArrayList<>();
    public StatusHost host;
    public final LayoutInflater inflater;
    public final i_2 requestManager;

    public interface StatusHost {
    }

    public StatusAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        requestManager = b.d(context);
        g(true);
    }

    @Override
    public int c(int i) {
        // Two view types: 0 for video files and 1 for everything else. e() accepts only these.
        return FileCopier.isVideo(files.get(i)) ? 0 : 1;
    }

    @Override
    public long b(int i) {
        // The item id comes from File.hashCode, so two entries with the same path share an id.
        return files.get(i).hashCode();
    }

    @Override
    public int a() {
        return files.size();
    }

    @Override
    public RecyclerView.a0 e(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_video2, parent, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_image2, parent, false);
        } else {
            // c() returns only 0 or 1, so any other type fails here.
            throw new InvalidParameterException("ViewType not valid");
        }
        return new DownloadViewHolder(view, this);
    }

    @Override
    public void d(RecyclerView.a0 viewHolder, int position) {
        DownloadViewHolder holder = (DownloadViewHolder) viewHolder;
        File file = files.get(position);
        // doneFlags must hold a non-null entry for every position in files; a shorter list throws
        // here.
        boolean isDone = doneFlags.get(position);
        ((h_2) ((h_2) requestManager.j(file).e(k.a_4)).b()).y(holder.thumbnail);
        if (isDone) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        } else {
            // A file not yet saved shows the download button, with progress and done icon hidden.
            holder.setDownloading(false);
        }
    }
}
