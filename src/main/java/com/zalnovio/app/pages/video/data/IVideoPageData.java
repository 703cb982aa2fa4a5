/*
 * Video-specific page data: feeds that also report how many videos they have, and the fields of
 * one video used for display and playback.
 */
package com.zalnovio.app.pages.video.data;

import com.zalnovio.app.pages.data.IPageData;

public interface IVideoPageData extends IPageData {

	interface IVideoFeedData extends IPageFeedData {
		int getFeedVideosNumber();
	}

	interface IVideoFeedItemData {
		String getVideoImage();

		String getVideoTitle();

		String getVideoDescription();

		long getNumberOfViews();

		long getVideoTime();

		String getVideoDuration();

		String getVideoUrl();
	}
}
