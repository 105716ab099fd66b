/*
 * Callback through which the SDK reports an ad's state as an int code.
 */
package com.misaza.api;

public interface IHeroAdsListener {
    void onAdsCurrentState(int stateCode);
}
