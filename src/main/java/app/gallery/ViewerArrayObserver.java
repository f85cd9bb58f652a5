/*
 * Feeds each new file list into the viewer's pager adapter, then has the viewer restore its
 * position, so that restoring runs after the new pages are in place.
 */
package app.gallery;

import com.dorveria.statusdownloaderforwa.ui.Viewer;

import app.util.AppLog;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class ViewerArrayObserver implements Observer {
  public final Viewer viewer;

  public ViewerArrayObserver(Viewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public final void onChanged(Object obj) {
    // A null value passes this cast and is then ignored by setFiles.
    ArrayList arrayList = (ArrayList) obj;
    viewer.pagerAdapter.setFiles(arrayList);
    AppLog.log("Viewer", "model");
    viewer.restorePosition();
  }
}
