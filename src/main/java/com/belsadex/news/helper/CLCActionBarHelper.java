/*
 * Keeps up to two icon menu views for an action bar activity. Each initializer stores its view
 * along with the activity and an action id, hides the view, and makes the activity its click
 * listener. The remaining methods later change a stored view's image or visibility, and do nothing
 * while that view is null.
 */
package com.belsadex.news.helper;

import android.support.v7.app.ActionBar;
import android.view.View;

import com.belsadex.news.activity.CLCActionbarBaseActivity;
import com.belsadex.news.widget.IconMenuView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;

public class CLCActionBarHelper {

	private CLCActionbarBaseActivity mActivity;

	private IconMenuView mIconMenuView;
	private IconMenuView mTickIconMenuView;
	private int mGridUnit;
	private int mWidgetPadding;
	/**
	 * Both views share this field. Each initialize call overwrites it, so later visibility changes
	 * use the id from whichever initializer ran last.
	 */
	private int mActionId;

	/**
	 * Must run before setIconMenuImageResource, which does nothing until a view is stored. The
	 * view starts as GONE.
	 */
	public void initializeIconMenuView(CLCActionbarBaseActivity activity, IconMenuView iconMenuview, int actionId) {
		mIconMenuView = iconMenuview;
		mActivity = activity;
		mActionId = actionId;

		int gridUnit = DateLogger.getGridUnit(mActivity);

		mIconMenuView.setIconMenuVisibility(View.GONE, mActionId);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

		lp.height = gridUnit * 1;

		iconMenuview.setIconMenuViewClickListener(mActivity);
	}

	public void initializeTickIconMenuView(CLCActionbarBaseActivity activity, IconMenuView iconMenuview, int actionId) {
		mTickIconMenuView = iconMenuview;
		mActivity = activity;
		mActionId = actionId;

		int gridUnit = DateLogger.getGridUnit(mActivity);

		mTickIconMenuView.setIconMenuVisibility(View.GONE, mActionId);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

		lp.height = gridUnit * 1;

		iconMenuview.setIconMenuViewClickListener(mActivity);
	}

	public void setIconMenuImageResource(int resID) {
		// Skips the update when the activity is finishing or no view has been stored yet.
		if (mActivity == null || mActivity.isFinishing() || mIconMenuView == null) return;
		mIconMenuView.setImageIconResource(resID);
	}

	public void setIconMenuVisibility(int visibility) {
		if (mTickIconMenuView != null) {
			mTickIconMenuView.setIconMenuVisibility(visibility, mActionId);
		}
	}

	public void setTickIconMenuVisibility(int visibility) {
		if (mIconMenuView != null) {
			mIconMenuView.setIconMenuVisibility(visibility, mActionId);
		}
	}

}
