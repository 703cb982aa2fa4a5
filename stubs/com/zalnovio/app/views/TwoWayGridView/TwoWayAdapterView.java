// Stand-in for the two-way grid library, which no registry serves: only what the app calls.
package com.zalnovio.app.views.TwoWayGridView;

import android.widget.Adapter;

public interface TwoWayAdapterView<T extends Adapter> {

	T getAdapter();
}
