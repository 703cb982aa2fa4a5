// Stand-in for the two-way grid library, which no registry serves: a plain GridView.
package com.zalnovio.app.views.TwoWayGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class TwoWayGridView extends GridView implements TwoWayAdapterView<ListAdapter> {

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
