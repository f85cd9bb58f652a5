/*
 * Click handler bound to one banner; any click sets it GONE, so it stops taking layout space, and
 * nothing here shows it again.
 */
package app.banner;

import android.view.View;

import com.dorveria.commons.banner.UpdateBanner;

/** Hides the banner when clicked. */
public class BannerDismissListener implements View.OnClickListener {
    public final UpdateBanner banner;

    public BannerDismissListener(UpdateBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.setVisibility(View.GONE);
    }
}
