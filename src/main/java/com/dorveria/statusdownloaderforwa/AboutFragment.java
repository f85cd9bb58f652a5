/*
 * Shows the about screen from R.layout.about_fragment and writes a fixed version label into
 * txt_version once the view exists. It also logs a screen view each time the fragment resumes.
 */
package com.dorveria.statusdownloaderforwa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.analytics.Analytics;

public class AboutFragment extends Fragment {


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Analytics is built on each resume, so every return to this fragment logs the
        // screen again.
        Analytics analytics = new Analytics(getContext());
        analytics.logScreenView("AboutFragment", "AboutFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView versionText = view.findViewById(R.id.txt_version);
        versionText.setText("v0.5.1");
    }
}
