/*
 * Builds the grid adapter once when the fragment is made and takes a view model shared across the
 * activity. On each new view it lays out the grid and subscribes a StatusListObserver, which is
 * handed this fragment and so can reach showEmptyView.
 */
package com.dorveria.statusdownloaderforwa.ui.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.statusdownloaderforwa.R;

import app.analytics.Analytics;
import app.gallery.DownloadsViewModel;
import app.status.download.StatusAdapter;
import app.status.download.StatusListObserver;

/**
 * The status tab: a grid of the images and videos in the statuses folder, each with its save
 * button, or an empty text when there are none.
 */
public class StatusFragment extends Fragment implements StatusAdapter.StatusHost {

    public StatusAdapter adapter;
    public DownloadsViewModel viewModel;
    public AppCompatTextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new StatusAdapter(requireContext());
        // The adapter calls back into this fragment through host, as its StatusHost.
        adapter.host = this;
        // Scoped to the activity, so other fragments of the same activity get this same view model
        // and its folder data.
        viewModel = new ViewModelProvider(requireActivity()).get(DownloadsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.downloads_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.txt_error_not_found);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(),
                getResources().getInteger(R.integer.statusGrid_SpanCount)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Tied to the view's lifecycle, so the observer stops with the view, and a new one is
        // added when the view is made again.
        viewModel.folderLiveData.observe(getViewLifecycleOwner(), new StatusListObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the tab logs another screen view.
        new Analytics(getContext()).logScreenView("StatusFragment", "StatusFragment");
    }

    public void showEmptyView(boolean empty) {
        // emptyView is null before onViewCreated, so calls made that early do nothing; INVISIBLE
        // keeps the text's space in the layout.
        if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }
}
