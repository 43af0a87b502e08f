/*
 * Builds the settings screen and routes its taps to country selection, topic personalisation,
 * notification categories, an about-us web page or a feedback e-mail. Row heights and paddings
 * come from a device grid unit read once in initUI. The about-us URL and feedback address are
 * looked up in the application-wide configuration by the stored country type. The notification row
 * shows on or off from the push manager's enabled flag, re-read on each resume. Country selection
 * is started for a result with request code 703, and a matching OK result carrying a location
 * string goes to setCurrentLocation.
 */
package com.belsadex.news.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.activity.ALCCountrySelection;
import com.belsadex.news.activity.ALCNotificationsCategory;
import com.belsadex.news.activity.ALCPersonaliseScreen;
import com.belsadex.news.activity.ALCWebView;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.awsUtils.AWSPushManager;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;

public class FLCSettingsFragment extends FLCMainBaseFragment implements View.OnClickListener {
    private RelativeLayout mAboutUsLyt, mFeedbackLyt, mNotificationLyt;
    private LatoTextView mAboutUsTextView, mFeedbackTextView, mVersionTextView, mCurrentLocationTextView,
            mNotificationText, mPersonalizeTextVIew;
    /**
     * Layout unit from DateLogger.getGridUnit; rows are three units tall and text is inset by half
     * a unit.
     */
    private int mGridUnit;

