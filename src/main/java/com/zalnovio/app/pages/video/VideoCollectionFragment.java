/*
 * Shows video feed items as a grid of cards. The base collection fragment inflates the layout from
 * getStubId and takes the single row layout pair from getRowViewTypesMap. It calls
 * processNewRowType once for each newly inflated row, which caches that row's child views in a
 * holder stored under VIEW_HOLDER_TAG, and calls bindRow each time a row is filled with an item.
 * Column count and card heights follow the device orientation and mIsMultiPane, and only in
 * multi-pane mode does a card show its description.
 */
package com.zalnovio.app.pages.video;

import android.content.res.Configuration;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalnovio.app.LocalizationManager;
import com.zalnovio.app.R;
import com.zalnovio.app.Utils;
import com.zalnovio.app.pages.generic.BaseCollectionFragment;
import com.zalnovio.app.pages.generic.IFragmentListController;
import com.zalnovio.app.pages.video.data.IVideoPageData;
import com.zalnovio.app.views.CheckedLinearLayout;
import com.zalnovio.app.views.TwoWayGridView.TwoWayGridView;

import java.util.HashMap;
import java.util.Map;

public class VideoCollectionFragment extends
		BaseCollectionFragment<IVideoPageData.IVideoFeedItemData> {

	public VideoCollectionFragment(IFragmentListController fragmentController) {
		super(fragmentController);
	}

	@Override
	protected int getStubId() {
		return R.layout.feed_display_grid;
	}

	@Override
	protected void configureAdapterView(ViewGroup av, Configuration config) {
		// The base setup runs first, so the padding and column count set below are applied on top
		// of it.
		super.configureAdapterView(av, config);

		// The passed view may not be the grid itself, so the view with id adapter_view under the
		// fragment root is tried next; if neither is a TwoWayGridView, nothing more is changed.
		TwoWayGridView grid = null;

		if (av instanceof TwoWayGridView){
			grid = (TwoWayGridView) av;
		}
		else{
			View adapterView = getView().findViewById(R.id.adapter_view);
			if (adapterView instanceof TwoWayGridView){
				grid = (TwoWayGridView) adapterView;
			}				
		}

		if (grid != null) {
			// The grid gets 6dp of padding on the left and right only, with none at the top or
			// bottom.
			int padding = Utils.UI.convertDpToPx(6);
			grid.setPadding(padding, 0, padding, 0);

			// Portrait gives 3 columns in multi-pane mode and 1 otherwise; landscape gives 5 or 2.
			// Any other orientation value leaves the column count unchanged.
			switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				if(mIsMultiPane)
					grid.setNumColumns(3);
				else
					grid.setNumColumns(1);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if(mIsMultiPane)
					grid.setNumColumns(5);				
				else
					grid.setNumColumns(2);
			}
		}
	}

	/**
	 * Left empty; bindRow reads the current configuration itself on every bind.
	 */
	@Override
	public void setConfiguration(Configuration config) {
	}

	@Override
	public Map<Integer, Pair<Integer, Integer>> getRowViewTypesMap() {

		Map<Integer, Pair<Integer, Integer>> result = new HashMap<Integer, Pair<Integer, Integer>>();

		// Type 0 is the only row type; its pair holds the card layout and its right-to-left
		// variant.
		result.put(0, new Pair<Integer, Integer>(R.layout.video_page_grid_item,
				R.layout.video_page_grid_item_rtl));

		return result;
	}

	@Override
	public void processNewRowType(View row, int type) {
		// The placeholder background is set once here, so it shows behind the image until a
		// download replaces it.
		VideoViewHolder videoViewHolder = new VideoViewHolder();

		videoViewHolder.videoImage = (ImageView) row.findViewById(R.id.image);
		videoViewHolder.title = (TextView) row.findViewById(R.id.title);
		videoViewHolder.description = (TextView) row
				.findViewById(R.id.description);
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

		// The holder must have been stored by processNewRowType for this row.
		VideoViewHolder videoViewHolder = (VideoViewHolder) row
				.getTag(VIEW_HOLDER_TAG);

		LinearLayout.LayoutParams titleParams = null;
		CheckedLinearLayout videoListItemRoot;
		ViewGroup.LayoutParams videoListItemRootParams;
		
		// Heights are reapplied on every bind from the current orientation, so a recycled row
		// matches it; for any other orientation value the previous heights stay.
		Configuration config = getResources().getConfiguration();
		
		videoListItemRoot = (CheckedLinearLayout) row
				.findViewById(R.id.video_list_item_root);
		videoListItemRootParams = videoListItemRoot.getLayoutParams();

		ImageView videoImage = (ImageView) row.findViewById(R.id.image);
		ViewGroup.LayoutParams videoImageParams = videoImage.getLayoutParams();
		
		switch (config.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			videoListItemRootParams.height = (int) getResources().getDimension(
					R.dimen.video_item_layout_height_portrait);
			videoImageParams.height = (int) getResources().getDimension(
					R.dimen.video_image_view_height_portrait);

			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			videoListItemRootParams.height = (int) getResources().getDimension(
					R.dimen.video_item_layout_height_landscape);
			videoImageParams.height = (int) getResources().getDimension(
					R.dimen.video_image_view_height_landscape);

			break;
		}
		
		// A blank URL skips the load. The call turns off the memory cache, keeps the file cache,
		// passes no target width or fallback, and fades in only images fetched from the network.
		if (!Utils.Strings.isBlankString(object.getVideoImage()))
			videoViewHolder.mQuery.id(videoViewHolder.videoImage).image(
					object.getVideoImage(), false, true, 0, 0, null,
					AQuery.FADE_IN_NETWORK);

		setValueIfNotEmpty(videoViewHolder.title, object.getVideoTitle());
		
		titleParams = (LinearLayout.LayoutParams) videoViewHolder.title
				.getLayoutParams();
		// The weight is reset to 1 on every bind so the title takes the spare space. In multi-pane
		// mode it drops to 0 when a non-blank description is present, leaving that space to the
		// description. Single-pane hides the description and gives the title a 6dp bottom margin
		// instead.
		titleParams.weight = 1;
		
		if(mIsMultiPane){
			titleParams.setMargins(0, 0, 0, 0);
			videoViewHolder.description.setVisibility(View.VISIBLE);
			setValueIfNotEmpty(videoViewHolder.description,
					object.getVideoDescription());
			
			if(!Utils.Strings.isBlankString(object.getVideoDescription()))
				titleParams.weight = 0;	
		} else {
			videoViewHolder.description.setVisibility(View.GONE);
			titleParams.setMargins(0, 0, 0, Utils.UI.convertDpToPx(6));
		}

		LocalizationManager lm = LocalizationManager.getInstance();

		HashMap<String, String> params = new HashMap<String, String>();

		// The "number" parameter carries the locale-formatted view count into the translated
		// string.
		params.put("number", lm.formatNumber(object.getNumberOfViews()));

		setValueIfNotEmpty(videoViewHolder.numberOfViews,
				lm.getTranslatedString("HtmlTextYoutubeViewsCount", params));

		// A middle dot and two spaces separate the relative time from the view count before it.
		setValueIfNotEmpty(videoViewHolder.time,
				"\u00B7  " + Utils.DateTime.toTimeAgo(object.getVideoTime()));

		setValueIfNotEmpty(videoViewHolder.videoDuration,
				object.getVideoDuration());
	}

	/**
	 * Caches a row's child views and its AQuery between bindRow calls.
	 */
	private static class VideoViewHolder {
		ImageView videoImage;
		TextView title;
		TextView description;
		TextView numberOfViews;
		TextView time;
		TextView videoDuration;
		AQuery mQuery;
	}
}
