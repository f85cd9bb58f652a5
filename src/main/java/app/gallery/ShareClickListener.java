/*
 * Shares text on click. It builds a plain-text ACTION_SEND intent whose text joins two string
 * resources and starts it through a chooser titled by a third, all read from the given
 * MoreFragment.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.ui.MoreFragment;

public final class ShareClickListener implements View.OnClickListener {
  public final MoreFragment fragment;

  public ShareClickListener(MoreFragment moreFragment) {
    this.fragment = moreFragment;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.url_api_googleplaystore) + fragment.getString(R.string.app_package)).setType("text/plain");
    // The chooser lets the user pick the target app each time, rather than launching a default
    // handler.
    fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.text_shareChooser_app)));
  }
}
