/*
 * Holds the app-wide settings in one EnumMap keyed by ConfigType. A static initializer fills it
 * once, when the class is first used, and GetBaseConfig reads it back. Values mix Boolean flags, a
 * feedback address string and a list of HomeScreenIconMap tiles, so each caller must cast to the
 * type stored under its key.
 */
package com.fenvidor.android.apps.clubapp;

import com.fenvidor.android.apps.clubapp.config.BaseConfig.ConfigType;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.FeatureType;
import com.fenvidor.android.apps.clubapp.config.BaseConfig.HomeScreenIconMap;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The app configuration: feature flags and the tiles of the home grid.
 */
public class AppConfigNew {
    /**
     * EnumMap keeps its keys in ConfigType declaration order; a key that was never put here reads
     * back as null.
     */
    static final Map<ConfigType, Object> config = new EnumMap<>(ConfigType.class);

    static {
        config.put(ConfigType.PAGINATION, false);
        config.put(ConfigType.HOF_MEMBER_LIST, false);
        config.put(ConfigType.NEWUSER, true);
        config.put(ConfigType.LOGIN_OFFLINE, true);
        config.put(ConfigType.BUSINESS_FRAGMENT, true);
        config.put(ConfigType.REGISTER_ATTENDANCE, true);
        config.put(ConfigType.FEEDBACK_EMAIL, "feedback@clubapp.local");
        // Arrays.asList gives a fixed-size list, so adding or removing a tile at run time throws
        // UnsupportedOperationException. Every tile shares the drawable R.drawable.ic_tile.
        config.put(ConfigType.ICON_CONFIG, Arrays.asList(
                new HomeScreenIconMap(FeatureType.BIRTHDAY, "Birthdays", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.ANNIVERSARY, "Anniversaries", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.MEMBER_LIST, "Member List", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.JITO_MEMBERS, "Membership Types", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.CREDAI_MEMBERS, "Member Wings", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.CATALOG, "Catalog", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.DEALS, "Deals", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.SPOUSE_ENQUIRY, "Spouse Enquiry", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.WALLET, "Wallet", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.FEEDBACK, "Feedback", R.drawable.ic_tile),
                new HomeScreenIconMap(FeatureType.POINTS, "Points", R.drawable.ic_tile)));
    }

    /**
     * Returns the raw Object: for example, GetBaseConfig(ConfigType.PAGINATION) yields Boolean
     * false, which must be cast before use.
     */
    public static Object GetBaseConfig(ConfigType type) {
        return config.get(type);
    }
}
