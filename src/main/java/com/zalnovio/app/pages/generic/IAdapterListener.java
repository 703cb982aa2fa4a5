/*
 * Callbacks that AdapterController uses to build rows: a map from row type to a layout pair
 * (left-to-right, right-to-left), a one-time setup for each inflated row, and a bind each time a
 * row is shown. VIEW_HOLDER_TAG is the tag key for keeping a holder on a row.
 */
package com.zalnovio.app.pages.generic;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovio.app.R;

import java.util.Map;

public interface IAdapterListener<T> {

	int VIEW_HOLDER_TAG = R.id.view_holder_tag;

	Map<Integer, Pair<Integer, Integer>> getRowViewTypesMap();

	void processNewRowType(View row, int type);

	void bindRow(View row, int type, T object, int position, ViewGroup parent);
}
