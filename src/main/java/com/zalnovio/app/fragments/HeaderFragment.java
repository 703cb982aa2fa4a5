/*
 * Keeps the shown page's actions and turns them into action bar items that are always shown. Pages
 * change the list through IPageEnvironment, and each change asks the activity to rebuild its
 * options menu so the bar matches the list. A tap is matched back to its action by item id.
 */
package com.zalnovio.app.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zalnovio.app.LocalizationManager;
import com.zalnovio.app.pages.IPageEnvironment.Action;

import java.util.ArrayList;
import java.util.List;

/** Shows the shown page's actions in the action bar. */
public class HeaderFragment extends Fragment {

	private final List<Action> mActions = new ArrayList<Action>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the framework never calls this fragment's onCreateOptionsMenu or
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	public void addAction(Action action) {
		mActions.add(action);
		invalidateOptionsMenu();
	}

	public void emptyActions() {
		mActions.clear();
		invalidateOptionsMenu();
	}

	private void invalidateOptionsMenu() {
		// Actions can arrive before the fragment is attached; they are kept in the list and appear
		// the next time the menu is built.
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		for (Action action : mActions) {
			// Default group, not the activity's page group, so the activity passes these taps on
			// to this fragment. The title is a translation key, looked up at each menu build.
			menu.add(Menu.NONE, action.getActionId(), Menu.NONE,
					LocalizationManager.getInstance().getTranslatedString(action.getActionTitle(), null))
					.setIcon(action.getActionIcon())
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		for (Action action : mActions) {
			// The first action with a matching id wins, so actions that share an id never reach
			// the later ones; false lets other handlers take the item.
			if (action.getActionId() == item.getItemId()) {
				action.getActionResponder().onActionPressed(action);
				return true;
			}
		}
		return false;
	}
}
