/*
 * Turns a page's JSON into feeds and items once, at construction. Feeds and their item lists are
 * built up front, while each item keeps its JSONObject and reads a field each time a getter is
 * called. Missing string fields come back as empty strings and missing numbers as 0, which are the
 * optString and optLong defaults.
 */
package com.zalnovio.app.pages.video.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoPageData implements IVideoPageData {

	private final List<VideoFeedData> mFeeds = new ArrayList<VideoFeedData>();

	public VideoPageData(JSONObject page) {
		JSONArray feeds = page.optJSONArray("feeds");
		for (int i = 0; i < feeds.length(); i++) {
			// Feeds keep the order of the JSON array, and that index is the one getActiveFeed and
			// mIndexMap use.
			mFeeds.add(new VideoFeedData(feeds.optJSONObject(i)));
		}
	}

	@Override
	public List<VideoFeedData> getFeeds() {
		// Returns the held list itself rather than a copy.
		return mFeeds;
	}

	private static class VideoFeedData implements IVideoFeedData {

		private final String mTitle;
		private final List<VideoFeedItemData> mItems = new ArrayList<VideoFeedItemData>();

		VideoFeedData(JSONObject feed) {
			mTitle = feed.optString("title");
			JSONArray items = feed.optJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				mItems.add(new VideoFeedItemData(items.optJSONObject(i)));
			}
		}

		@Override
		public String getTitle() {
			return mTitle;
		}

		@Override
		public List<VideoFeedItemData> getItems() {
			return mItems;
		}

		@Override
		public int getFeedVideosNumber() {
			// Always the same as getItems().size().
			return mItems.size();
		}
	}

	private static class VideoFeedItemData implements IVideoFeedItemData {

		private final JSONObject mItem;

		VideoFeedItemData(JSONObject item) {
			mItem = item;
		}

		@Override
		public String getVideoImage() {
			return mItem.optString("image");
		}

		@Override
		public String getVideoTitle() {
			return mItem.optString("title");
		}

		@Override
		public String getVideoDescription() {
			return mItem.optString("description");
		}

		@Override
		public long getNumberOfViews() {
			// views and time are 0 when the field is absent or is not a number.
			return mItem.optLong("views");
		}

		@Override
		public long getVideoTime() {
			return mItem.optLong("time");
		}

		@Override
		public String getVideoDuration() {
			return mItem.optString("duration");
		}

		@Override
		public String getVideoUrl() {
			return mItem.optString("url");
		}
	}
}