    public FLCSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {

        // Must be read first, because the sizes below and setCountrySelected both use it; with a
        // unit of 40 the rows become 120 high with a padding of 20, and a unit of 41 still gives
        // 20 through integer division.
        mGridUnit = DateLogger.getGridUnit(getActivity());
        mNotificationLyt = (RelativeLayout) view.findViewById(R.id.notification_lyt);
        mAboutUsTextView = (LatoTextView) view.findViewById(R.id.about_text);
        mFeedbackTextView = (LatoTextView) view.findViewById(R.id.feed_back_text);
        mVersionTextView = (LatoTextView) view.findViewById(R.id.version_text);
        mFeedbackLyt = (RelativeLayout) view.findViewById(R.id.feedback_lyt);
        mAboutUsLyt = (RelativeLayout) view.findViewById(R.id.about_us_lyt);
        mVersionTextView.setText("v " + DateLogger.getAppVersion(getActivity().getApplicationContext()));
        mPersonalizeTextVIew = (LatoTextView) view.findViewById(R.id.personalize_your_topic);
        mPersonalizeTextVIew.getLayoutParams().height = mGridUnit*3;
        mPersonalizeTextVIew.setPadding(mGridUnit/2,0,0,0);
        mAboutUsLyt.setOnClickListener(this);
        mFeedbackLyt.setOnClickListener(this);
        mPersonalizeTextVIew.setOnClickListener(this);
        mAboutUsLyt.getLayoutParams().height = mGridUnit * 3;
        mFeedbackLyt.getLayoutParams().height = mGridUnit * 3;
        mAboutUsTextView.setPadding(mGridUnit / 2, 0, 0, 0);
        mFeedbackTextView.setPadding(mGridUnit / 2, 0, 0, 0);

        mNotificationLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToNotifications();
            }
        });

        // Runs after mGridUnit is set so the country text block gets the same half-unit padding as
        // the other rows.
        setCountrySelected(view);
        // The label must be found before initNotification, which leaves it untouched while it is
        // null.
        mNotificationText = (LatoTextView) view.findViewById(R.id.notification_txt);
        mNotificationLyt.setPadding(mGridUnit / 2, mGridUnit / 2, mGridUnit / 2, mGridUnit / 2);
        initNotification();

    }

    /**
     * Sets the notification label to the on or off string by asking AWSPushManager each time; any
     * failure, such as reading resources while detached, is only printed and the label keeps its
     * last text.
     */
    private void initNotification() {

        try {
            if (this.mNotificationText != null) {
                if (AWSPushManager.isEnabled(getActivity())) {
                    this.mNotificationText.setText(getResources().getString(R.string.on));
                } else {
                    this.mNotificationText.setText(getResources().getString(R.string.off));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Wires the change-country button to this fragment's onClick and shows the stored country
     * type; a failure reading it leaves the label as inflated.
     */
    private void setCountrySelected(View view) {

        LatoTextView currentCountry = (LatoTextView) view.findViewById(R.id.current_country);
        LinearLayout txtLyt = (LinearLayout) view.findViewById(R.id.country_txt_lyt);
        txtLyt.setPadding(mGridUnit / 2, mGridUnit / 2, mGridUnit / 2, mGridUnit / 2);
        Button changeCountry = (Button) view.findViewById(R.id.country_change_btn);
        changeCountry.setOnClickListener(this);

        try {
            currentCountry.setText(AppUtils.getCountryType(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; every id here matches a listener set to this fragment in initUI
        // or setCountrySelected.
        switch (v.getId()) {
            case R.id.notification_lyt:
                navigateToNotifications();
                break;
            case R.id.country_change_btn:
                navigatedToCountryScreen();
                break;

            case R.id.personalize_your_topic:
                goToPersonaliseScreen();
                break;

            case R.id.about_us_lyt:
                navigateToAboutUs();
                break;

            case R.id.feedback_lyt:
                navigateToFeedback();
                break;
        }
    }

    private void navigatedToCountryScreen() {
        Intent intent = new Intent(getActivity(), ALCCountrySelection.class);
        // 703 is the request code onActivityResult checks, so both places must change together.
        startActivityForResult(intent, 703);
    }

    private void goToPersonaliseScreen() {
        Intent intent = new Intent(getActivity(), ALCPersonaliseScreen.class);
        startActivity(intent);
    }

    private void navigateToNotifications() {
        Intent intent = new Intent(getActivity().getApplicationContext(), ALCNotificationsCategory.class);
        startActivity(intent);
    }

    private void navigateToFeedback() {
        sendFeedBackEmail();
    }

    private void sendFeedBackEmail() {
        // Builds a mailto URI from getFeedbackEmail, so the address depends on the current
        // country's configuration.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getFeedbackEmail()));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");

        String manufacturerName = Build.MANUFACTURER;

        // Five blank lines leave room for the user's text above a separator, followed by the app
        // name, version and device. The first letter of Build.MANUFACTURER is upper-cased, so a
        // maker reported as xyz appears as Xyz.
        String textMsg = "\n\n\n\n\n" + "-----------------------------------------------------------" + "\n" + "Daily Herald"
                + " v " + DateLogger.getAppVersion(getActivity().getApplicationContext()) + " on "
                + Character.toUpperCase(manufacturerName.charAt(0)) + manufacturerName.substring(1) + " " + Build.MODEL + " running Android " + Build.VERSION.RELEASE;

        emailIntent.putExtra(Intent.EXTRA_TEXT, textMsg);
        // With no app able to handle the mailto intent, the exception is printed and nothing is
        // shown to the user.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e ) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the fragment has no activity, is detached, there is no configuration, the
     * country is not one of the three handled, or that country's configuration is missing.
     */
    private String getFeedbackEmail() {
        String feedbackEmail = null;
        if (getActivity() != null && !isDetached() && CLCLilacApplication.getConfiguration() != null) {
            String country = AppUtils.getCountryType(getActivity().getApplicationContext());

            // Country strings must match exactly; any other value falls through and leaves the
            // address null.
            switch (country) {
                case "Kenya":
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                        feedbackEmail = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getmFeedbackEmail();
                    }

                    break;
                case "Uganda":
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                        feedbackEmail = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getmFeedbackEmail();
                    }

                    break;
                case "Tanzania":
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                        feedbackEmail = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getmFeedbackEmail();
                    }

                    break;

            }
        }

        return feedbackEmail;

    }

    /**
     * Opens ALCWebView with the about-us title and the country's URL; any exception, including one
     * from a missing activity, is caught and printed, so the tap then does nothing.
     */
    private void navigateToAboutUs() {
        try {
            String url = getAboutUsUrl();
            Intent intent = new Intent(getActivity().getApplicationContext(), ALCWebView.class);
            intent.putExtra("intent_extra_page_title",getActivity().getResources().getString(R.string.about_us));
            intent.putExtra("web_url", url);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors getFeedbackEmail but reads getmAboutUs; it returns null in the same cases, and that
     * null is passed on as the web_url extra.
     */
    private String getAboutUsUrl() {
        String aboutUsUrl = null;
        if (getActivity() != null && !isDetached() && CLCLilacApplication.getConfiguration() != null) {
            String country = AppUtils.getCountryType(getActivity().getApplicationContext());

            switch (country) {
                case "Kenya":
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                        aboutUsUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getmAboutUs();
                    }
                    break;

                case "Uganda":
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                        aboutUsUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getmAboutUs();
                    }
                    break;

                case "Tanzania":
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                        aboutUsUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getmAboutUs();
                    }
                    break;

            }
        }

        return aboutUsUrl;
    }

    /**
     * Writes the current_location string, a space and the given location; does nothing when the
     * fragment has no activity.
     */
    public void setCurrentLocation(String location) {
        if (getActivity() != null) {
            this.mCurrentLocationTextView.setText(getActivity().getResources().getString(R.string.current_location) + " " + location);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 703 and a non-null "selected_current_location" extra
        // updates the label.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 703 && data.hasExtra("selected_current_location")
                && data.getStringExtra("selected_current_location") != null) {
            setCurrentLocation(data.getStringExtra("selected_current_location"));
        }
    }

    /**
     * Refreshes the on/off label so it reflects changes made while another screen, such as
     * notification categories, was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.initNotification();
    }
}
