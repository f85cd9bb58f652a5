/*
 * Reacts to MoPub consent changes by logging the new status. When the shared personal info manager
 * is set and reports that a dialog is due, it loads the consent dialog, and ConsentDialogCallback
 * shows it once loaded. One shared INSTANCE is exposed.
 */
package app.ads;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

import app.util.AppLog;

public final class ConsentChangeListener implements ConsentStatusChangeListener {

    public static final ConsentChangeListener INSTANCE = new ConsentChangeListener();

    @Override
    public final void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
        AppLog.info("MoPubControl", "Consent: " + newConsentStatus.name());
        if (MoPubAdHelper.personalInfoManager != null && MoPubAdHelper.personalInfoManager.shouldShowConsentDialog()) {
            MoPubAdHelper.personalInfoManager.loadConsentDialog(new ConsentDialogCallback());
        }
    }
}
