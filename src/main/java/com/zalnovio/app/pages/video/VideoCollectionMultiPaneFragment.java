/*
 * Multi-pane variant that lists several video feeds, each with a header and its own grid of items.
 * setFeedHeader fills a feed's title, its video count and a "show all" label. Clicking that label
 * makes the feed active and opens it through IVideoController. setFeedAdapter gives each feed
 * holder an AdapterController that uses this fragment for row layout and binding. Item clicks use
 * the inherited mIndexMap to turn a row position into the feed passed to the controller.
 */
package com.zalnovio.app.pages.video;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.zalnovio.app.LocalizationManager;
import com.zalnovio.app.R;
import com.zalnovio.app.Utils;
import com.zalnovio.app.pages.data.IPageData;
import com.zalnovio.app.pages.generic.AdapterController;
import com.zalnovio.app.pages.video.data.IVideoPageData;
import com.zalnovio.app.views.TwoWayGridView.TwoWayAdapterView;
import com.zalnovio.app.views.TwoWayGridView.TwoWayGridView;

import java.util.HashMap;
import java.util.Map;

public class VideoCollectionMultiPaneFragment extends
		CollectionMultiPaneFragment<IVideoPageData.IVideoFeedItemData> {
	
	/**
	 * Same object as the one given to super, kept under its video type to reach setActiveFeed and
	 * the selection callbacks.
	 */
	IVideoController mVideoController;

	public VideoCollectionMultiPaneFragment(IVideoController fragmentController) {
        super(fragmentController);
        mVideoController = fragmentController;
    }

	@Override
	public void setFeedHeader(View row, IPageData.IPageFeedData feedData, int position) {

		// Every feed passed in must be an IVideoFeedData, or the cast throws.
		IVideoPageData.IVideoFeedData videoFeedData = (IVideoPageData.IVideoFeedData) feedData;
		
		// The header holder is local to this call and is not stored on the row.
		VideoFeedHeader videoHeader = new VideoFeedHeader();
		
		videoHeader.videoFeedTitle = (TextView)row.findViewById(R.id.video_feed_title);
		videoHeader.videoFeedVideosNumber = (TextView)row.findViewById(R.id.video_feed_videos_number);
		videoHeader.videoFeedSeeMore = (TextView)row.findViewById(R.id.see_more_button_text);

		setValueIfNotEmpty(videoHeader.videoFeedTitle, videoFeedData.getTitle());
		
		HashMap<String, String> params = new HashMap<String, String>();

		// One params map serves both the count text and the "show all" text, so both show the same
		// formatted number.
		params.put("number", LocalizationManager.getInstance().formatNumber(videoFeedData.getFeedVideosNumber()));

		setValueIfNotEmpty(videoHeader.videoFeedVideosNumber,
				LocalizationManager.getInstance().getTranslatedString("HtmlTextVideoChannelItemsCount", params));
		
		// Set directly rather than through setValueIfNotEmpty, so the label is always overwritten.
		videoHeader.videoFeedSeeMore.setText(LocalizationManager
				.getInstance().getTranslatedString(
						"HtmlTextVideoShowAllChannelItems", params));
		
		videoHeader.videoFeedSeeMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The feed is looked up in mIndexMap when the click happens, and it is made active
				// before the selection callback runs.
				mVideoController.setActiveFeed(mIndexMap.get(position));
				mVideoController.onVideoFeedSelected(getActivity(), mIndexMap.get(position));
			}
		});
	}

	@Override
	public void setFeedAdapter(VideoMultiPaneViewHolder holder, LayoutInflater inflater,
			ViewFlipper emptyContainer, TwoWayGridView twoWayGridView) {
		// The adapter calls back into this fragment's getRowViewTypesMap, processNewRowType and
		// bindRow for the items of holder.feedGridView.
		holder.feedsAdapter = new AdapterController<IVideoPageData.IVideoFeedItemData>(inflater, holder.feedGridView, emptyContainer, this, false);		
	}

	@Override
	public Map<Integer, Pair<Integer, Integer>> getRowViewTypesMap() {

		Map<Integer, Pair<Integer, Integer>> result = new HashMap<Integer, Pair<Integer, Integer>>();

		// Tablet card layouts, in normal and right-to-left form, under row type 0.
		result.put(0, new Pair<Integer, Integer>(R.layout.video_page_grid_item_tablet,
				R.layout.video_page_grid_item_tablet_rtl));

		return result;
	}

	@Override
	public void processNewRowType(View row, int type) {

		// Unlike the single-grid holder, this one has no description view.
		VideoViewHolder videoViewHolder = new VideoViewHolder();
		
		videoViewHolder.videoImage = (ImageView) row.findViewById(R.id.image);
		videoViewHolder.title = (TextView) row.findViewById(R.id.title);
		videoViewHolder.numberOfViews = (TextView) row
				.findViewById(R.id.count);
		videoViewHolder.time = (TextView) row.findViewById(R.id.time);
		videoViewHolder.videoDuration = (TextView) row
				.findViewById(R.id.duration);
		videoViewHolder.videoImage.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.video_image_placeholder));
		videoViewHolder.mQuery = new AQuery(row);

		row.setTag(VIEW_HOLDER_TAG, videoViewHolder);
	}

	@Override
	public void bindRow(View row, int type, IVideoPageData.IVideoFeedItemData object,
			int position, ViewGroup parent) {
		// No height or weight changes happen here; sizes come from the tablet layout alone.
		VideoViewHolder videoViewHolder = (VideoViewHolder) row
				.getTag(VIEW_HOLDER_TAG);

		if (!Utils.Strings.isBlankString(object.getVideoImage()))
			videoViewHolder.mQuery.id(videoViewHolder.videoImage).image(
					object.getVideoImage(), false, true, 0, 0, null,
					AQuery.FADE_IN_NETWORK);

		setValueIfNotEmpty(videoViewHolder.title, object.getVideoTitle());

		LocalizationManager lm = LocalizationManager.getInstance();
		
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("number", lm.formatNumber(object.getNumberOfViews()));

		setValueIfNotEmpty(videoViewHolder.numberOfViews,
				lm.getTranslatedString("HtmlTextYoutubeViewsCount", params));

		setValueIfNotEmpty(videoViewHolder.time,
				"\u00B7  " + Utils.DateTime.toTimeAgo(object.getVideoTime()));

		setValueIfNotEmpty(videoViewHolder.videoDuration,
				object.getVideoDuration());
	}

	@Override
	public void onItemClicked(int rowPosition, TwoWayAdapterView<?> av, View row, int position, long id) {
		
		// rowPosition picks the feed and position picks the item inside it. The feed is made
		// active first so the item position refers to that feed.
		mVideoController.setActiveFeed(mIndexMap.get(rowPosition));
		mVideoController.onVideoItemSelected(getActivity(), position);
	}

	private static class VideoFeedHeader {
		TextView videoFeedTitle;
		TextView videoFeedVideosNumber;
		TextView videoFeedSeeMore;
	}

	/**
	 * Protected, so subclasses can reuse the same row holder.
	 */
	protected static class VideoViewHolder {
		ImageView videoImage;
		TextView title;
		TextView numberOfViews;
		TextView time;
		TextView videoDuration;
		AQuery mQuery;
	}
}
