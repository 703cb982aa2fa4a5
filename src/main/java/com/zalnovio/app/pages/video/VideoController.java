/*
 * Drives one video page. It picks the page's first fragment by feed count, keeps the active feed
 * index, and on taps either pushes a feed grid or opens a video URL. The fragments it creates get
 * the controller itself and read the page data and active feed through it.
 */
package com.zalnovio.app.pages.video;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.zalnovio.app.pages.video.data.IVideoPageData;

public class VideoController implements IVideoController {

	private final IVideoPageData mPageData;
	private int mActiveFeed;
	private Fragment mFirstFragment;

	public VideoController(IVideoPageData pageData) {
		mPageData = pageData;
	}

	/** The list of feeds when the page has more than one, else the grid of its only feed. */
	public Fragment getFirstFragment() {
		// For example, a page with 2 feeds starts with the feed list and a page with 1 feed starts
		// with the grid. Each call makes a new fragment and replaces mFirstFragment, which is the
		// one onVideoFeedSelected hides.
		mFirstFragment = mPageData.getFeeds().size() > 1 ? new VideoCollectionMultiPaneFragment(this)
				: new VideoCollectionFragment(this);
		return mFirstFragment;
	}

	@Override
	public IVideoPageData getPageData() {
		return mPageData;
	}

	@Override
	public int getActiveFeed() {
		return mActiveFeed;
	}

	@Override
	public void setActiveFeed(int feed) {
		mActiveFeed = feed;
	}

	@Override
	public void onVideoFeedSelected(Activity activity, int feed) {
		// Hides the first fragment instead of removing it and puts the step on the back stack, so
		// back, or the pop in ConduitFragAct.showPage, shows it again with its state.
		activity.getFragmentManager().beginTransaction().hide(mFirstFragment)
				.add(android.R.id.content, new VideoCollectionFragment(this)).addToBackStack(null).commit();
	}

	@Override
	public void onVideoItemSelected(Activity activity, int position) {
		onItemSelected(activity, position);
	}

	@Override
	public void onItemSelected(Activity activity, int position) {
		// position indexes the active feed's items; for example, with active feed 1, position 1
		// opens that feed's second video. The cast needs the feed items to implement
		// IVideoFeedItemData.
		IVideoPageData.IVideoFeedItemData item = (IVideoPageData.IVideoFeedItemData) mPageData.getFeeds()
				.get(mActiveFeed).getItems().get(position);
		// The URL goes out as an ACTION_VIEW intent, so whichever app handles that address plays
		// the video.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getVideoUrl())));
	}
}
