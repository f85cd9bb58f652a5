package app.gallery;

import android.content.Intent;
import android.view.View;

import com.dorveria.statusdownloaderforwa.R;
import com.dorveria.statusdownloaderforwa.ui.MoreFragment;

/**
 * Shares a plain-text link to the app: the store URL string followed by the package name string.
 */
public final class ShareClickListener implements View.OnClickListener {
  public final MoreFragment fragment;

  public ShareClickListener(MoreFragment moreFragment) {
    this.fragment = moreFragment;
  }

  @Override
  public final void onClick(View view) {
    MoreFragment moreFragment = this.fragment;
    Intent intent = new Intent();
    // The text is the two string resources joined with no separator, so the URL resource must end
    // where the package name begins.
    intent.setAction("android.intent.action.SEND").putExtra("android.intent.extra.TEXT", moreFragment.getString(R.string.url_api_googleplaystore) + moreFragment.getString(R.string.app_package)).setType("text/plain");
    moreFragment.startActivity(Intent.createChooser(intent, moreFragment.getString(R.string.text_shareChooser_app)));
  }
}
