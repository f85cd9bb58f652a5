/*
 * Drives the More tab of MainActivity through its settings, feedback, share and about entries.
 * Each test launches the activity with the whatsapp key and switches the bottom navigation to the
 * More tab with open. It then clicks one entry and checks the outcome: the reloaded status folder,
 * the feedback dialog's toasts and email intent, the shared text, or the about screen.
 */
package com.dorveria.statusdownloaderforwa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.dorveria.statusdownloaderforwa.ui.MoreFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import app.ui.dialog.ContactDialogFragment;

public class MoreTabTest extends AppTestBase {

    /**
     * Selects the More item, lets 100 ms pass, and casts whatever shown returns to MoreFragment,
     * so a different fragment in that tab fails here with a ClassCastException.
     */
    MoreFragment open(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_more);
        idle(100);
        return (MoreFragment) shown(activity);
    }

    @Test
    public void changingTheMessagingAppInSettingsReloadsTheStatusesFromItsFolder() {
        // The status file is created before launch, so it already exists when the new folder is
        // loaded, and the list must then hold exactly this one file.
        File business = file(new File(ROOT, "WhatsApp Business/Media/.Statuses"), "s.jpg", 3);
        MainActivity activity = launch("whatsapp");
        click(open(activity).getView().findViewById(R.id.settings));
        SettingsFragment settings = (SettingsFragment) shown(activity);
        ListPreference version = settings.findPreference("whatsapp_version");
        assertEquals("whatsapp", version.getValue());
        // Six entry values, the same six keys that StatusPaths accepts in RulesTest.
        assertEquals(6, version.getEntryValues().length);

        // Sets the value as the preference screen would; after idling, both the activity's static
        // whatsappDir and the view model's folder list must follow the new key.
        version.setValue("whatsapp_business");
        idle(100);
        assertEquals("/WhatsApp Business/Media/.Statuses", MainActivity.whatsappDir);
        assertEquals(Collections.singletonList(business), activity.viewModel.folderLiveData.getValue());
    }

    @Test
    public void feedbackRefusesShortMessagesKeepsTheDraftAndSendsAnEmail() {
        MainActivity activity = launch("whatsapp");
        MoreFragment more = open(activity);
        click(more.getView().findViewById(R.id.feedback));
        ContactDialogFragment dialog = (ContactDialogFragment) more.getChildFragmentManager().findFragmentByTag("ContactDialogFragment");
        AppCompatEditText message = dialog.messageEdit;
        TextView send = dialog.getView().findViewById(R.id.btn_contact_next);

        // Three characters are refused with a toast and no activity starts, while four are
        // accepted below, so the minimum length lies between them.
        message.setText("abc");
        send.performClick();
        assertEquals("Please write a longer message", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        message.setText("abcd");
        // A pause and resume must not clear the typed text, which is read back from the same
        // dialog's field.
        controller.pause().resume();
        assertEquals("abcd", String.valueOf(dialog.messageEdit.getText()));
        send.performClick();
        // The started activity is a chooser wrapping the mailto intent in EXTRA_INTENT; the body
        // is the message followed by a newline.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("App Status Downloader", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("abcd\n", email.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, Robolectric refuses intents that nothing resolves, so the same
        // send now shows the no-email toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        send.performClick();
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreAddress() {
        MainActivity activity = launch("whatsapp");
        MoreFragment more = open(activity);
        click(more.getView().findViewById(R.id.share));
        // Share also goes through a chooser, whose wrapped intent carries the store page link as
        // its text.
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.dorveria.statusdownloaderforwa",
                text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity activity = launch("whatsapp");
        click(open(activity).getView().findViewById(R.id.about));
        // About opens AboutFragment inside the same tab, and its version text is read from the
        // activity's view tree.
        assertTrue(shown(activity) instanceof AboutFragment);
        assertEquals("v0.5.1", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
    }
}
