/*
 * Finishes the consent flow started by the two listeners: a loaded dialog is shown through the
 * shared personal info manager, and a failed load is not retried.
 */
package app.ads;

import android.util.Log;

import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

import app.core.AppInitializer;

public final class ConsentDialogCallback implements ConsentDialogListener {

    @Override
    public void onConsentDialogLoaded() {
        if (MoPubAdHelper.personalInfoManager != null) MoPubAdHelper.personalInfoManager.showConsentDialog();
    }

    @Override
    public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
        // The warning is logged only when isTestDevice is true.
        if (AppInitializer.isTestDevice) Log.w("MoPubControl", "Consent dialog failed to load.");
    }
}
