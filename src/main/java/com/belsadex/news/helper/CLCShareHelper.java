/*
 * Drives a sliding share panel with four targets: Google Plus, Facebook, Twitter and the system
 * chooser. Callers supply the title, link, category and country through setters before the panel
 * is used, and onShareItemClick toggles the panel in or out. Each target builds the same share
 * text from the title and link. Every target except the chooser logs an analytics event first.
 * Facebook and Twitter are reached by searching the installed handlers of a plain text share. When
 * a specific app can't be reached, a dialog names it and its OK button opens the system chooser
 * instead.
 */
package com.belsadex.news.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;

import java.util.List;

public class CLCShareHelper implements View.OnClickListener {

    /**
     * Slide-in time in milliseconds for the share container.
     */
    private static final int ANIMATION_DURATION = 400;
    /**
     * These codes pick the target app in shareCustomApp and the app name shown by
     * showSocialShareFailed. SHARE_GOOGLE_PLUS is used only for the dialog.
     */
    private final int SHARE_FB = 0;
    private final int SHARE_TWITTER = 1;
    private final int SHARE_GOOGLE_PLUS = 2;
    /**
     * True while the panel is shown; onShareItemClick uses it to decide between showing and
     * hiding.
     */
    private boolean isShowShareAnimation;
    private String mShareTitle;
    private String mShareLink;
    private Activity mActivity;
    private Context mContext;
    private RelativeLayout mLytShare;
    private RelativeLayout mLytShareContainer;
    private LinearLayout mLytGooglePlus;
    private LinearLayout mLytFacebook;
    private LinearLayout mLytTwitter;
    private LinearLayout mLytMore;
    private ObjectAnimator mObjectAnimator;
    private String mShareCategory;
    private String mSelectedCountry;

    /**
     * Every share view is looked up in the activity here, so its layout must contain share_lyt and
     * all four target containers before construction.
     */
    public CLCShareHelper(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        initUI();
    }

    private void initUI() {
        mLytShare = (RelativeLayout) mActivity.findViewById(R.id.share_lyt);
        mLytShare.setOnClickListener(this);
        mLytShareContainer = (RelativeLayout) mActivity.findViewById(R.id.share_lyt_container);
        mLytGooglePlus = (LinearLayout) mActivity.findViewById(R.id.share_google_plus_container);
        mLytGooglePlus.setOnClickListener(this);
        mLytFacebook = (LinearLayout) mActivity.findViewById(R.id.share_fb_container);
        mLytFacebook.setOnClickListener(this);
        mLytTwitter = (LinearLayout) mActivity.findViewById(R.id.share_twitter_container);
        mLytTwitter.setOnClickListener(this);
        mLytMore = (LinearLayout) mActivity.findViewById(R.id.share_more_container);
        mLytMore.setOnClickListener(this);

    }

    /**
     * Slides the container up from its own height to zero translation. If it hasn't been laid out
     * yet (height 0), it is measured first. For example, a 300 px container starts 300 px below
     * its final place.
     */
    private void startShareAnimation() {
        if (mLytShare == null) return;
        int height;
        if (mLytShareContainer.getHeight() > 0) {
            height = mLytShareContainer.getHeight();
        } else {
            AppUtils.measureView(mLytShareContainer);
            height = mLytShareContainer.getMeasuredHeight();
        }
        mObjectAnimator = ObjectAnimator.ofFloat(mLytShareContainer, "translationY", height, 0);
        mObjectAnimator.setDuration(ANIMATION_DURATION);
        // Made visible before the animator starts, so the first frames of the slide can be seen.
        mLytShare.setVisibility(View.VISIBLE);
        mObjectAnimator.start();
        isShowShareAnimation = true;
    }

