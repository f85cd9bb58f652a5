/*
 * Opens a full-screen viewer for a list of files passed in the launching Intent. A ViewPager2 of
 * zoomable pages and a horizontal carousel RecyclerView are built over that same list. Both start
 * at the Intent's start index, and after that each page selection in the pager moves and
 * highlights the carousel.
 */
package app.videoviewer;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.statusdownloaderforwa.R;

import app.ui.CarouselAdapter;

import app.util.AppLog;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoViewerActivity extends AppCompatActivity {
  public static final int DEFAULT_START_INDEX = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    setContentView(R.layout.activity_videoviewer);

    // Falls back to index 0 when the Intent carries no "img_start_position" extra.
    int startPos = getIntent().getIntExtra("img_start_position", DEFAULT_START_INDEX);

    ViewPager2 pager = findViewById(R.id.vpager_videoviewer);
    // The file list arrives as the serializable "img_files" extra, and the same list instance
    // feeds both adapters.
    ArrayList<File> files = AppLog.castList(File.class, getIntent().getSerializableExtra("img_files"));


    RecyclerView recyclerview = findViewById(R.id.rv_videoviewer);
    recyclerview.setHasFixedSize(true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    recyclerview.setLayoutManager(layoutManager);

    CarouselAdapter adapter = new CarouselAdapter(this, files, pager, false);
    recyclerview.setAdapter(adapter);
    // Highlights the start entry directly, without waiting for a pager callback.
    adapter.selectPosition(startPos);

    ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, files);

    // Registered before setAdapter and setCurrentItem, so the jump to startPos is also reported to
    // the carousel.
    pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        // Make the Carousel aware of the pager position
        adapter.selectPosition(position);
        // Make the Carousel follow the pager position
        layoutManager.scrollToPosition(position);
        adapter.selectPosition(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
    pager.setAdapter(imagePagerAdapter);

    // Runs after setAdapter because ViewPager2 applies setCurrentItem only once it has an adapter.
    pager.setCurrentItem(startPos);
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
