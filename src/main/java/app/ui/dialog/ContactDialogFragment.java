/*
 * Full-screen dialog where the user writes a message and sends it through an email app chooser.
 * The draft is saved to preferences under "contact_message" on pause and put back on resume, so it
 * survives leaving the screen. A TextWatcher enables the send button once the text is long enough.
 * The click handler uses that enabled state to choose between a prompt and sending. The toolbar's
 * navigation button dismisses the dialog.
 */
package app.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.dorveria.statusdownloaderforwa.R;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.analytics.Analytics;
import app.util.AppLog;
import app.util.StringUtils;

public class ContactDialogFragment extends DialogFragment {

    public AppCompatEditText messageEdit;
    public Toolbar toolbar;
    /**
     * Stays null when no context is available in onCreate. In that case the draft is neither saved
     * nor restored.
     */
    public SharedPreferences prefs;

    public ContactDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
        if (getContext() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is dropped before the dialog's content is set; the toolbar in the layout
        // replaces it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_dialog_contact, container, false);

        toolbar = rootView.findViewById(R.id.toolbar_dialog_contact);
        messageEdit = rootView.findViewById(R.id.editTxt_contact_message);
        final AppCompatButton sendButton = rootView.findViewById(R.id.btn_contact_next);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = String.valueOf(messageEdit.getText());

                // The enabled state comes from the watcher below. While it is off, a prompt to
                // write a message is shown instead of sending.
                if (!v.isEnabled()) {
                    AppLog.showToast(getContext(), R.string.fragSupportDialog_txt_please_write);
                } else {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // mailto. The app_email string is the recipient.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", getString(R.string.app_email), null));
                    // The subject is "App " followed by the app name. The body is the typed
                    // message plus a newline.
                    intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.startBuilder("App ")
                            .append(getString(R.string.app_name)).toString());
                    intent.putExtra(Intent.EXTRA_TEXT, message + "\n");
                    try {
                        startActivity(Intent.createChooser(intent, getString(R.string.text_chooser_send_email)));
                    } catch (ActivityNotFoundException ex) {
                        AppLog.showToast(getContext(), R.string.text_no_email_clients);
                    }
                }
            }
        });
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than three characters are required: "abc" leaves the button disabled,
                // "abcd" enables it.
                boolean enableButton = String.valueOf(messageEdit.getText()).length() > 3;
                sendButton.setEnabled(enableButton);
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // messageEdit is set in onCreateView, which runs before the fragment can pause.
        String message = String.valueOf(messageEdit.getText());
        if (prefs!= null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("contact_message", message);
            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is logged on every resume, not only the first one.
        new Analytics(getContext()).logScreenView(ContactDialogFragment.class.getSimpleName(), ContactDialogFragment.class.getSimpleName());
        if (prefs!= null) {
            String message = prefs.getString("contact_message", "");
            // setText fires the watcher, so a restored draft of four or more characters also
            // re-enables the send button.
            messageEdit.setText(message);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Stretches the window to full width and height. The theme alone does not force this
            // size.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar field is set in onCreateView, which runs before this method.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        toolbar.setTitle(getString(R.string.title_fragment_dialog_support));
    }
}
