/*
 * A settings screen lets the user turn push notifications on or off, choose day and night
 * notification options, and subscribe to or unsubscribe from individual push topics. The master
 * switch starts from AWSPushManager's state and is mirrored in isNotificationEnabled, which
 * decides whether the timing checkboxes are usable and whether topic clicks do anything. Day and
 * night choices are stored as booleans under "day_notification" and "night_notification" in the
 * default SharedPreferences and are read back each time the checkboxes are redrawn. Each server
 * call shows mProgressView while it runs and posts its result to the UI thread, where the switch,
 * the topic flags and the list are brought back in line.
 */
package com.belsadex.news.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCNotificationAdapter;
import com.belsadex.news.awsUtils.AWSPushManager;
import com.belsadex.news.awsUtils.AWSPushTopic;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.news.awsUtils.FireBaseTokenListener;
import com.belsadex.newscommon.util.AppUtils;

import java.util.ArrayList;

public class FLCNotificationCategory extends FLCMainBaseFragment implements View.OnClickListener, CLCNotificationAdapter.INotificationCategoryClickListener {
    private SwitchCompat mNotificationEnable;
    private RelativeLayout mProgressView;
    private RecyclerView mCategoryRecyclerView;
    private CLCNotificationAdapter mNotificationAdapter;
    private int mGridUnit;
    /**
     * Copy of the push topics, in the same order the adapter shows them, so a clicked position
     * indexes straight into it in onCategoryClicked.
     */
    private ArrayList<AWSPushTopic> mNotificationCategories;
    private CheckBox mDayNotification, mNightNotification;
    /**
     * Set from AWSPushManager at start and afterwards changed only when an enable or disable call
     * succeeds, never directly by the switch, so a failed call leaves it unchanged.
     */
    private boolean isNotificationEnabled;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_category, container, false);
        initView(view);
        return view;
    }

    /**
     * initialiseNotification must run before loadCategories because the adapter is constructed
     * with isNotificationEnabled, which is only set by then.
     */
    private void initView(View view) {
        mProgressView = view.findViewById(R.id.progress_view_lyt);
        mNotificationEnable = view.findViewById(R.id.notification_switch);
        mCategoryRecyclerView = view.findViewById(R.id.category_list);
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mGridUnit = DateLogger.getGridUnit(getActivity());
        mDayNotification = view.findViewById(R.id.cat_checkBox_six_to_eight);
        mNightNotification = view.findViewById(R.id.cat_checkBox_eight_to_six);
        view.findViewById(R.id.notification_cat_lyt__six_to_eight).setOnClickListener(this);
        view.findViewById(R.id.notification_cat_lyt_eight_to_six).setOnClickListener(this);
        initialiseNotification();
        loadCategories();
    }

    private void initialiseNotification() {

        // Both branches set the flag before calling updateNotificationTiming, since that method
        // uses the flag to enable or disable the checkboxes.
        if (AWSPushManager.isEnabled(getActivity())) {
            isNotificationEnabled = true;
            mNotificationEnable.setChecked(true);
            updateNotificationTiming();
        } else {
            isNotificationEnabled = false;
            mNotificationEnable.setChecked(false);
            updateNotificationTiming();

        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not fire an enable or disable request to the server.
        mNotificationEnable.setOnCheckedChangeListener(mNotificationCheckedListener);

        AppUtils.log("TAG", "TOPICS-- SELECTED---" + AWSPushManager.getTopics().size());
    }

    /**
     * Checked states come from the stored preferences, and enabled states come from
     * isNotificationEnabled. For example, on a first run with notifications off, both keys are
     * seeded true, so both boxes are ticked but greyed out.
     */
    private void updateNotificationTiming() {
        if (isFirstTime()) {
            mDayNotification.setChecked(true);
            mNightNotification.setChecked(true);
        } else {
            if (isDayNotificationEnabled())
                mDayNotification.setChecked(true);
            else
                mDayNotification.setChecked(false);
            if (isNightNotificationEnabled())
                mNightNotification.setChecked(true);
            else mNightNotification.setChecked(false);
        }
        if (isNotificationEnabled) {
            mDayNotification.setEnabled(true);
            mNightNotification.setEnabled(true);
        } else {
            mDayNotification.setEnabled(false);
            mNightNotification.setEnabled(false);
        }
    }

    /**
     * Has a side effect: when the day key is absent, both keys are written as true. Because of
     * this, only the first call ever returns true. Only the day key's presence is checked.
     */
    private boolean isFirstTime() {
        boolean firstTime = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (!sharedPreferences.contains("day_notification")) {
            saveNotificationData("day_notification", true);
            saveNotificationData("night_notification", true);
            firstTime = true;
        }
        return firstTime;
    }

    /**
     * Returns false when the key has never been written; isFirstTime normally seeds it before this
     * is reached.
     */
    private boolean isDayNotificationEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getBoolean("day_notification", false);
    }

    private boolean isNightNotificationEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getBoolean("night_notification", false);
    }


    /**
     * Saves first and then redraws, so the checkboxes reflect the value just written.
     */
    private void setNotificationTimings(String key, boolean value) {
        saveNotificationData(key, value);
        updateNotificationTiming();
    }

    /**
     * Fires on every change of the switch's checked state. The error paths below detach it while
     * reverting the switch so that the revert does not start another request.
     */
    private CompoundButton.OnCheckedChangeListener mNotificationCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppUtils.log("TAG", "IS CHECKED ---" + isChecked);
            if (!isChecked) {
                disableNotification();
            } else {
                enableNotification();
            }

        }
    };

    /**
     * Registers this device's token through AWSPushManager. The flag turns true and the topic list
     * is told so only on success; on error, the switch is put back to off.
     */
    private void enableNotification() {
        mProgressView.setVisibility(View.VISIBLE);
        AWSPushManager.sendRegistrationToServer(getActivity(), FireBaseTokenListener.getRegistrationId(getActivity()), new AWSPushManager.Callback() {
            @Override
            public void onSuccess() {
                AppUtils.log("NOTIFICATION", "on successful register--");
                // Callbacks may arrive off the main thread, so view and field updates are posted
                // to the UI thread; a callback after the screen has gone does nothing.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isNotificationEnabled = true;
                        refreshCategoryLyt();
                        mProgressView.setVisibility(View.GONE);
                        updateNotificationTiming();
                    }
                });
            }

            @Override
            public void onError(String error) {
                AppUtils.log("NOTIFICATION", "ONERROR registration--");
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Revert the switch without triggering the listener again
                        mNotificationEnable.setOnCheckedChangeListener(null);
                        mNotificationEnable.setChecked(false);
                        mNotificationEnable.setOnCheckedChangeListener(mNotificationCheckedListener);
                        mProgressView.setVisibility(View.GONE);
                        updateNotificationTiming();
                    }
                });
            }
        });
    }

    /**
     * Does nothing until setCategoriesAdapter has created the adapter.
     */
    private void refreshCategoryLyt() {
        if (mNotificationAdapter != null) {
            mNotificationAdapter.updateLyt(isNotificationEnabled, mNotificationCategories);
        }
    }

    /**
     * Mirror of enableNotification: on success the flag turns false and the list is refreshed; on
     * error the switch is put back to on and the flag stays true.
     */
    private void disableNotification() {
        mProgressView.setVisibility(View.VISIBLE);
        AWSPushManager.disablePushNotifications(getActivity(), new AWSPushManager.Callback() {
            @Override
            public void onSuccess() {
                AppUtils.log("NOTIFICATION", "ONSUCCESS--");
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isNotificationEnabled = false;
                        refreshCategoryLyt();
                        mProgressView.setVisibility(View.GONE);
                        updateNotificationTiming();
                    }
                });
            }

            @Override
            public void onError(String error) {
                AppUtils.log("NOTIFICATION", "ONeRROR-- disable push");
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Revert the switch without triggering the listener again
                        mNotificationEnable.setOnCheckedChangeListener(null);
                        mNotificationEnable.setChecked(true);
                        mNotificationEnable.setOnCheckedChangeListener(mNotificationCheckedListener);
                        mProgressView.setVisibility(View.GONE);
                        updateNotificationTiming();
                    }
                });
            }
        });
    }

    /**
     * Wraps the manager's topics in a new ArrayList, so this screen's list object is separate from
     * the one getTopics returns.
     */
    private void loadCategories() {
        mNotificationCategories = new ArrayList<>(AWSPushManager.getTopics());
        setCategoriesAdapter(mNotificationCategories);
    }

    /**
     * Asks the adapter to redraw the row at this position; it is skipped when no adapter exists
     * yet.
     */
    private void updateCategoriesList(int position) {
        if (mNotificationAdapter != null) {
            mNotificationAdapter.updateCategoryList(position);
        }
    }

    private void setCategoriesAdapter(ArrayList<AWSPushTopic> categories) {
        mNotificationAdapter = new CLCNotificationAdapter(getActivity().getApplicationContext(), categories, this, mGridUnit, isNotificationEnabled);
        mCategoryRecyclerView.setAdapter(mNotificationAdapter);
    }

    @Override
    public void onCategoryClicked(final AWSPushTopic category, final int position) {

        // While notifications are off, a topic click is ignored entirely and no progress view is
        // shown.
        if (isNotificationEnabled) {
            final AWSPushTopic topic = mNotificationCategories.get(position);
            mProgressView.setVisibility(View.VISIBLE);
            // The clicked category's current checked state picks the call: checked means
            // unsubscribe, unchecked means subscribe. The call itself runs on the topic at the
            // same position in mNotificationCategories.
            if (category.isChecked()) {
                if (topic != null) {
                    topic.unsubscribe(getActivity(), new AWSPushTopic.Callback() {
                        @Override
                        public void onSuccess() {
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.log("NOTIFICATION", "ONSUCCES unsubscribe");
                                    // The checked flag is flipped only after the server confirms.
                                    // The error path only redraws the row, so the row keeps its
                                    // previous state and the progress view is hidden.
                                    topic.setIsChecked(!topic.isChecked());

                                    refreshTheList(position);
                                }
                            });

                        }

                        @Override
                        public void onError(String error) {
                            AppUtils.log("NOTIFICATION", "ONERROR--" + error);
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshTheList(position);
                                }
                            });

                        }
                    });
                }
            } else {
                if (topic != null) {
                    topic.subscribe(getActivity(), new AWSPushTopic.Callback() {
                        @Override
                        public void onSuccess() {
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.log("NOTIFICATION", "ONSUCCES subscribe");
                                    // Same as the unsubscribe case: for example, an unchecked
                                    // topic becomes checked only once subscribe succeeds.
                                    topic.setIsChecked(!topic.isChecked());
                                    refreshTheList(position);
                                }
                            });

                        }

                        @Override
                        public void onError(String error) {
                            AppUtils.log("NOTIFICATION", "ONERROR--" + error);
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshTheList(position);
                                }
                            });

                        }
                    });
                }

            }
        }

    }

    /**
     * Used by every topic callback, success or error, so the progress view shown in
     * onCategoryClicked is hidden once the server answers.
     */
    private void refreshTheList(int position) {
        updateCategoriesList(position);
        mProgressView.setVisibility(View.GONE);
    }


    /**
     * Each row toggles the stored value and redraws. For example, if "day_notification" is true, a
     * click saves false and the day checkbox becomes unchecked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_cat_lyt__six_to_eight:
                setNotificationTimings("day_notification", !isDayNotificationEnabled());
                break;
            case R.id.notification_cat_lyt_eight_to_six:
                setNotificationTimings("night_notification", !isNightNotificationEnabled());
                break;
        }
    }

    /**
     * Uses commit, which writes synchronously, so the value is stored by the time the caller goes
     * on to read it.
     */
    private void saveNotificationData(String key, boolean value) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
