/*
 * The contract between pages and the screen that hosts them: a page can add header actions, clear
 * them, and set the listener that sees back presses first. Action is a value built through its
 * Builder; its title is a translation key, and its responder receives the action itself when it is
 * tapped.
 */
package com.zalnovio.app.pages;

public interface IPageEnvironment {

	void addAction(Action action);

	void emptyActions();

	void setBackListener(BackListener backListener);

	interface BackListener {
		/**
		 * ConduitFragAct calls handleBackPressed only after this returns true, and then does no
		 * other back handling for that press.
		 */
		boolean hasBackAction();

		boolean handleBackPressed();
	}

	class Action {

		public interface ActionResponder {
			void onActionPressed(Action action);
		}

		private int mActionIcon;
		private String mActionTitle;
		private int mActionPriority;
		private int mActionId;
		private ActionResponder mActionResponder;

		public int getActionIcon() {
			return mActionIcon;
		}

		public String getActionTitle() {
			return mActionTitle;
		}

		public int getActionId() {
			return mActionId;
		}

		public ActionResponder getActionResponder() {
			return mActionResponder;
		}

		public static class Builder {

			/**
			 * The Builder fills one Action, and build returns that same instance, so setters
			 * called after build still change it.
			 */
			private final Action mAction = new Action();

			public Builder setActionIcon(int icon) {
				mAction.mActionIcon = icon;
				return this;
			}

			/**
			 * Takes a translation key, not display text; HeaderFragment translates it.
			 */
			public Builder setActionTitle(String titleKey) {
				mAction.mActionTitle = titleKey;
				return this;
			}

			public Builder setActionPriority(int priority) {
				mAction.mActionPriority = priority;
				return this;
			}

			public Builder setActionId(int id) {
				mAction.mActionId = id;
				return this;
			}

			public Builder setActionResponder(ActionResponder responder) {
				mAction.mActionResponder = responder;
				return this;
			}

			public Action build() {
				return mAction;
			}
		}
	}
}
