/*
 * What list fragments need from their page's controller: the page data, the index of the feed to
 * show, and a callback when the item at a position in that feed is tapped.
 */
package com.zalnovio.app.pages.generic;

import android.app.Activity;

import com.zalnovio.app.pages.data.IPageData;

public interface IFragmentListController {

	IPageData getPageData();

	int getActiveFeed();

	void onItemSelected(Activity activity, int position);
}
