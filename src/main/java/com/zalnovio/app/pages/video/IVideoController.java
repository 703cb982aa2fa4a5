/*
 * Adds video page steps to the list controller: setting the active feed, opening a feed in full,
 * and handling a tapped video in the active feed.
 */
package com.zalnovio.app.pages.video;

import android.app.Activity;

import com.zalnovio.app.pages.generic.IFragmentListController;

public interface IVideoController extends IFragmentListController {

	void setActiveFeed(int feed);

	void onVideoFeedSelected(Activity activity, int feed);

	void onVideoItemSelected(Activity activity, int position);
}
