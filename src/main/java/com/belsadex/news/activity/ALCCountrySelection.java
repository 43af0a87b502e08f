/*
 * Lets the user switch the app to a different country. The current country is shown on its own.
 * The two rows come from the country array with the current one removed. Tapping a row or its
 * radio button drops the old notification topics, subscribes to the new country's topic and
 * re-enables notifications. It then stores the country, clears the app-wide catalog, stops the
 * radio service and closes Realm. Finally it restarts the splash screen in a cleared task, flagged
 * as coming from settings.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.awsUtils.CountrySwitchCallBack;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.ILCDataModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;

public class ALCCountrySelection extends CLCActionbarBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton mFirstRadioButton;
    private RadioButton mSecondRadioButton;
    /**
     * Empty until a choice is made. switchToSelectedCountry does nothing while it is empty.
     */
    private String mSelectedCountry;
    private int mGridUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.country));
        setHomeIconEnabled(true);
        setBackButtonEnabled(true);
        setTickIconMenuViewVisibility(true);
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_country_selection, null));
        initView();
        CLCGAManager.sendScreenViewWithCountryCD(PageConstants.countrySelectionPage, AppUtils.getCountryType(this));
    }

    /**
     * All countries except the current one. Index 0 backs the first row and index 1 the second.
     */
    private ArrayList<String> countryList;

    private void initView() {
        mGridUnit = DateLogger.getGridUnit(this);
        LatoTextView currentCountry = (LatoTextView) findViewById(R.id.current_country);
        String currentCountryTxt = AppUtils.getCountryType(this);
        currentCountry.setText(currentCountryTxt);
        // Padding is in half grid units throughout, so spacing scales with the device's grid unit.
        currentCountry.setPadding(0, mGridUnit / 2, 0, 0);

        String[] strings = getResources().getStringArray(R.array.countries);
        countryList = new ArrayList<>(Arrays.asList(strings));
        // remove(Object) drops the first equal entry. For example, [A, B, C] with current B gives
        // [A, C]. If the current name is not in the array, nothing is removed. At least two
        // entries must remain, or get(1) throws.
        countryList.remove(currentCountryTxt);

        LatoTextView firstCountry = (LatoTextView) findViewById(R.id.first_country);
        firstCountry.setText(countryList.get(0));


        LatoTextView secondCountry = (LatoTextView) findViewById(R.id.second_country);
        secondCountry.setText(countryList.get(1));

        findViewById(R.id.first_country_selection_lyt).setPadding(0, mGridUnit / 2, 0, mGridUnit / 2);
        findViewById(R.id.country_first_lyt).setPadding(mGridUnit / 2, mGridUnit / 2, mGridUnit / 2, 0);
        findViewById(R.id.current_country_lyt).setPadding(mGridUnit / 2, mGridUnit / 2, mGridUnit / 2, 0);
        findViewById(R.id.country_second_lyt).setPadding(mGridUnit / 2, 0, mGridUnit / 2, 0);

        mFirstRadioButton = (RadioButton) findViewById(R.id.first_country_radio);
        // Click listeners are attached to the radio buttons and their rows here, so taps are
        // handled in onClick.
        mFirstRadioButton.setOnClickListener(this);

        mSecondRadioButton = (RadioButton) findViewById(R.id.second_country_radio);
        mSecondRadioButton.setOnClickListener(this);
        findViewById(R.id.first_country_selection_lyt).setOnClickListener(this);
        findViewById(R.id.country_second_lyt).setOnClickListener(this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(ILCDataModel iclcDataModel) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setSearchIconMenuViewVisibility(false);
        setTickIconMenuViewVisibility(true);
        setShareIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen. super still runs afterwards for any base handling.
        switch (item.getItemId()) {
            //Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void switchToSelectedCountry() {
        if (!TextUtils.isEmpty(mSelectedCountry)) {
            // Old subscriptions are dropped before the new country's topic is added, so the device
            // does not stay subscribed to both.
            CountrySwitchCallBack.unnSubscribeTopics(this);
            CountrySwitchCallBack.subScribeCurrentCountryTopic(mSelectedCountry, this);
            CountrySwitchCallBack.setNotificationEnable(this);
            navigatedToNextScreen();
        }
    }

    private void navigatedToNextScreen() {
        // The new country is saved before the splash screen starts, so the restarted flow reads
        // it.
        AppUtils.setCountryType(this, mSelectedCountry);
        CLCLilacApplication.setCatalog(null);
        RadioUtils.cancelService();
        Intent intent = new Intent(this, ALCSplashScreen.class);
        intent.putExtra("is_from_setting", true);
        // CLEAR_TOP together with NEW_TASK brings up the splash screen in a fresh task without
        // this screen's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Realm is closed before the new activity starts. A failure while closing is printed and
        // swallowed so the switch still goes ahead.
        closeRealm();
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void closeRealm() {
        try {
            Realm.getDefaultInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppUtils.log("oncheckListener", "on click");
        // The button's tag carries the country name it stands for.
        String country = (String) buttonView.getTag();
        AppUtils.log("oncheckListener", "country name ---" + country);
        switch (buttonView.getId()) {
            case R.id.first_country_radio:
                AppUtils.log("is checked ", country + " ---" + isChecked);
                if (isChecked) {
                    mSelectedCountry = country;
                    switchToSelectedCountry();
                }
                break;
            case R.id.second_country_radio:
                AppUtils.log("is checked ", country + " ---" + isChecked);
                if (isChecked) {
                    mSelectedCountry = country;
                    switchToSelectedCountry();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Row and radio clicks map to the same list index. Row clicks also check the matching
        // radio button so the choice shows.
        switch (v.getId()) {
            case R.id.first_country_selection_lyt:
                mFirstRadioButton.setChecked(true);
                mSelectedCountry = countryList.get(0);
                switchToSelectedCountry();
                break;

            case R.id.first_country_radio:
                mSelectedCountry = countryList.get(0);
                switchToSelectedCountry();
                break;
            case R.id.country_second_lyt:
                mSecondRadioButton.setChecked(true);
                mSelectedCountry = countryList.get(1);
                switchToSelectedCountry();
                break;

            case R.id.second_country_radio:
                mSelectedCountry = countryList.get(1);
                switchToSelectedCountry();
                break;
        }
    }
}
