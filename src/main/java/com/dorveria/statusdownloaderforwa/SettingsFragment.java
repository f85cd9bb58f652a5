package com.dorveria.statusdownloaderforwa;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.analytics.Analytics;

public class SettingsFragment extends PreferenceFragmentCompat {


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A key selects a nested screen instead of the root one
        // The key must name a PreferenceScreen, or an IllegalArgumentException is thrown. A
        // missing key fails the same check.
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = new Analytics(getContext());
        analytics.logScreenView("SettingsFragment", "SettingsFragment");
    }
}
