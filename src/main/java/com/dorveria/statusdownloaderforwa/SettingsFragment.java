package com.dorveria.statusdownloaderforwa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {


    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // A key selects a nested screen instead of the root one
        // The key must name a PreferenceScreen, or an IllegalArgumentException is thrown. A
        // missing key fails the same check.
        setPreferencesFromResource(R.xml.root_preferences, s);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        app.analytics.Analytics analytics = new app.analytics.Analytics(getContext());
        analytics.logScreenView("SettingsFragment", "SettingsFragment");
    }
}
