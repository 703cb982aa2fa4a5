/*
 * Robolectric tests that build ConduitFragAct from the bundled app.json and drive it through its
 * options menu, feed rows, grids, web pages and back presses. They expect three pages titled
 * Videos, Website and Module: a video page with two feeds that have videos, a web page at the site
 * root with a Refresh action, and a module page. Each test makes its own activity with start, and
 * the helpers idle the main looper after a tap so that posted fragment commits have run before
 * anything is checked.
 */
package com.zalnovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovio.app.pages.webmodule.WebModuleFragment;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ConduitFragActTest {

	/**
	 * The address the web module is expected to load instead of a PDF link, with the PDF address
	 * as its url parameter.
	 */
	private static final String PDF_VIEWER = "https://docs.google.com/gview?embedded=true&url=https://www.zalnovio.invalid/a.pdf";

	private ActivityController<ConduitFragAct> mController;
	private ConduitFragAct mActivity;

	private void start() {
		mController = Robolectric.buildActivity(ConduitFragAct.class).setup();
		mActivity = mController.get();
	}

	private Menu menu() {
		return shadowOf(mActivity).getOptionsMenu();
	}

	private void select(int item) {
		// Uses onMenuItemSelected with the options panel feature, the same path a real menu tap
		// takes, so that both the activity's page items and HeaderFragment's actions are reached.
		mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().getItem(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup page(int index) {
		// Pages are children of the content view in the order they were added: index 0 is the
		// first page, and a page or feed grid added later follows it.
		return (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(index);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String started() {
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private GridView showAll(int row) {
		// Taps the row's show-all text, which should push that feed's grid as the next content
		// child.
		page(0).getChildAt(row).findViewById(R.id.see_more_button_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) page(1).findViewById(R.id.adapter_view);
	}

	private WebView webView(int page) {
		start();
		select(page);
		return (WebView) mActivity.findViewById(R.id.web_module_web_view);
	}

	// App start and shell

	@Test
	public void startShowsTheFirstPageAndListsEveryPage() {
		start();
		// Three page items and nothing else, because the video page adds no actions.
		assertEquals(3, menu().size());
		for (int i = 0; i < 3; i++) {
			assertEquals(new String[] { "Videos", "Website", "Module" }[i], menu().getItem(i).getTitle());
		}
		assertTrue(page(0) instanceof ListView);
	}

	@Test
	public void choosingAPageShowsItHidesTheOtherAndSwapsTheActions() {
		start();
		select(1);
		assertEquals(View.GONE, page(0).getVisibility());
		assertEquals(View.VISIBLE, page(1).getVisibility());
		// Refresh follows the three page items; going back to page 0 removes it, and showing page
		// 1 again brings it back.
		assertEquals("Refresh", menu().getItem(3).getTitle().toString());
		select(0);
		assertEquals(View.VISIBLE, page(0).getVisibility());
		assertEquals(View.GONE, page(1).getVisibility());
		assertEquals(3, menu().size());
		select(1);
		assertEquals(4, menu().size());
	}

	// Video page

	@Test
	public void feedListHasARowPerFeedWithVideos() {
		start();
		ListView list = (ListView) page(0);
		// Only feeds with items get a row, so two rows appear here.
		assertEquals(2, list.getCount());
		View row = list.getChildAt(1);
		assertEquals("Sports 2 videos Show all 2", text(row, R.id.video_feed_title) + " "
				+ text(row, R.id.video_feed_videos_number) + " " + text(row, R.id.see_more_button_text));
		View video = ((GridView) list.getChildAt(0).findViewById(R.id.adapter_view)).getChildAt(1);
		assertEquals("Evening news 89 views 12:04", text(video, R.id.title) + " " + text(video, R.id.count) + " "
				+ text(video, R.id.duration));
		// The time text begins with a middle dot and two spaces, which separate it from the view
		// count.
		assertTrue(text(video, R.id.time).startsWith("\u00B7  "));
		assertTrue(video.findViewById(R.id.image).getBackground() != null);
	}

	@Test
	public void showAllOpensTheFeedsGridAndBackReturns() {
		start();
		GridView grid = showAll(1);
		assertEquals(View.GONE, page(0).getVisibility());
		assertEquals(2, grid.getCount());
		// The first back pops the grid and shows the list again; the second finds nothing to pop,
		// so the activity finishes.
		mActivity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(0).getVisibility());
		assertFalse(mActivity.isFinishing());
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void gridColumnsAndDescriptionFollowTheScreen() {
		// Expected columns for each screen: portrait 1, landscape 2, wide portrait 3, wide
		// landscape 5; descriptions show only on the wide screens.
		String[] qualifiers = { "port", "land", "sw600dp-port", "sw600dp-land" };
		int[] columns = { 1, 2, 3, 5 };
		for (int i = 0; i < qualifiers.length; i++) {
			RuntimeEnvironment.setQualifiers(qualifiers[i]);
			start();
			GridView grid = showAll(0);
			assertEquals(qualifiers[i], columns[i], grid.getNumColumns());
			assertEquals(qualifiers[i], i < 2 ? View.GONE : View.VISIBLE,
					grid.getChildAt(0).findViewById(R.id.description).getVisibility());
		}
		// "+port" keeps the sw600dp qualifier from the last loop step, so the open grid goes from
		// 5 columns to 3.
		RuntimeEnvironment.setQualifiers("+port");
		mController.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((GridView) page(1).findViewById(R.id.adapter_view)).getNumColumns());
	}

	@Config(qualifiers = "ar")
	@Test
	public void rightToLeftLocaleUsesTheRtlRows() {
		start();
		// In a right-to-left locale, rows use the second layout of the pair, which this test tells
		// apart by its FrameLayout root.
		assertTrue(showAll(0).getChildAt(0) instanceof FrameLayout);
	}

	@Test
	public void tappingAVideoOpensItsUrlFromItsFeed() {
		start();
		GridView feedGrid = (GridView) page(0).getChildAt(1).findViewById(R.id.adapter_view);
		// A grid inside the feed list opens the tapped video from its own feed, and so does a
		// pushed feed grid, whose tapped cell then stays checked through single choice.
		feedGrid.performItemClick(feedGrid.getChildAt(1), 1, 1);
		assertEquals("https://video.zalnovio.invalid/final", started());
		GridView grid = showAll(0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("https://video.zalnovio.invalid/evening", started());
		assertTrue(((Checkable) grid.getChildAt(1)).isChecked());
	}

	// Web pages

	@Test
	public void nativePageLoadsOpensStoreLinksAndDownloadsAndRefreshes() {
		WebView web = webView(1);
		ShadowWebView shadow = shadowOf(web);
		// Checks, in order: the root loads; the view shows and the progress bar hides when loading
		// finishes; a PDF link is wrapped in the viewer address; store links and downloads leave
		// as ACTION_VIEW intents; and the Refresh item reloads once.
		assertEquals("https://www.zalnovio.invalid/", shadow.getLastLoadedUrl());
		WebViewClient client = shadow.getWebViewClient();
		client.onPageFinished(web, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, mActivity.findViewById(R.id.web_module_progress_bar).getVisibility());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.zalnovio.invalid/a.pdf"));
		assertEquals(PDF_VIEWER, shadow.getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=app"));
		assertEquals("market://details?id=app", started());
		shadow.getDownloadListener().onDownloadStart("https://www.zalnovio.invalid/a.zip", "", "", "", 1);
		assertEquals("https://www.zalnovio.invalid/a.zip", started());
		mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().getItem(3));
		assertEquals(1, shadow.getReloadInvocations());
	}

	@Test
	public void pdfAddressIsWrappedOnceWhenTheViewIsMadeAgain() {
		start();
		// Detaching and attaching makes the view again; the PDF must be wrapped exactly once, not
		// wrapped a second time around an address that is already wrapped.
		WebModuleFragment pdf = WebModuleFragment.createFragment("https://www.zalnovio.invalid/a.pdf", null);
		mActivity.getFragmentManager().beginTransaction().add(pdf, null).commitNow();
		mActivity.getFragmentManager().beginTransaction().detach(pdf).commitNow();
		mActivity.getFragmentManager().beginTransaction().attach(pdf).commitNow();
		assertEquals(PDF_VIEWER, shadowOf((WebView) pdf.getView().findViewById(R.id.web_module_web_view)).getLastLoadedUrl());
	}

	@Test
	public void backWalksTheWebHistoryThenLeaves() {
		ShadowWebView shadow = shadowOf(webView(1));
		// With two history entries, the first back is spent on the web history and the second
		// finishes the activity.
		shadow.pushEntryToHistory("https://www.zalnovio.invalid/");
		shadow.pushEntryToHistory("https://www.zalnovio.invalid/next");
		mActivity.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(mActivity.isFinishing());
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void modulePageInjectsThePhoneGapScriptAndIsDestroyed() {
		WebView web = webView(2);
		assertTrue(web instanceof CordovaWebView);
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		// After loading finishes, the module page runs a javascript: URL with this prefix; back
		// finishes the activity even with history present, and destroying the activity leaves the
		// view on about:blank.
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:var _nativeReady=true;"));
		shadow.pushEntryToHistory("https://module.zalnovio.invalid/");
		shadow.pushEntryToHistory("https://module.zalnovio.invalid/next");
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
		mController.pause().stop().destroy();
		assertEquals("about:blank", shadow.getLastLoadedUrl());
	}
}
