/*
 * Pages through media from the activity-scoped DownloadsViewModel, starting at a chosen position.
 * The "type" argument picks the source: 0 observes folderLiveData, 1 observes the file list, and
 * any other value observes nothing. currentPosition comes from the arguments on first creation and
 * from saved state after that. A page callback keeps it current, and restorePosition applies it
 * once the adapter is set. Resume schedules the adapter's hideControlsRunnable for 5 seconds
 * later, and pause cancels it.
 */
package com.dorveria.statusdownloaderforwa.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.statusdownloaderforwa.App;
import com.dorveria.statusdownloaderforwa.R;

import androidx.lifecycle.ViewModelProvider;

import app.util.AppLog;
import app.gallery.DownloadsViewModel;
import app.gallery.ViewerAdapter;
import app.gallery.ViewerArrayObserver;
import app.gallery.ViewerListObserver;
import app.gallery.ViewerPageChangeListener;

public class Viewer extends Fragment {

	private static final String TAG = "Viewer";
	public static final String POS = "position";

	public ViewerAdapter pagerAdapter;
	public ViewPager2 viewPager;
	public DownloadsViewModel viewModel;
	public int mediaType;
	public int currentPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log(TAG, "#onCreate");
		mediaType = requireArguments().getInt("type", 0);
		// The saved key "position" equals POS, which onSaveInstanceState writes.
		if (savedInstanceState == null) {
			currentPosition = requireArguments().getInt("vids_start_pos", 0);
		} else {
			currentPosition = savedInstanceState.getInt("position", 0);
		}
		pagerAdapter = new ViewerAdapter(getContext());
		viewModel = new ViewModelProvider(requireActivity()).get(DownloadsViewModel.class);
		if (mediaType == 0) {
			// The fragment is the lifecycle owner here, so these observers go away with it and
			// need no manual removal.
			viewModel.folderLiveData.observe(this, new ViewerListObserver(this));
		} else if (mediaType == 1) {
			viewModel.getFiles().observe(this, new ViewerArrayObserver(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.viewer, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLog.log("ViewerAdapter", "Set on pause");
		// The pending hide is cancelled so it cannot fire while the screen is paused.
		pagerAdapter.handler.removeCallbacks(pagerAdapter.hideControlsRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.log("ViewerAdapter", "Set on resume");
		// Each resume restarts the countdown: resuming at 0 s hides the controls at 5 s unless a
		// pause comes first.
		pagerAdapter.handler.postDelayed(pagerAdapter.hideControlsRunnable, 5000L);
		// bottomBar is assigned in onViewCreated, which runs before the first onResume.
		AppLog.setShown(pagerAdapter.bottomBar, true);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt(POS, currentPosition);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FrameLayout appBar = view.findViewById(R.id.appbar);
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getActivity can be null once the fragment is detached.
				ComponentActivity activity = getActivity();
				if (activity != null) {
					activity.onBackPressed();
				}
			}
		});

		viewPager = view.findViewById(R.id.vpager);
		AppLog.log(TAG, "START_POS=" + currentPosition);
		// The app bar is handed to the adapter as the controls it shows and hides.
		pagerAdapter.controls = appBar;
		viewPager.registerOnPageChangeCallback(new ViewerPageChangeListener(pagerAdapter));
		// The window's decor view serves as the adapter's bottomBar, so onResume's setShown acts
		// on the whole window.
		View decorView = pagerAdapter.bottomBar = requireActivity().getWindow().getDecorView();
		// Older platforms report system UI visibility changes through the decor view listener
		if (App.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decorView.setOnSystemUiVisibilityChangeListener(pagerAdapter.uiVisibilityListener);
		}
		viewPager.setAdapter(pagerAdapter);
		// This callback only records the selected page, so onSaveInstanceState stores the page the
		// user is on.
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				AppLog.log(TAG, "#onPageSelected");
				currentPosition = position;
			}
		});
		AppLog.log(TAG, "pager");
		// Runs after setAdapter, so the jump applies to the populated pager, without animation.
		restorePosition();
	}

	public void restorePosition() {
		// Before onViewCreated, viewPager is null and the call does nothing.
		if (viewPager != null) {
			viewPager.setCurrentItem(currentPosition, false);
			AppLog.log(TAG, "setting vpager=" + currentPosition);
		}
	}

}
