/*
 * Settings for one ad network, read from one channel entry of the config: app id, app key and a
 * map from ad format name to position id. ChannelConfigManager keeps one per channel and forwards
 * lookups here.
 */
package com.misaza.sdk;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlatformConfig {
    //appId
    public String appId;
    //appKey
    public String appKey;
    public HashMap<String,String> posIds=new HashMap<>();
    public String getAppId() {
        return appId;
    }
    public String getAppKey() {
        return appKey;
    }

    public boolean parseConfig(JSONObject jsonSdk) {

        try {
            // Missing ids become empty strings rather than null.
            appId = jsonSdk.optString("app_id", "");
            appKey = jsonSdk.optString("app_key", "");
            //广告位
            JSONArray jsonPosIds = jsonSdk.optJSONArray("pos_list");
            if(jsonPosIds==null || jsonPosIds.length()<=0)
            {
                return true;
            }
            for (int posIdIndex = 0; posIdIndex < jsonPosIds.length(); posIdIndex++) {
                JSONObject jsonPosItem = jsonPosIds.optJSONObject(posIdIndex);
                if(jsonPosItem==null)
                {
                    continue;
                }
                // An entry without a format name is stored under RewardedVideo, and a later entry
                // with the same format overwrites an earlier one.
                String posType = jsonPosItem.optString("ad_type_en_name", AdConstants.AD_TYPE_REWARDED_VIDEO);
                String posId = jsonPosItem.optString("pos_id", "123");
                posIds.put(posType, posId);
            }
            return true;

        }
        catch (Exception e)
        {
            return false;
        }


    }
    /**
     * An unknown format is logged and gets the fixed "123".
     */
    public String getPosId(String type)
    {
        if(posIds.containsKey(type))
        {
            return posIds.get(type);
        }
        SdkLog.log(String.format("get %s pos id error",type));
        return "123";

    }
}
