/*
 * Top-level app configuration that Gson splits into one CLCConfigurationItem per country, taken
 * from the "Kenya", "Tanzania" and "Uganda" keys. There are no setters, so the values come from
 * deserialization, and a country missing from the JSON leaves its getter returning null.
 */
package com.belsadex.newscommon.entity;

import com.google.gson.annotations.SerializedName;

public class CLCConfiguration implements ILCDataModel{

    @SerializedName("Kenya")
    private CLCConfigurationItem mKenyaConfiguration;

    @SerializedName("Tanzania")
    private CLCConfigurationItem mTanzaniaConfiguration;

    @SerializedName("Uganda")
    private CLCConfigurationItem mUgandaConfiguration;

    public CLCConfigurationItem getKenyaConfiguration() {
        return mKenyaConfiguration;
    }

    public CLCConfigurationItem getTanzaniaConfiguration() {
        return mTanzaniaConfiguration;
    }

    public CLCConfigurationItem getUgandaConfiguration() {
        return mUgandaConfiguration;
    }
}
