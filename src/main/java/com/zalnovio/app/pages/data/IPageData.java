/*
 * A read-only view of a page's content as an ordered list of feeds, each with a title and an
 * untyped list of items.
 */
package com.zalnovio.app.pages.data;

import java.util.List;

public interface IPageData {

	List<? extends IPageFeedData> getFeeds();

	interface IPageFeedData {
		String getTitle();

		List<?> getItems();
	}
}
