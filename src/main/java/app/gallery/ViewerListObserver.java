/*
 * Does the same as ViewerArrayObserver but accepts any List. The files go to the viewer's pager
 * adapter first, then the viewer restores its position.
 */
package app.gallery;

import com.dorveria.statusdownloaderforwa.ui.Viewer;

import app.util.AppLog;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ViewerListObserver implements Observer {
  public final Viewer viewer;

  public ViewerListObserver(Viewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public final void onChanged(Object obj) {
    List list = (List) obj;
    viewer.pagerAdapter.setFiles(list);
    AppLog.log("Viewer", "model");
    viewer.restorePosition();
  }
}
