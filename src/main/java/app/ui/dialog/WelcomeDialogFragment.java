/*
 * Full-screen first-run dialog where the user picks which messenger variant to read statuses from.
 * A button press stores that variant's key under "whatsapp_version", clears "IsFirstTimeLaunch",
 * and then asks for external storage read and write through Dexter. PermissionsListener dismisses
 * this dialog only when both permissions are granted. Otherwise it opens one of the two static
 * alerts, and this dialog stays open so the user can pick again. The stored keys are exactly the
 * six cases that StatusPaths.getStatusPath accepts.
 */
package app.ui.dialog;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorveria.statusdownloaderforwa.R;
import com.karumi.dexter.Dexter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.analytics.Analytics;

public class WelcomeDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final int DIALOG_STYLE = STYLE_NORMAL;

    public WelcomeDialogFragment() {
    }

    /**
     * Shows a plain alert whose only button closes it. This one is used when permissions were
     * denied but not permanently.
     */
    public static void showPermissionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.actWelcome_text_please_accept_permissions);
        builder.setMessage(R.string.actWelcome_text_please_accept_permissions);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Used when a permission was permanently denied. It shows the same title and message with a
     * close-only OK button.
     */
    public static void showPermanentDenialDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.actWelcome_text_please_accept_permissions);
        builder.setMessage(R.string.actWelcome_text_please_accept_permissions);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The normal style with a full-screen theme. onStart also stretches the window to match the parent.
        setStyle(DIALOG_STYLE, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the content is set, which happens later in
        // the dialog's setup.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dialog_welcome, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Analytics(getContext()).logScreenView(WelcomeDialogFragment.class.getSimpleName(), WelcomeDialogFragment.class.getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Together with the full-screen theme, this makes the window fill the screen in both
            // directions.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All six variant buttons share this fragment's onClick, which tells them apart by view
        // id.
        view.findViewById(R.id.btn_wa).setOnClickListener(this);
        view.findViewById(R.id.btn_wa_b).setOnClickListener(this);
        view.findViewById(R.id.btn_gb_wa).setOnClickListener(this);
        view.findViewById(R.id.btn_wa_p).setOnClickListener(this);
        view.findViewById(R.id.btn_wa_ps).setOnClickListener(this);
        view.findViewById(R.id.btn_wa_psl).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The default is "whatsapp", which is kept if the clicked id matches none of the six
        // buttons.
        String whatsappVersion = "whatsapp";

        int id = v.getId();
        if (id == R.id.btn_wa) {
            whatsappVersion = "whatsapp";
        } else if (id == R.id.btn_wa_b) {
            whatsappVersion = "whatsapp_business";
        } else if (id == R.id.btn_gb_wa) {
            whatsappVersion = "gb_whatsapp";
        } else if (id == R.id.btn_wa_p) {
            whatsappVersion = "whatsapp_plus";
        } else if (id == R.id.btn_wa_ps) {
            whatsappVersion = "whatsapp_parallel_space";
        } else if (id == R.id.btn_wa_psl) {
            whatsappVersion = "whatsapp_parallel_space_lite";
        }
        // The choice is saved before permissions are checked, so it is kept even if permissions
        // are then denied.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putString("whatsapp_version", whatsappVersion).apply();

        // The first-launch flag is cleared on any button press, whatever the permission result
        // turns out to be.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putBoolean("IsFirstTimeLaunch", false);
        editor.apply();

        // Dexter reports back to PermissionsListener. Only a grant of both permissions closes this
        // dialog.
        Dexter.withContext(getContext())
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionsListener(this))
                .check();
    }
}
