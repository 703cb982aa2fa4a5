/*
 * Static helpers for converting dp to pixels at the system display density, testing for blank
 * strings and giving relative time text.
 */
package com.zalnovio.app;

import android.content.res.Resources;
import android.text.format.DateUtils;

public class Utils {

	public static class UI {
		public static int convertDpToPx(int dp) {
			// For example, 8 dp at density 1.5 gives 12 px.
			return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
		}
	}

	public static class Strings {
		public static boolean isBlankString(String value) {
			// null, "" and whitespace-only strings all count as blank.
			return value == null || value.trim().length() == 0;
		}
	}

	public static class DateTime {
		public static String toTimeAgo(long millis) {
			return DateUtils.getRelativeTimeSpanString(millis).toString();
		}
	}
}
