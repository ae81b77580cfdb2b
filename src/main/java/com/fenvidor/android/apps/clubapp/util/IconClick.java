package com.fenvidor.android.apps.clubapp.util;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

/**
 * Receives a tap on a home tile: the feature it opens and the title of that screen.
 */
public interface IconClick {
    void iconClick(BaseConfig.FeatureType featureType, String title);
}
