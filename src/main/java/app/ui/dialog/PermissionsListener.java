/*
 * Handles Dexter's result for the storage permissions asked for by the welcome dialog. When every
 * permission is granted the welcome dialog is dismissed. Otherwise one of two alerts is shown,
 * depending on whether any permission was permanently denied. When a rationale is due, the request
 * simply goes on without showing anything first.
 */
package app.ui.dialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class PermissionsListener implements MultiplePermissionsListener {
    public final WelcomeDialogFragment dialog;

    public PermissionsListener(WelcomeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPermissionsChecked(final MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // Returns early so that no alert appears after a full grant.
            dialog.dismiss(); return;
        }

        if (report.isAnyPermissionPermanentlyDenied()) {
            WelcomeDialogFragment.showPermanentDenialDialog(dialog.getContext());
        } else {
            WelcomeDialogFragment.showPermissionDialog(dialog.getContext());
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The request continues at once, with no explanation shown beforehand.
        token.continuePermissionRequest();
    }
}
