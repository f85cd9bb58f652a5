package com.dorveria.statusdownloaderforwa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import f.y.f_2;

public class SettingsFragment extends f_2 {


    @Override
    public void Z(Bundle bundle, String s) {
        // d0 exists only after super.onCreate, so calling this earlier fails fast.
        f.y.j_2 preferenceManager = this.d0;
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = getContext();

        // The flag stays true only while the XML is inflated and attached to the manager.
        preferenceManager.e = true;
        f.y.i_2 xmlRoot = new f.y.i_2(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
        Preference preferenceScreen;
        try {
            preferenceScreen = xmlRoot.c(parser, null);
        } finally {
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) preferenceScreen;

        Preference det = screen;
        det.o(preferenceManager);
        // Pending edits from inflation are applied once, if an editor exists.
        if (preferenceManager.d != null) {
            SharedPreferences.Editor tmp = preferenceManager.d;

            tmp.apply();
        }
        preferenceManager.e = false;
        // A key selects a nested screen instead of the root one
        if (s != null) {
            // The key must name a PreferenceScreen, or an IllegalArgumentException is thrown. A
            // missing key fails the same check.
            det = screen.G(s);
            if (!(det instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + s + " is not a PreferenceScreen");
            }
        }
        PreferenceScreen target = (PreferenceScreen) det;
        f.y.j_2 manager = this.d0;
        PreferenceGroup current = manager.g;
        boolean changed = false;
        // The old group gets s() before being replaced; setting the same screen again changes
        // nothing.
        if (target != current) {
            if (current != null) {
                current.s();
            }
            manager.g = target;
            changed = true;
        }
        if (changed && target != null) {
            f0 = true;
            // Message 1 is posted only when g0 is set and none is queued, so repeated calls don't
            // stack messages.
            if (g0 && !i0.hasMessages(1)) {
                i0.obtainMessage(1).sendToTarget();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        g.c.a.f.a analytics = new g.c.a.f.a(getContext());
        analytics.a("SettingsFragment", "SettingsFragment");
    }
}
