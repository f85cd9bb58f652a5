/*
 * Builds a menu screen and logs a screen view each time it resumes. One row navigates to settings
 * through the navigation graph. Feedback and share get listeners that wrap this fragment. About
 * uses one shared AboutClickListener instance.
 */
package com.dorveria.statusdownloaderforwa.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorveria.statusdownloaderforwa.R;

import androidx.navigation.Navigation;

import app.analytics.Analytics;
import app.gallery.AboutClickListener;
import app.gallery.ContactClickListener;
import app.gallery.ShareClickListener;

public class MoreFragment extends Fragment {

	public static final int defaultValue = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen view is logged on every resume, including each return from settings.
		new Analytics(getContext()).logScreenView("MoreFragment", "MoreFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The action id must be valid from the current destination, or NavController
				// throws IllegalArgumentException.
				Navigation.findNavController(view).navigate(R.id.action_navigation_more_to_navigation_settings, new Bundle());
			}
		});
		view.findViewById(R.id.feedback).setOnClickListener(new ContactClickListener(this));
		view.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
		view.findViewById(R.id.about).setOnClickListener(AboutClickListener.INSTANCE);
	}	
}
