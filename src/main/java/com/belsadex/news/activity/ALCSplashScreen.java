/*
 * Runs the launch screen. It decides whether the user must pick a country, has the presenter load
 * configuration for that country, then forwards to the main activity. The launch intent takes one
 * of two routes: push-notification extras, or a URI starting with "nationnews". A deep link whose
 * publication maps to a country other than the stored one brings up a switch dialog. Every route
 * ends in initialiseSplashImgView, which shows the country chooser when no country is stored and
 * otherwise calls loadConfigData. onCatalogUpdated then shows the topic chooser during first-time
 * setup or opens home directly, launching mHomeIntent with the extras gathered along the way.
 */
package com.belsadex.news.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCChooseTopicAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.awsUtils.CountrySwitchCallBack;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.news.presenter.CLCSplashPresenter;
import com.belsadex.news.utils.CLCSplashUtils;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.util.EncryptedPreferences;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.Realm;
import io.realm.RealmQuery;

public class ALCSplashScreen extends Activity implements View.OnClickListener,
        CLCChooseTopicAdapter.ILCCategoryClickListener {
    private RelativeLayout mSplashChooseCountryLyt;
    private RelativeLayout mSplashBackgroundLyt;
    private LatoTextView mNextButton;
    private RelativeLayout mSplashProgress;
    private CLCSplashPresenter mSplashPresenter;
    /**
     * Empty until one of the three country buttons is tapped; apiCallOnNextSelected ignores Next
     * while it is still empty.
     */
    private String mCountrySelected = "";
    private RelativeLayout mCountrySelectedLyt;
    private RelativeLayout mTopicChooseLyt;
    private ImageView mBlurImageView;
    private LatoTextView mPersonaliseNextBtn;
    private CLCChooseTopicAdapter mTopicSelectedAdapter;
    /**
     * Built in onCreate and passed as the target intent to every deep-link method, so extras from
     * all routes accumulate on this one intent before loadHomePage launches it.
     */
    private Intent mHomeIntent;
    private int mGridUnit;
    /**
     * Compared as a prefix of the whole URI string, not only against the parsed scheme.
     */
    private static final String SCHEME_TXT = "nationnews";
    /**
     * Written only by isValidCountryType. It holds the last recognised publication's country and
     * is read after that method has run.
     */
    private String mDeeplinkCountryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_splash_screen);
        mSplashPresenter = new CLCSplashPresenter(this);
        initUI();
        // Must exist before the routing below, because the notification and deep-link paths add
        // extras to it.
        mHomeIntent = new Intent(this, ALCMainActivity.class);
        // Opened from settings: the home screen is told that the country was switched.
        if(getIntent().hasExtra("is_from_setting")) {
            mHomeIntent.putExtra("is_from_setting",true);
            mHomeIntent.putExtra(AppConstants.countrySwitchedKey, true);
        }
        // Analytics only. The notification click is reported with its "topic" extra, or with an
        // empty label when there is none.
        if(getIntent() != null && getIntent().hasExtra(AppConstants.fromPushNotificationKey)) {
            if(getIntent().hasExtra("topic")) {
                String topic = getIntent().getStringExtra("topic");
                CLCGAManager.sendEventWithCD(PageConstants.notificationTrayPage, topic,
                        "Notification Click","", AppUtils.getCountryType(this));
            } else {
                CLCGAManager.sendEventWithCD(PageConstants.notificationTrayPage, "",
                        "Notification Click","", AppUtils.getCountryType(this));
            }
        }
        // A notification launch never checks the URI; every other launch goes through the
        // deep-link check, which falls back to the plain splash flow.
        if (getIntent().hasExtra(AppConstants.fromPushNotificationKey)) {
            initialiseNotificationData();
        } else {
            checkDeepLinkUrl(mHomeIntent);
        }
        // The Flurry call is wrapped so an analytics failure cannot stop the launch.
        try {
            FlurryAgent.logEvent("applaunch");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A notification carries a serialized deep-link item. It is honoured only when a country is
     * already stored; otherwise the user must choose a country first and the item is dropped.
     */
    private void initialiseNotificationData() {
        if(getIntent().hasExtra(AppConstants.deeplinkExtraKey)) {
            String country = new EncryptedPreferences(this).getString("country_type", "");
            if (!TextUtils.isEmpty(country)) {
                CLCDeepLinkHomeItem item = (CLCDeepLinkHomeItem) getIntent().getSerializableExtra(AppConstants.deeplinkExtraKey);
                validateDeeplinkItem(mHomeIntent, country, item);
            } else {
                initChooseCountry();
            }
        } else
            initChooseCountry();
    }

    private void initChooseCountry() {
        String country = new EncryptedPreferences(this).getString("country_type", "");
        AppUtils.log("TAG", "COUNTRY --"+country);

        initialiseSplashImgView(country);
    }

    /**
     * An empty country means first launch. The chooser appears after an 800 ms delay with the
     * spinner showing meanwhile. With a stored country, the chooser is hidden, the themed
     * background is set and configuration loads at once; onCatalogUpdated follows later.
     */
    private void initialiseSplashImgView(String country) {
        if (TextUtils.isEmpty(country)) {
            setmSplashProgress(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setmSplashProgress(false);
                    setLytPadding();
                    initialiseBlurImage(getResources().getDrawable(R.drawable.choose_lyt_splash));
                    findViewById(R.id.country_select).setVisibility(View.VISIBLE);
                    mSplashChooseCountryLyt.setVisibility(View.VISIBLE);
                }
            }, 800);
        } else {
            CLCThemeUtils.setSplashBackground(country, mSplashBackgroundLyt, this);
            mSplashProgress.setVisibility(View.VISIBLE);
            mSplashChooseCountryLyt.setVisibility(View.GONE);
            mSplashPresenter.loadConfigData(country);
        }
    }

    /**
     * Sizes the chooser in multiples of the grid unit, applied as pixel layout values. With a grid
     * unit of 20, each country button is 140 wide and about 44 high, since the int casts truncate
     * the fractional products.
     */
    private void setLytPadding() {
        mGridUnit = DateLogger.getGridUnit(this);
        AppUtils.log("TAG", "GRID-- UNIT--" + mGridUnit + "mGridUnit *7---" + (mGridUnit * 7)+"mGridUnit *2---" + (mGridUnit * 2));
        LatoTextView headerView = (LatoTextView) findViewById(R.id.header);
        int margin = (int) (mGridUnit * 2.5);
        AppUtils.log("TAG", "GRID-- margin---" + margin);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        headerParams.setMargins(0, (int) (mGridUnit * 2.4), 0, 0);
        headerView.setLayoutParams(headerParams);
        ImageView img = (ImageView) findViewById(R.id.icon);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
        params.setMargins(0, (int) (mGridUnit * 2.3), 0, (int) (mGridUnit * 2.2));
        img.setLayoutParams(params);
        LatoTextView chooseLyt = (LatoTextView) findViewById(R.id.choose_country_txt);
        chooseLyt.setPadding(0, 0, 0, mGridUnit);
        LatoTextView knyBtn = (LatoTextView) findViewById(R.id.btn_kenya);
        LinearLayout.LayoutParams knyBtnparams = (LinearLayout.LayoutParams) knyBtn.getLayoutParams();
        knyBtnparams.setMargins(0, 0, 0, mGridUnit);
        knyBtnparams.width = mGridUnit * 7;
        knyBtnparams.height = (int) (mGridUnit * 2.2);
        knyBtn.setLayoutParams(knyBtnparams);
        LatoTextView tzaBtn = (LatoTextView) findViewById(R.id.btn_tza);
        // This button's existing params are changed in place without setLayoutParams, so the new
        // size applies whenever the next layout pass happens.
        tzaBtn.getLayoutParams().width = mGridUnit * 7;
        tzaBtn.getLayoutParams().height = (int) (mGridUnit * 2.2);
        LatoTextView ugaBtn = (LatoTextView) findViewById(R.id.btn_uganda);
        LinearLayout.LayoutParams ugaBtnparams = (LinearLayout.LayoutParams) ugaBtn.getLayoutParams();
        ugaBtnparams.setMargins(0, mGridUnit, 0, 0);
        ugaBtnparams.width = mGridUnit * 7;
        ugaBtnparams.height =  (int) (mGridUnit * 2.2);
        ugaBtn.setLayoutParams(ugaBtnparams);

        RelativeLayout.LayoutParams nxtparams = (RelativeLayout.LayoutParams) mNextButton.getLayoutParams();
        nxtparams.height = (int) (mGridUnit * 2.4);
        mNextButton.setLayoutParams(nxtparams);

        RelativeLayout.LayoutParams personliseparams = (RelativeLayout.LayoutParams) mPersonaliseNextBtn.getLayoutParams();
        personliseparams.height = (int) (mGridUnit * 2.4);
        mPersonaliseNextBtn.setLayoutParams(personliseparams);

        LatoTextView chooseTopicHeader = (LatoTextView) findViewById(R.id.choose_topic_header_txt);
        chooseTopicHeader.setPadding(0, mGridUnit, 0, mGridUnit);

    }

    /**
     * finish() removes the splash from the back stack, so Back on the home screen does not return
     * here.
     */
    private void loadHomePage() {
        startActivity(mHomeIntent);
        finish();
    }

    private void checkDeepLinkUrl(Intent intent) {
        try {
            Uri data = getIntent().getData();
            // Deep links are only honoured with a stored country. Without one, the link is dropped
            // and the chooser is shown.
            if (data!= null && data.toString().startsWith(SCHEME_TXT)) {
                String country = new EncryptedPreferences(this).getString("country_type", "");
                if (!TextUtils.isEmpty(country)) {
                    CLCDeepLinkHomeItem homeItem =
                        mSplashPresenter.handleDeepLinking();
                    validateDeeplinkItem(intent, country, homeItem);
                }  else {
                    initChooseCountry();
                }
            } else {
                initChooseCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            initChooseCountry();
        }
    }

    /**
     * A null item falls back to the normal flow. An item with no country, or an unrecognised
     * publication name, is attached under the stored country. Only a recognised publication can
     * trigger a country switch.
     */
    private void validateDeeplinkItem(Intent intent, String country, CLCDeepLinkHomeItem homeItem) {
        if (homeItem != null) {
            if (TextUtils.isEmpty(homeItem.getCountryType())
                    || !isValidCountryType(homeItem.getCountryType())) {
                deeplinkDataItem(intent, homeItem, country);
            }  else {
                checkValidCountryType(intent, country, homeItem);
            }
        } else {
            initChooseCountry();
        }
    }

    /**
     * Relies on isValidCountryType having set mDeeplinkCountryType. For example, a stored "Kenya"
     * and a link naming the dailyMonitorName publication map to "Uganda", which differs, so the
     * switch dialog is shown.
     */
    private void checkValidCountryType(Intent intent, String country, CLCDeepLinkHomeItem homeItem) {
        if (!TextUtils.isEmpty(homeItem.getCountryType()) && isValidCountryType(homeItem.getCountryType())) {
            AppUtils.log("TAG", "is valid type ---"+homeItem.getCountryType());
            if (country.equalsIgnoreCase(mDeeplinkCountryType)) {
                deeplinkDataItem(intent, homeItem, country);
            } else {
                showCountrySwitchAlert(intent, homeItem, country);
            }
        } else {
            deeplinkDataItem(intent, homeItem, country);
        }
    }

    private void showCountrySwitchAlert(final Intent intent,
                                        final CLCDeepLinkHomeItem homeItem, final String country) {
        // No dialog is built once the activity is finishing, because showing a dialog on a
        // finishing activity can fail.
        if (!isFinishing()) {
        String countryTitle = AppUtils.capitalizeWords(homeItem.getCountryType());
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
        builder.setTitle(getString(R.string.country_switch_title, countryTitle))
                .setMessage(getString(R.string.country_switch_msg, countryTitle))
                .setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The switch order is: stop the radio, re-subscribe notification topics, store the
                // new country, flag the switch on the intents, close Realm, then load
                // configuration for the new country with the deep link attached.
                closeRadio();
                try {
                    dialog.cancel();
                setNotificationOnCountrySwitch(mDeeplinkCountryType);
                    AppUtils.setCountryType(ALCSplashScreen.this, mDeeplinkCountryType);
                    intent.putExtra("is_country_switched", true);
                    mHomeIntent.putExtra(AppConstants.countrySwitchedKey, true);
                    closeRealm();
                    deeplinkDataItem(intent, homeItem, mDeeplinkCountryType);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the deep link still opens, using the country passed in instead of
                    // the new one.
                    deeplinkDataItem(intent, homeItem, country);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Cancel keeps the current country and continues without attaching the deep-link
                // item.
                initialiseSplashImgView(country);
            }
        });
        builder.show();
        }
    }

    private void closeRealm() {
        try {
            Realm.getDefaultInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeRadio() {
        try {
            RadioUtils.cancelService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: topics from the old country are dropped before notifications are
     * re-enabled and the new country's topic is subscribed.
     */
    private void setNotificationOnCountrySwitch(String countryType) {
        CountrySwitchCallBack.unnSubscribeTopics(this);
        CountrySwitchCallBack.setNotificationEnable(this);
        CountrySwitchCallBack.subScribeCurrentCountryTopic(countryType, this);
    }

    /**
     * With a non-empty country this ends in loadConfigData, so the item reaches the home screen
     * through mHomeIntent once onCatalogUpdated fires.
     */
    private void deeplinkDataItem(Intent intent, CLCDeepLinkHomeItem homeItem, String country) {
        intent.putExtra(AppConstants.deeplinkExtraKey, homeItem);
        intent.putExtra("is_deeplink_url", true);
        initialiseSplashImgView(country);
    }

    // Maps a publication name to its country and stores it in mDeeplinkCountryType.
    private boolean isValidCountryType(String countryType) {
        // Matching ignores case. An unrecognised name returns false and leaves
        // mDeeplinkCountryType unchanged. Callers check for empty input first, so a null name
        // never reaches the comparisons.
        boolean isValid;
        if(countryType.equalsIgnoreCase(AppConstants.dailyNationName)) {
            isValid = true;
            mDeeplinkCountryType = "Kenya";
        } else if (countryType.equalsIgnoreCase(AppConstants.dailyMonitorName)) {
            isValid = true;
            mDeeplinkCountryType  = "Uganda";
        } else if (countryType.equalsIgnoreCase(AppConstants.theCitizenName)) {
            mDeeplinkCountryType  = "Tanzania";
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the spinner whenever the screen leaves view.
        mSplashProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cleanup is wrapped so that super.onDestroy() always runs, even if releasing the
        // presenter or backgrounds throws.
        try {
            AppUtils.log("TAG", "ACTIVITY DESTROYED----");
            mSplashPresenter.onDestroy();
            if (mSplashBackgroundLyt != null) {
                // setBackground exists only from API 16 (Jelly Bean); older devices need the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mSplashBackgroundLyt.setBackgroundDrawable(null);
                } else {
                    mSplashBackgroundLyt.setBackground(null);
                }
            }
            CLCSplashUtils.unbindDrawables(mSplashBackgroundLyt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Must run after setContentView and before anything that touches these views, since every
     * later method dereferences them.
     */
    private void initUI() {
        mSplashProgress = (RelativeLayout) findViewById(R.id.progress_bar);
        mSplashChooseCountryLyt = (RelativeLayout) findViewById(R.id.splash_country_choose_lyt);
        mSplashBackgroundLyt = (RelativeLayout) findViewById(R.id.splash_layout);
        mCountrySelectedLyt = (RelativeLayout) findViewById(R.id.country_select);
        mPersonaliseNextBtn = (LatoTextView) findViewById(R.id.choose_topic_btn);
        mNextButton = (LatoTextView) findViewById(R.id.next_btn);
        mTopicChooseLyt = (RelativeLayout) findViewById(R.id.choose_topic_lyt);
        mBlurImageView = (ImageView) findViewById(R.id.blur_img);
    }

    private void setmSplashProgress(boolean visible) {
        if (visible) {
            mSplashProgress.setVisibility(View.VISIBLE);
        } else {
            mSplashProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The chooser being visible means this is a first-time country choice, so the topic picker is
     * shown over the blurred background. When a country was already stored, the chooser is hidden
     * and the app goes straight home.
     */
    public void onCatalogUpdated() {
        if (mSplashChooseCountryLyt.getVisibility() == View.VISIBLE) {
            mSplashProgress.setVisibility(View.GONE);
            findViewById(R.id.overlay_bg).setVisibility(View.VISIBLE);
            mCountrySelectedLyt.setVisibility(View.GONE);
            setBlurImageOnCountrySelected(mCountrySelected);
            mTopicChooseLyt.setVisibility(View.VISIBLE);
            initialiseChooseTopicAdapter();
        } else {
            loadHomePage();
        }
    }

    private void initialiseChooseTopicAdapter() {
        RecyclerView chooseTopicView =(RecyclerView) findViewById(R.id.choose_topic_list);
        chooseTopicView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        chooseTopicView.setLayoutManager(linearLayoutManager);
        // The activity acts as both context and click listener, so topic taps arrive in
        // onCategoryClicked.
        mTopicSelectedAdapter = new CLCChooseTopicAdapter(this, this);
        chooseTopicView.setAdapter(mTopicSelectedAdapter);

    }

    @Override
    public void onClick(View v) {
        // Each country button clears all three highlights, highlights itself, records the country
        // and reveals Next. Only Next triggers loading.
        switch (v.getId()) {
            case R.id.btn_kenya:
                setNextButtonVisiblity();
                setDefaultDrawable();
                findViewById(R.id.btn_kenya).setBackground(getResources().getDrawable(R.drawable.daily_nation_btn));
                mCountrySelected = "Kenya";
                break;
            case R.id.btn_uganda:
                setNextButtonVisiblity();
                setDefaultDrawable();
                findViewById(R.id.btn_uganda).setBackground(getResources().getDrawable(R.drawable.daily_monitor_btn));
                mCountrySelected = "Uganda";
                break;
            case R.id.next_btn:
                AppUtils.log("TAG", "ON next click");
                apiCallOnNextSelected();
                break;
            case R.id.btn_tza:
                setNextButtonVisiblity();
                setDefaultDrawable();
                findViewById(R.id.btn_tza).setBackground(getResources().getDrawable(R.drawable.citizen_btn));
                mCountrySelected = "Tanzania";
                break;
            case R.id.choose_topic_btn:
                AppUtils.log("TAG", " done click");
                mSplashProgress.setVisibility(View.VISIBLE);
                // Marks the home launch as first-time setup; this is set only from the topic
                // chooser.
                mHomeIntent.putExtra(AppConstants.firstLaunchKey, true);
                CLCGAManager.sendScreenViewWithCountryCD(PageConstants.chooseTopicPage, AppUtils.getCountryType(this));
                loadHomePage();
                break;
        }
    }

    private void initialiseBlurImage(Drawable drawable) {
        // Blurs at radius 20 through CLCSplashUtils, then sets the same drawable on the view.
        CLCSplashUtils.blurImage(mBlurImageView, 20, this, drawable);
        mBlurImageView.setImageDrawable(drawable);
    }

    private void setNextButtonVisiblity() {
        mNextButton.setVisibility(View.VISIBLE);
    }

    private void setDefaultDrawable() {
        findViewById(R.id.btn_kenya).setBackground(getResources().getDrawable(R.drawable.btn_selector_transparent));
        findViewById(R.id.btn_tza).setBackground(getResources().getDrawable(R.drawable.btn_selector_transparent));
        findViewById(R.id.btn_uganda).setBackground(getResources().getDrawable(R.drawable.btn_selector_transparent));
    }

    /**
     * Saves the chosen country before loading configuration, so later reads of the stored country
     * type see the new choice.
     */
    private void apiCallOnNextSelected() {
        if (!TextUtils.isEmpty(mCountrySelected)) {
            CLCGAManager.sendScreenViewWithCountryCD(PageConstants.welcomePage, AppUtils.getCountryType(this));
            AppUtils.setCountryType(this, mCountrySelected);
            mSplashProgress.setVisibility(View.VISIBLE);
            mSplashPresenter.loadConfigData(mCountrySelected);
        }
    }

    private void setBlurImageOnCountrySelected(String countrySelected) {
        initialiseBlurImage(getResources().getDrawable(R.drawable.choose_lyt_splash));
    }

    @Override
    public void onCategoryClicked(final CLCRealmHomePageItems homePageItems, final boolean selected) {
        // Realm objects can only be changed inside a write transaction. executeTransaction runs
        // the block on this thread and commits it, or cancels it if the block throws.
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                homePageItems.setmIsPersonalisedCategory(selected);
                CLCRealmHomePage homeCatalog = CLCDatabaseController.getInstance()
                        .getAllCatalogHomeItems().first();
                homeCatalog.getmHomePageItems();
                setPersonaliseBtnText();
            }
        });
    }

    /**
     * The button label reflects how many topics are flagged: one or more shows "done", none shows
     * "skip". Failures are logged and leave the label unchanged.
     */
    private void setPersonaliseBtnText() {
        try {
            RealmQuery<CLCRealmHomePageItems> query = CLCDatabaseController.getInstance().getRealm().where(CLCRealmHomePageItems.class).equalTo("mIsPersonalisedCategory", true);
            int size = query.findAll().size();
            if (size > 0)
                mPersonaliseNextBtn.setText(getString(R.string.done));
            else
                mPersonaliseNextBtn.setText(getString(R.string.skip));
        AppUtils.log("TAG", "QUERY ---" + query.findAll().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While the topic picker is showing, Back is ignored, so setup can only be left
            // through the done or skip button.
            if (mTopicChooseLyt != null && mTopicChooseLyt.getVisibility() == View.VISIBLE)
                return;
            else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
