/*
 * Binds a list of items into a TwoWayGridView and leaves row creation and binding to an
 * IAdapterListener. The constructor attaches the adapter to the grid, sets the grid's empty view
 * and, if asked, turns on single choice; setItems then swaps the list and refreshes the grid. Only
 * row type 0 is used, and its layout pair gives one layout for left-to-right locales and one for
 * right-to-left locales.
 */
package com.zalnovio.app.pages.generic;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

import com.zalnovio.app.LocalizationManager;
import com.zalnovio.app.views.TwoWayGridView.TwoWayGridView;

import java.util.ArrayList;
import java.util.List;

public class AdapterController<T> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final IAdapterListener<T> mListener;
	private List<T> mItems = new ArrayList<T>();

	public AdapterController(LayoutInflater inflater, TwoWayGridView adapterView, ViewFlipper emptyContainer,
			IAdapterListener<T> listener, boolean checkable) {
		mInflater = inflater;
		mListener = listener;
		// The grid holds the adapter, so a caller needs no reference beyond the setItems call.
		adapterView.setAdapter(this);
		adapterView.setEmptyView(emptyContainer);
		if (checkable) {
			// Single choice lets a tapped cell stay checked, which a Checkable row such as
			// CheckedLinearLayout can show.
			adapterView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		}
	}

	public void setItems(List<T> items) {
		// The list is held as given, not copied; later changes to it appear only after another
		// notifyDataSetChanged.
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// first is the left-to-right layout and second the right-to-left one;
			// processNewRowType runs once per inflated row, while bindRow runs on every display,
			// including recycled rows.
			Pair<Integer, Integer> layouts = mListener.getRowViewTypesMap().get(0);
			row = mInflater.inflate(LocalizationManager.getInstance().isRtl() ? layouts.second : layouts.first,
					parent, false);
			mListener.processNewRowType(row, 0);
		}
		mListener.bindRow(row, 0, getItem(position), position, parent);
		return row;
	}
}
