package app.videoviewer;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.statusdownloaderforwa.R;

import app.ui.CarouselAdapter;

import common.util.AppLog;

import f.b.c.l;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen viewer: a horizontal carousel and a ViewPager2 over the same file list, kept on the
 * same index.
 */
public class VideoViewerActivity extends l {
  public static final int DEFAULT_START_INDEX = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (z() != null) {
      z().f();
    }

    setContentView(R.layout.activity_videoviewer);

    // Index of the file shown first; 0 when the intent has no "img_start_position". Both the
    // carousel and the pager start from it.
    int start_pos = getIntent().getIntExtra("img_start_position", DEFAULT_START_INDEX);

    ViewPager2 pager = findViewById(R.id.vpager_videoviewer);
    ArrayList<File> files = AppLog.castList(File.class, getIntent().getSerializableExtra("img_files"));


    RecyclerView recyclerview = findViewById(R.id.rv_videoviewer);
    recyclerview.setHasFixedSize(true);

    LinearLayoutManager llm = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
    recyclerview.setLayoutManager(llm);

    CarouselAdapter adapter = new CarouselAdapter(this, files, pager, false);
    recyclerview.setAdapter(adapter);
    // The carousel highlight is set before the pager has an adapter, so it is correct from the
    // first frame.
    adapter.selectPosition(start_pos);

    ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, files);

    // Registered before the adapter and start item are set, so every later page change reaches the
    // carousel.
    pager.e.a.add(new ViewPager2.e_2() {
      @Override
      public void c(int position) {
        // Make the Carousel aware of the pager position
        adapter.selectPosition(position);
        // Make the Carousel follow the pager position
        llm.N0(position);
        adapter.selectPosition(position);
      }

      @Override
      public void a(int state) {
      }

      @Override
      public void b(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
    pager.setAdapter(imagePagerAdapter);

    // Must come after setAdapter; without an adapter there is no item to move to.
    pager.setCurrentItem(start_pos);
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
