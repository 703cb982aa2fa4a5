/*
 * Page fragment that lists a page's feeds from top to bottom, each row holding a grid of that
 * feed's items. When its view is made, it records which feeds have items, then serves rows from an
 * adapter over that index list. The first time a row view is inflated, the subclass attaches an
 * AdapterController to its grid through setFeedAdapter. Each time a row is bound, its header,
 * items and tap listener are set for the feed it now shows, and taps inside a grid reach
 * onItemClicked with the list row.
 */
package com.zalnovio.app.pages.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.zalnovio.app.R;
import com.zalnovio.app.pages.ConduitFragment;
import com.zalnovio.app.pages.data.IPageData;
import com.zalnovio.app.pages.generic.AdapterController;
import com.zalnovio.app.pages.generic.IAdapterListener;
import com.zalnovio.app.pages.generic.IFragmentListController;
import com.zalnovio.app.views.TwoWayGridView.TwoWayAdapterView;
import com.zalnovio.app.views.TwoWayGridView.TwoWayGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class CollectionMultiPaneFragment<T> extends ConduitFragment implements IAdapterListener<T> {

	protected final IFragmentListController mFragmentController;

	/** List row -> feed index; only feeds with items get a row. */
	protected final List<Integer> mIndexMap = new ArrayList<Integer>();

	public CollectionMultiPaneFragment(IFragmentListController fragmentController) {
		mFragmentController = fragmentController;
	}

	/**
	 * position is the list row, not the feed index; mIndexMap turns one into the other.
	 */
	public abstract void setFeedHeader(View row, IPageData.IPageFeedData feedData, int position);

	/**
	 * The implementation must set holder.feedsAdapter, because getView calls setItems on it right
	 * after this returns.
	 */
	public abstract void setFeedAdapter(VideoMultiPaneViewHolder holder, LayoutInflater inflater,
			ViewFlipper emptyContainer, TwoWayGridView twoWayGridView);

	public abstract void onItemClicked(int rowPosition, TwoWayAdapterView<?> av, View row, int position, long id);

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final List<? extends IPageData.IPageFeedData> feeds = mFragmentController.getPageData().getFeeds();
		// Cleared first because onCreateView runs again whenever the view is made again; without
		// the clear, entries would repeat.
		mIndexMap.clear();
		for (int i = 0; i < feeds.size(); i++) {
			if (!feeds.get(i).getItems().isEmpty()) {
				mIndexMap.add(i);
			}
		}
		// The list is built in code with no layout resource, so the fragment's whole view is this
		// ListView.
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mIndexMap.size();
			}

			@Override
			public IPageData.IPageFeedData getItem(int position) {
				// Maps a row to its feed: with [0, 2], position 1 returns feeds.get(2).
				return feeds.get(mIndexMap.get(position));
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressWarnings("unchecked")
			@Override
			public View getView(final int position, View row, ViewGroup parent) {
				if (row == null) {
					row = inflater.inflate(R.layout.video_feed_row, parent, false);
					VideoMultiPaneViewHolder holder = new VideoMultiPaneViewHolder();
					holder.feedGridView = (TwoWayGridView) row.findViewById(R.id.adapter_view);
					setFeedAdapter(holder, inflater, (ViewFlipper) row.findViewById(R.id.empty_container),
							holder.feedGridView);
					// Kept under a resource-id key so it does not clash with any plain tag on the
					// row.
					row.setTag(VIEW_HOLDER_TAG, holder);
				}
				VideoMultiPaneViewHolder holder = (VideoMultiPaneViewHolder) row.getTag(VIEW_HOLDER_TAG);
				setFeedHeader(row, getItem(position), position);
				// A recycled row keeps its grid and adapter; only the items are swapped for the
				// feed the row now shows.
				holder.feedsAdapter.setItems((List<T>) getItem(position).getItems());
				// Replaced on every bind because it captures position, so a recycled row reports
				// the list row it now shows rather than the one it was made for.
				holder.feedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> av, View itemRow, int itemPosition, long id) {
						onItemClicked(position, (TwoWayGridView) av, itemRow, itemPosition, id);
					}
				});
				return row;
			}
		});
		return listView;
	}

	protected class VideoMultiPaneViewHolder {
		AdapterController<T> feedsAdapter;
		TwoWayGridView feedGridView;
	}
}