    /**
     * Cancels a running slide first, so no animation keeps moving the container after it is
     * hidden.
     */
    private void hideShareAnimation() {
        if (mLytShare == null) return;
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
        }
        mLytShare.setVisibility(View.INVISIBLE);
        isShowShareAnimation = false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the share_lyt backdrop hides the panel. The "more" option sends no analytics
        // event; the other targets log one before sharing.
        switch (v.getId()) {

            case R.id.share_lyt:
                hideShareAnimation();
                break;
            case R.id.share_google_plus_container:
            	CLCGAManager.sendEventWithCDShare(PageConstants.sharePage, mShareCategory, "share", "google plus", mShareTitle, mSelectedCountry);
                shareGooglePlus();
                break;
            case R.id.share_fb_container:
            	CLCGAManager.sendEventWithCDShare(PageConstants.sharePage, mShareCategory, "share", "facebook", mShareTitle, mSelectedCountry);
                shareCustomApp(SHARE_FB);
                break;
            case R.id.share_twitter_container:
            	CLCGAManager.sendEventWithCDShare(PageConstants.sharePage, mShareCategory, "share", "twitter", mShareTitle, mSelectedCountry);
                shareCustomApp(SHARE_TWITTER);
                break;
            case R.id.share_more_container:
                shareAll();
                break;
        }
    }

    /**
     * Shows the panel if it is hidden, and hides it otherwise.
     */
    public void onShareItemClick() {
        if (!isShowShareAnimation) {
            startShareAnimation();
        } else {
            hideShareAnimation();
        }
    }

    public void setmShareLink(String pShareLink) {
        this.mShareLink = pShareLink;
    }

    public void setmShareTitle(String pShareTitle) {
        this.mShareTitle = pShareTitle;

    }

    private void shareAll() {
        try {
            hideShareAnimation();
            String sharelink = null;
            // Joins title and link with a newline when both are set; otherwise it uses the link
            // alone. Nothing is shared when both are empty.
            if (!TextUtils.isEmpty(mShareTitle) || !TextUtils.isEmpty(mShareLink)) {
                if (!TextUtils.isEmpty(mShareTitle) && !TextUtils.isEmpty(mShareLink)) {
                    sharelink = mShareTitle + "\n" + mShareLink;
                } else if (!TextUtils.isEmpty(mShareLink)) {
                    sharelink = mShareLink;
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.daily_nation_label));
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharelink);
                sendIntent.setType("text/plain");
                // The chooser offers every handler of a plain text send, so this path needs no
                // particular app installed.
                mActivity.startActivity(Intent.createChooser(sendIntent,
                        mActivity.getString(R.string.share_via)));
            } else {
                return;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Targets the Google Plus app by its package. If that app is missing, starting the intent
     * throws ActivityNotFoundException, and the catch shows the failure dialog.
     */
    private void shareGooglePlus() {

        try {
            hideShareAnimation();
            String sharelink = null;
            if (!TextUtils.isEmpty(mShareTitle) || !TextUtils.isEmpty(mShareLink)) {
                if (!TextUtils.isEmpty(mShareTitle) && !TextUtils.isEmpty(mShareLink)) {
                    sharelink = mShareTitle + "\n" + mShareLink;
                } else if (!TextUtils.isEmpty(mShareLink)) {
                    sharelink = mShareLink;
                }

                Intent shareIntent;
                shareIntent = ShareCompat.IntentBuilder.from(mActivity).setText(sharelink).setType(
                        "text/plain").getIntent().setPackage(
                        "com.google.android.apps.plus");

                mActivity.startActivityForResult(shareIntent, 0);
            } else {
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            showSocialShareFailed(SHARE_GOOGLE_PLUS);
        }
    }

    /**
     * The panel is hidden only after a matching app has been started.
     */
    private void shareCustomApp(int appName) {

        try {
            String sharelink = null;
            if (TextUtils.isEmpty(mShareTitle) && TextUtils.isEmpty(mShareLink)) {
                return;
            }
            if (!TextUtils.isEmpty(mShareTitle) && !TextUtils.isEmpty(mShareLink)) {
                sharelink = mShareTitle + "\n" + mShareLink;
            } else if (!TextUtils.isEmpty(mShareLink)) {
                sharelink = mShareLink;

            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mActivity.getString(R.string.daily_nation_label));
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharelink);
            // Lists every activity that accepts this text share. The loop below starts the first
            // one whose activity class name contains the chosen string.
            List<ResolveInfo> resInfo =
                    mActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
            String shareAppPackageName = "";
            if (appName == SHARE_FB) {
                shareAppPackageName = "com.facebook.composer";
            } else if (appName == SHARE_TWITTER) {
                shareAppPackageName = "com.twitter.android";
            }
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.name.contains(shareAppPackageName)) {
                    ActivityInfo activity = info.activityInfo;
                    ComponentName name =
                            new ComponentName(activity.applicationInfo.packageName, activity.name);
                    // Setting the component makes the intent explicit, so it opens that activity
                    // directly with no chooser.
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setComponent(name);
                    mActivity.startActivity(shareIntent);
                    hideShareAnimation();
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            showSocialShareFailed(appName);
            return;
        }
        // Reached when no matching app was found.
        showSocialShareFailed(appName);
    }

    /**
     * Any code other than SHARE_FB or SHARE_GOOGLE_PLUS is shown as Twitter. The message includes
     * the app name and the share category.
     */
    private void showSocialShareFailed(int appName) {
        String nameofApp;
        if (appName == SHARE_FB) {
            nameofApp = "Facebook";
        } else if (appName == SHARE_GOOGLE_PLUS) {
            nameofApp = "Google Plus";
        } else {
            nameofApp = "Twitter";
        }
        AlertDialog.Builder dialog;
        // The Holo light theme is requested from Honeycomb up; older releases get the default
        // builder.
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new AlertDialog.Builder(mActivity,
                    AlertDialog.THEME_HOLO_LIGHT);
        } else {
            dialog = new AlertDialog.Builder(mActivity);
        }

        // The dialog can't be cancelled, so OK is the only way to dismiss it, and OK falls back to
        // the system chooser through shareAll.
        dialog.setTitle(mActivity.getString(R.string.dn_uh))
                .setMessage(String.format(mActivity.getString(R.string.dn_app_not_installed), nameofApp, mShareCategory))
                .setCancelable(false).setPositiveButton(mActivity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        shareAll();
                    }
                });
        dialog.show();
    }

	/**
	 * The category goes into each analytics event and into the failure message, so it should be
	 * set before the panel is used.
	 */
	public void setShareCategory(final String pShareCategory) {
		mShareCategory = pShareCategory;
	}
	
	public void setmSelectedCountry(String mSelectedCountry) {
        this.mSelectedCountry = mSelectedCountry;
    }

}
