/*
 * Adapts a list of files into thumbnail rows tied to a ViewPager2. Each row loads its File through
 * Glide with center crop and full disk caching, and its frame view is marked selected only at
 * currentPosition. Tapping a thumbnail moves the pager to that row, while selectPosition moves the
 * highlight by rebinding the old and new rows.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.statusdownloaderforwa.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>
{
    public final List<File> files;
    public final ViewPager2 pager;
    public final LayoutInflater inflater;
    public final RequestManager requestManager;
    public int currentPosition;
    public final boolean videoMode;


    public CarouselAdapter(Context context, List<File> items, ViewPager2 pager, boolean videoMode)
    {
        // The highlight starts on the pager's current page.
        this.currentPosition = pager.getCurrentItem();
        this.requestManager = Glide.with(context);
        this.inflater = LayoutInflater.from(context);
        this.files = items;
        this.pager = pager;
        this.videoMode = videoMode;

        // Ids are positions (see getItemId), so an item keeps its id only while the list order
        // stays unchanged.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount()
    {
        return this.files.size();
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemViewType(int i)
    {
        // Using the position as view type gives every row its own type, so a holder is only ever
        // reused for the same position.
        return i;
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int i)
    {
        this.requestManager
                .load(this.files.get(i))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.imageView);
        holder.frameView.setSelected(this.currentPosition == i);
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view;

        // Both layouts must contain R.id.frame and R.id.img, which the holder looks up.
        if (this.videoMode)
        {
            view = this.inflater.inflate(R.layout.item_carousel_video, viewGroup, false);
        }
        else
        {
            view = this.inflater.inflate(R.layout.item_carousel_image, viewGroup, false);
        }

        return new CarouselViewHolder(view);
    }

    public void selectPosition(int position)
    {
        int previous = this.currentPosition;
        // Selecting the already selected position does nothing.
        if (previous != position)
        {
            // Both rows are notified before currentPosition changes, but their rebind runs on a
            // later layout pass and sees the new value: moving from 2 to 5 clears the frame at 2
            // and selects the one at 5.
            notifyItemRangeChanged(previous, 1, null);
            notifyItemRangeChanged(position, 1, null);
            this.currentPosition = position;
        }

    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public AppCompatImageView frameView;
        public AppCompatImageView imageView;

        public CarouselViewHolder(View view)
        {
            super(view);

            frameView = view.findViewById(R.id.frame);
            imageView = view.findViewById(R.id.img);

            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.img)
            {
                pager.setCurrentItem(getAdapterPosition());
            }
        }
    }
}
