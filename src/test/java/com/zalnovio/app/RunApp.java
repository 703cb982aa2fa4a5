/*
 * Launches ConduitFragAct under Robolectric and prints its options menu titles. If the page
 * property is set, it selects that menu item, then walks the window's view tree, printing text and
 * web view URLs.
 */
package com.zalnovio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host and prints what the screen shows:
 * mvn -q test -Dtest=RunApp [-Dpage=N]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() {
		ConduitFragAct activity = Robolectric.setupActivity(ConduitFragAct.class);
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
		if (System.getProperty("page") != null) {
			// The page value is a zero-based menu index, so -Dpage=0 picks the first printed
			// title; a non-number or out-of-range index throws.
			activity.onOptionsItemSelected(menu.getItem(Integer.parseInt(System.getProperty("page"))));
			// Runs tasks queued on the main looper so the selected page's views exist before
			// printing.
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// Skips whole GONE subtrees; INVISIBLE views are still printed.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof WebView) {
			System.out.println("web view: " + shadowOf((WebView) view).getLastLoadedUrl());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
