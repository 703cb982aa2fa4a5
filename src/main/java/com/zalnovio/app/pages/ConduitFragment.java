/*
 * Base for page fragments. Whenever a page becomes visible, either by resuming while not hidden or
 * by being shown after being hidden, it clears the environment's actions, installs its back
 * listener and adds its own actions. Subclasses override getBackListener and buildActions; the
 * defaults give no listener and no actions.
 */
package com.zalnovio.app.pages;

import android.app.Fragment;
import android.widget.TextView;

import com.zalnovio.app.Utils;
import com.zalnovio.app.core.Injector;

/** A page: while it is shown, its actions and back listener are the environment's. */
public class ConduitFragment extends Fragment {

	protected IPageEnvironment.BackListener getBackListener() {
		return null;
	}

	protected void buildActions(IPageEnvironment pageEnvironment) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden pages also resume with the activity; skipping them keeps them from overwriting
		// the visible page's actions.
		if (!isHidden()) {
			attachToEnvironment();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			attachToEnvironment();
		}
	}

	private void attachToEnvironment() {
		IPageEnvironment pageEnvironment = (IPageEnvironment) Injector.getInstance().inject(IPageEnvironment.class);
		pageEnvironment.emptyActions();
		// A null listener clears the previous page's listener, so back falls through to the back
		// stack.
		pageEnvironment.setBackListener(getBackListener());
		buildActions(pageEnvironment);
	}

	protected void setValueIfNotEmpty(TextView view, String value) {
		// Blank values, including null and whitespace-only text, show as empty text.
		view.setText(Utils.Strings.isBlankString(value) ? "" : value);
	}
}
