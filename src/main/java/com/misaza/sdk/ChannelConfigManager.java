/*
 * Holds the per-network settings from the config's base block: analytics settings through UmConfig
 * and, per ad channel, the app id, app key and format-to-position-id map. parseConfig fills it
 * once AdManager receives a config, and HeroSdk later walks the channel keys to load adapters.
 * Lookups for an unknown channel log the miss and return the fixed "123".
 */
package com.misaza.sdk;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelConfigManager {
    public UmConfig umConfig = new UmConfig();
    /**
     * Keyed by channel name. Entries are only added and never removed, so a second parse keeps the
     * channels from the first.
     */
    public HashMap<String, PlatformConfig> platformConfigs = new HashMap<String, PlatformConfig>();

    private PlatformConfig getPlatformConfig(String channel) {
        if (!platformConfigs.containsKey(channel)) {
            SdkLog.log(String.format("%s plat cannot found", channel));
            return null;
        }
        return platformConfigs.get(channel);
    }
    public boolean parseConfig(JSONObject jsonConfig)
    {
        try {
            // um 配置
            if(!umConfig.parseConfig(jsonConfig))
            {
                SdkLog.log("um config error");
            }

            JSONArray jsonChannelList = jsonConfig.optJSONArray("ad_channel_list");
            // An absent or empty list counts as success.
            if(jsonChannelList==null || jsonChannelList.length()<=0)
            {
                return true;
            }
            for(int index=0;index<jsonChannelList.length();index++) {
                JSONObject jsonSdk = jsonChannelList.optJSONObject(index);
                if(jsonSdk==null)
                {
                    continue;
                }
                // parse channel config list
                String sdkPlat = jsonSdk.optString("ad_channel",AdConstants.PLATFORM_TT);
                PlatformConfig pc = new PlatformConfig();
                // 跳过 kong 平台
                if(sdkPlat.equals(AdConstants.PLATFORM_KONG)){
                        continue;
                }
                if(pc.parseConfig(jsonSdk)) {
                    // The first occurrence wins: a later entry for the same channel is parsed but
                    // dropped.
                    if(!platformConfigs.containsKey(sdkPlat)){
                        // 默认只获取第一次出现的平台id
                        platformConfigs.put(sdkPlat,pc);
                    }
                }
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    public String getAppKey(String channel)
    {
        PlatformConfig pc = getPlatformConfig(channel);
        if(pc!=null)
        {
            return pc.getAppKey();
        }
        return "123";
    }
    public HashMap<String, PlatformConfig> getPlatformConfigs()
    {
        return platformConfigs;
    }
    public String getPosId(String channel,String adTypeName)
    {
        PlatformConfig pc = getPlatformConfig(channel);
        if(pc!=null)
        {
            return pc.getPosId(adTypeName);
        }
        return "123";
    }
    public String getAppId(String channel)
    {
        PlatformConfig pc = getPlatformConfig(channel);
        if(pc!=null)
        {
            return pc.getAppId();
        }
        return "123";
    }

    public void initUm(Context ctx)
    {
        umConfig.init(ctx);
    }
}
