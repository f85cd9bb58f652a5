/*
 * Shows a grid of downloaded files from a view model shared with the activity, and deletes one
 * file after the user confirms. The adapter and the observer of the view model's file list are set
 * up in onCreate, before any view exists. The activity is the observer's lifecycle owner, so the
 * observer is kept in a field for onDestroy. A confirmed delete runs in DeleteFileAsync, and
 * onDeleteResult then drops the row and asks folderLiveData to reload. updateEmptyState switches
 * the not-found text and does nothing until onViewCreated has found it.
 */
package com.dorveria.statusdownloaderforwa.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.util.AppLog;
import app.analytics.Analytics;
import app.file.task.DeleteFileAsync;
import app.media.storage.InterstitialAdShower;
import app.gallery.DownloadsAdapter;
import app.gallery.DownloadsObserver;
import app.gallery.DownloadsViewModel;
import app.ui.dialog.DeleteDialogFragment;

import java.io.File;

public class DownloadsFragment extends Fragment implements DownloadsAdapter.DownloadActionListener, DeleteDialogFragment.DeleteListener, DeleteFileAsync.Listener {

	private static final String TAG = "DownloadsFragment";

	public DownloadsViewModel viewModel;
	public DownloadsAdapter adapter;
	public AppCompatTextView errorText;
	public DownloadsObserver observer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log(TAG, "#onCreate");
		// The adapter is built before the view, so data can reach it while no view exists. This
		// fragment fills two of its listener parameters.
		adapter = new DownloadsAdapter(requireContext(), this, this);

		// Scoped to the activity, so Viewer gets the same DownloadsViewModel instance.
		viewModel = new ViewModelProvider(requireActivity()).get(DownloadsViewModel.class);
		viewModel.getFiles().observe(requireActivity(), observer = new DownloadsObserver(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Bound to the activity, so it is removed by hand when this fragment goes.
		viewModel.getFiles().removeObserver(observer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.log(TAG, "#onCreateView");
		return inflater.inflate(R.layout.downloads_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.log(TAG, "#onResume");
		new Analytics(getContext()).logScreenView(TAG, TAG);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppLog.log(TAG, "#onViewCreated");
		errorText = view.findViewById(R.id.txt_error_not_found);
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		int spanCount = getResources().getInteger(R.integer.statusGrid_SpanCount);
		recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// Data may have arrived before the view existed, so the empty state is set here from
		// whatever the adapter already holds.
		updateEmptyState(adapter.files.isEmpty());
	}

	public final void updateEmptyState(boolean isEmpty) {
		AppCompatTextView errorText = this.errorText;
		// errorText is null until onViewCreated runs, so earlier calls return without doing
		// anything.
		if (errorText == null) return;
		if (isEmpty) {
			AppLog.log(TAG, "Data empty");
			errorText.setVisibility(View.VISIBLE);
		} else {
			AppLog.log(TAG, "Data NOT empty");
			// INVISIBLE keeps the text's layout space, unlike the GONE used by the other downloads
			// screen.
			errorText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDeleteConfirmed(Bundle bundle) {
		if (bundle == null)
			return;
		File file = (File) bundle.getSerializable("deleteFile");
		// If the key is absent, getInt returns 0 and the first row would be targeted.
		int position = bundle.getInt("deleteIndex");
		AppLog.log(TAG, "File=" + file + " Id=" + position);
		// The position travels with the task so that onDeleteResult knows which row to drop.
		new DeleteFileAsync(this, position).execute(file);
		// The ad is shown as soon as the delete starts, without waiting for its result.
		InterstitialAdShower.showMainInterstitial(getContext());
	}

	@Override
	public void onDeleteCancelled(DialogFragment dialogFragment) {
		
	}

	@Override
	public void onDeleteResult(boolean deleted, int position) {
		if (deleted) {
			adapter.files.remove(position);
			// For example, deleting position 2 of 5 rows shifts the rows after it down by one.
			adapter.notifyItemRangeRemoved(position, 1);
			AppLog.showToast(getContext(), R.string.text_file_deleted);
			// Reloading the folder data updates Viewer, which observes folderLiveData when its
			// media type is 0.
			viewModel.folderLiveData.loadFiles();
		} else {
			AppLog.showToast(getContext(), R.string.text_file_cannot_be_deleted);
		}
	}
}
