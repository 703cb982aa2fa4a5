/*
 * Reads the bundled app.json once at creation, hands its translations to LocalizationManager,
 * registers the activity in Injector as the IPageEnvironment that pages talk to, and shows page 0.
 * A page fragment is made the first time that page is chosen and is kept in mPageFragments, so
 * later switches only hide one fragment and show another. HeaderFragment turns the shown page's
 * actions into action bar items. A back press goes first to the shown page's BackListener, then to
 * the fragment back stack, and only then to the activity.
 */
package com.zalnovio.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zalnovio.app.core.Injector;
import com.zalnovio.app.fragments.HeaderFragment;
import com.zalnovio.app.pages.IPageEnvironment;
import com.zalnovio.app.pages.video.VideoController;
import com.zalnovio.app.pages.video.data.VideoPageData;
import com.zalnovio.app.pages.webmodule.WebModuleFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/** Shows one of the pages in res/raw/app.json at a time; the options menu lists them all. */
public class ConduitFragAct extends Activity implements IPageEnvironment {

	/**
	 * Marks the page-switching menu items so onOptionsItemSelected can tell them from page
	 * actions, whose items use the default group; each page item's id is its page index.
	 */
	private static final int PAGE_MENU_GROUP = 1;

	private HeaderFragment mHeaderFrag;
	private JSONArray mPages;
	private Fragment[] mPageFragments;
	/**
	 * Index of the visible page in mPageFragments, or -1 before the first showPage call, which is
	 * why showPage checks it before hiding anything.
	 */
	private int mShownPage = -1;
	private BackListener mBackListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject app;
		try {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// resource as one string; a malformed file stops creation with an
			// IllegalStateException.
			app = new JSONObject(new Scanner(getResources().openRawResource(R.raw.app), "UTF-8")
					.useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		LocalizationManager.getInstance().setTranslations(app.optJSONObject("translations"));
		// Registered before any page is added, because ConduitFragment looks the environment up
		// through Injector when a page resumes or is shown.
		Injector.getInstance().register(IPageEnvironment.class, this);
		mPages = app.optJSONArray("pages");
		mPageFragments = new Fragment[mPages.length()];
		mHeaderFrag = new HeaderFragment();
		// Added without a container view, so it shows nothing itself and only contributes options
		// menu items.
		getFragmentManager().beginTransaction().add(mHeaderFrag, "header").commit();
		showPage(0);
	}

	private void showPage(int index) {
		FragmentManager fragmentManager = getFragmentManager();
		// Pops any pushed screen, such as a feed grid that VideoController put on the back stack,
		// so the page being left comes back to its first screen.
		fragmentManager.popBackStackImmediate();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (mShownPage >= 0) {
			transaction.hide(mPageFragments[mShownPage]);
		}
		if (mPageFragments[index] == null) {
			JSONObject page = mPages.optJSONObject(index);
			// A page whose type is "video" gets VideoController's first fragment; any other type,
			// or no type, becomes a web module built from its url and moduleType.
			mPageFragments[index] = "video".equals(page.optString("type"))
					? new VideoController(new VideoPageData(page)).getFirstFragment()
					: WebModuleFragment.createFragment(page.optString("url"), page.optString("moduleType"));
			// Only a newly made fragment is added; a page seen before is shown again with its
			// state intact.
			transaction.add(android.R.id.content, mPageFragments[index]);
		} else {
			transaction.show(mPageFragments[index]);
		}
		mShownPage = index;
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < mPages.length(); i++) {
			menu.add(PAGE_MENU_GROUP, i, Menu.NONE, mPages.optJSONObject(i).optString("title"));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() == PAGE_MENU_GROUP) {
			showPage(item.getItemId());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Order of back handling: the page listener first, and only if it claims the press; then
		// one back stack entry; and the activity finishes only when both decline.
		if (mBackListener != null && mBackListener.hasBackAction()) {
			mBackListener.handleBackPressed();
		} else if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	public HeaderFragment getHeaderFrag() {
		return mHeaderFrag;
	}

	@Override
	public void addAction(Action action) {
		mHeaderFrag.addAction(action);
	}

	@Override
	public void emptyActions() {
		mHeaderFrag.emptyActions();
	}

	@Override
	public void setBackListener(BackListener backListener) {
		mBackListener = backListener;
	}
}
