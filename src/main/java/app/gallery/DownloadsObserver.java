/*
 * Applies each new downloads list to the fragment: it replaces the adapter's list, redraws every
 * row, and passes whether the list is empty to updateEmptyState.
 */
package app.gallery;

import com.dorveria.statusdownloaderforwa.ui.DownloadsFragment;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class DownloadsObserver implements Observer {
  public final DownloadsFragment fragment;

  public DownloadsObserver(DownloadsFragment downloadsFragment) {
    this.fragment = downloadsFragment;
  }

  @Override
  public final void onChanged(Object obj) {
    ArrayList files = (ArrayList) obj;
    DownloadsAdapter adapter = fragment.adapter;
    if (files != null) {
      // The list is kept by reference, not copied.
      adapter.files = files;
      adapter.notifyDataSetChanged();
    }
    fragment.updateEmptyState(files.isEmpty());
  }
}
