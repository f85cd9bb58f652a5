/*
 * Shows a list of video files in a ViewPager2 backed by VideoAdapter, with a horizontal
 * RecyclerView carousel over the same list kept in step with it. The list comes from the
 * "vids_files" extra and the start index from "vids_start_pos", which defaults to 0. Each page
 * change scrolls the carousel smoothly to that index and selects it there.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.statusdownloaderforwa.R;

import androidx.recyclerview.widget.LinearSmoothScroller;

import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;

public class VideoViewerActivity extends AppCompatActivity {
    public static final int defaultStartPos = 0;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoviewer);
        final ViewPager2 vPager = findViewById(R.id.vpager_videoviewer);
        // Both adapters receive this same list object, so a given position points to the same file
        // in the pager and in the carousel.
        ArrayList<File> files = AppLog.castList(File.class, getIntent().getSerializableExtra("vids_files"));
        RecyclerView recyclerView = findViewById(R.id.rv_videoviewer);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CarouselAdapter carouselAdapter = new CarouselAdapter(this, files, vPager, true);
        recyclerView.setAdapter(carouselAdapter);
        int startPos = getIntent().getIntExtra("vids_start_pos", defaultStartPos);
        // Marks the start file in the carousel first; the pager is moved to the same index once
        // its adapter is attached.
        carouselAdapter.selectPosition(startPos);
        VideoAdapter adapter = new VideoAdapter(this, files);
        vPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // A new scroller is needed for each page, since a smooth scroller is used for one
                // scroll only.
                RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
                scroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(scroller);
                carouselAdapter.selectPosition(position);
            }
        });
        vPager.setAdapter(adapter);
        // Opens the pager on the index already selected in the carousel.
        vPager.setCurrentItem(startPos);
    }
}
