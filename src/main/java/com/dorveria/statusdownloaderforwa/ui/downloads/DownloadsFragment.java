/*
 * Lists .jpg, .gif and .mp4 files from a fixed folder under external storage in a grid, and
 * deletes a confirmed file in the background. The folder is scanned once per view creation with no
 * observer, so only deletions made here change the list until the view is rebuilt. Deletion runs
 * from the dialog's bundle through DeleteFileAsync into onDeleteResult, which removes the row by
 * index.
 */
package com.dorveria.statusdownloaderforwa.ui.downloads;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.MainActivity;
import com.dorveria.statusdownloaderforwa.R;

import androidx.fragment.app.DialogFragment;

import app.util.AppLog;
import app.file.task.DeleteFileAsync;
import app.media.storage.InterstitialAdShower;
import app.media.downloads.DownloadsAdapter;
import app.ui.dialog.DeleteDialogFragment;

import java.io.File;
import java.util.ArrayList;

public class DownloadsFragment extends Fragment implements DownloadsAdapter.Host, DeleteFileAsync.Listener, DeleteDialogFragment.DeleteListener {

	public DownloadsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_downloads, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The folder is the external storage root plus "/StatusDownloaderForWA".
		File downloadsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusDownloaderForWA");
		File[] files = downloadsDir.listFiles();
		// listFiles returns null when the folder is missing or unreadable. The empty array makes
		// the loop run zero times, so the empty text shows.
		if (files == null)
			files = new File[0];

		AppLog.log("FileControl" ,"whatsAppDir=" + Environment.getExternalStorageDirectory().getAbsolutePath() + MainActivity.whatsappDir);
		AppLog.log("FileControl", "downloadsDir=" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusDownloaderForWA");

		ArrayList<File> newFileList = new ArrayList<>();
		for (File file : files) {
			// The suffix test is case-sensitive, so "a.JPG" or "a.png" is left out. The contains
			// check is linear, making the filter quadratic in the number of files.
			if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) && !newFileList.contains(file))
				newFileList.add(file);
		}

		AppCompatTextView emptyText = view.findViewById(R.id.downloads_txt_error_not_found);
		if (newFileList.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the text's layout space, while the other downloads screen uses INVISIBLE.
			emptyText.setVisibility(View.GONE);
		}
		// The adapter gets this list, and deletions later remove from adapter.files by index.
		adapter = new DownloadsAdapter(getContext(), newFileList, this);
		RecyclerView recyclerView = view.findViewById(R.id.downloads_list);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(
				getContext(), getResources().getInteger(R.integer.listGrid_SpanCount)
		));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDeleteResult(boolean deleted, int position) {
		if (deleted) {
			// Removing by index shifts later rows, so position must still match the deleted file.
			adapter.files.remove(position);
			adapter.notifyItemRangeRemoved(position, 1);
			AppLog.showToast(getContext(), R.string.text_file_deleted);
		} else {
			AppLog.showToast(getContext(), R.string.text_file_cannot_be_deleted);
		}
	}

	@Override
	public void onDeleteConfirmed(Bundle bundle) {
		if (bundle == null)
			return;
		File file = (File) bundle.getSerializable("deleteFile");
		int position = bundle.getInt("deleteIndex");
		AppLog.log("DownloadsFragment", "File=" + file + " Id=" + position);
		new DeleteFileAsync(this, position).execute(file);
		// The ad appears as soon as the delete starts, before onDeleteResult reports the outcome.
		InterstitialAdShower.showMainInterstitial(getContext());
	}

	@Override
	public void onDeleteCancelled(DialogFragment dialogFragment) {

	}
}
