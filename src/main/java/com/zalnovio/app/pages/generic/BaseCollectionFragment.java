/*
 * Page fragment that shows one feed's items as a grid. When its view is made, it reads whether the
 * layout is multi-pane, inflates the subclass's stub layout, loads the active feed's items through
 * an AdapterController, and reports taps to the controller by position. Subclasses supply the
 * layout, the grid setup for each configuration and their own reaction to configuration changes.
 * configureAdapterView runs once the view exists and again on each configuration change while the
 * view is alive.
 */
package com.zalnovio.app.pages.generic;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.zalnovio.app.R;
import com.zalnovio.app.pages.ConduitFragment;
import com.zalnovio.app.views.TwoWayGridView.TwoWayGridView;

import java.util.List;

public abstract class BaseCollectionFragment<T> extends ConduitFragment implements IAdapterListener<T> {

	protected final IFragmentListController mFragmentController;
	protected boolean mIsMultiPane;
	private TwoWayGridView mGrid;

	public BaseCollectionFragment(IFragmentListController fragmentController) {
		mFragmentController = fragmentController;
	}

	protected abstract int getStubId();

	public abstract void setConfiguration(Configuration config);

	protected void configureAdapterView(ViewGroup av, Configuration config) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A resource bool chosen by qualifiers; it is read each time the view is made, so it
		// follows the current configuration.
		mIsMultiPane = getResources().getBoolean(R.bool.is_multi_pane);
		View view = inflater.inflate(getStubId(), container, false);
		// The stub layout must contain a TwoWayGridView with id adapter_view and a ViewFlipper
		// with id empty_container.
		mGrid = (TwoWayGridView) view.findViewById(R.id.adapter_view);
		// The feed is picked by the controller's active feed at the moment the view is built; the
		// unchecked cast assumes that feed's items are of type T.
		new AdapterController<T>(inflater, mGrid, (ViewFlipper) view.findViewById(R.id.empty_container), this, true)
				.setItems((List<T>) mFragmentController.getPageData().getFeeds()
						.get(mFragmentController.getActiveFeed()).getItems());
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The position is within the active feed's items, which is the list that
				// onItemSelected indexes.
				mFragmentController.onItemSelected(getActivity(), position);
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		configureAdapterView(mGrid, getResources().getConfiguration());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// getView is null before the view is made or after it is destroyed, and then mGrid does
		// not belong to a live view; setConfiguration still runs in every case.
		if (getView() != null) {
			configureAdapterView(mGrid, newConfig);
		}
		setConfiguration(newConfig);
	}
}
