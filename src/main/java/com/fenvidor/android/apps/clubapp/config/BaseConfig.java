/*
 * Configuration enums and the value type for a home-screen tile. ConfigType names the settings,
 * FeatureType names what a tile opens, and HomeScreenIconMap ties one feature to the label and
 * drawable shown for it.
 */
package com.fenvidor.android.apps.clubapp.config;

/**
 * The keys of the app configuration, the features a home tile can open, and one tile.
 */
public class BaseConfig {

    public enum ConfigType {
        PAGINATION, HOF_MEMBER_LIST, ICON_CONFIG, NEWUSER, LOGIN_OFFLINE, BUSINESS_FRAGMENT,
        REGISTER_ATTENDANCE, FEEDBACK_EMAIL
    }

    public enum FeatureType {
        MEMBERS, BOD, EVENTS, SUBCOMMITTEE, FACEBOOK, ALBUMS, BIRTHDAY, ANNIVERSARY, MEMBER_LIST,
        JITO_MEMBERS, CREDAI_MEMBERS, CATALOG, DEALS, SPOUSE_ENQUIRY, WALLET, FEEDBACK, POINTS
    }

    /**
     * Immutable: all three fields are set once in the constructor. iconResId is a drawable
     * resource id, which SquareTileFragmentAdapter passes to setImageResource.
     */
    public static class HomeScreenIconMap {
        private final FeatureType iconFeatureType;
        private final String iconName;
        private final int iconResId;

        public HomeScreenIconMap(FeatureType iconFeatureType, String iconName, int iconResId) {
            this.iconFeatureType = iconFeatureType;
            this.iconName = iconName;
            this.iconResId = iconResId;
        }

        public FeatureType getIconFeatureType() {
            return iconFeatureType;
        }

        public String getIconName() {
            return iconName;
        }

        public int getIconResId() {
            return iconResId;
        }
    }
}
