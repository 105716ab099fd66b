/*
 * Loads the ad placement configuration from a remote endpoint, keeps it as named positions, and
 * picks which item each position shows next. fetchConfig first restores per-position show counters
 * from local storage, then posts the game identifiers as JSON. On a 200 response parseConfig
 * rebuilds the positions and hands the "base" block to the shared channel config, and
 * HeroSdk.loadConfig runs whatever the outcome. pickAd combines a position with its ShowCounter to
 * rotate items by weight, and persists the counters after each normal pick.
 */
package com.misaza.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager
{
    public Context context;
    public HashMap<String,AdPosition> positions=new HashMap<>();
    /**
     * Keyed by position name; it survives restarts through the "cacheData" preference written by
     * saveCache and read by loadCache.
     */
    public HashMap<String,ShowCounter> counters=new HashMap<>();
    public static String configUrl = "http://203.0.113.10/api/v9";


    public AdPosition getPosition(String posName)
    {
        try {
            if (!positions.containsKey(posName))
                return null;
            return positions.get(posName);
        }
        catch (Exception e)
        {

        }
        return null;
    }


    private ShowCounter getCounter(String posName)
    {
        try {
            if (!counters.containsKey(posName))
                return null;
            return counters.get(posName);
        }
        catch (Exception e)
        {

        }
        return null;
    }
    private void parseConfig(String jsonString)
    {
        try {
            // Clearing comes first, so a response whose code is not 200, or one that fails to
            // parse, leaves no positions at all rather than the previous set.
            positions.clear();
            JSONObject jsonTmp = new JSONObject(jsonString);
            int code = jsonTmp.optInt("code",0);
            // Only a top-level code of 200 is applied, and the base block reaches the shared
            // ChannelConfigManager before the positions are read.
            if(code==200) {

                JSONObject jsonBase = jsonTmp.optJSONObject("base");
                if (jsonBase != null)
                    HeroSdk.getConfig().parseConfig(jsonBase);
                JSONArray jsonArr = jsonTmp.optJSONArray("data");
                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int index = 0; index < jsonArr.length(); index++) {
                        JSONObject jsonSlot = jsonArr.optJSONObject(index);
                        if (jsonSlot != null) {
                            AdPosition position = new AdPosition();
                            if(position.parseConfig(jsonSlot))
                            {
                                // Positions with the same name overwrite each other, so the last
                                // one in the array wins.
                                positions.put(position.getName(),position);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }
    private void prepare()
    {

    }
    private void saveCache()
    {
        try
        {
            // An empty map is not written, so any older cached value stays in storage.
            if(counters.isEmpty()) {
                return;
            }
            String cacheString = JSON.toJSONString(counters,SerializerFeature.WriteNullNumberAsZero);
            SdkUtils.putString(context, "cacheData", cacheString);
        }
        catch (Exception e)
        {

        }
    }
    public  void fetchConfig(Context ctx)
    {
        context = ctx;
        // Counters are restored before the request, so rotation state from earlier runs is in
        // place while the config loads.
        loadCache();
        prepare();
        try {
            //异步请求
            AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
            RequestParams params = new RequestParams();
            params.setUseJsonStreamer(true);
            params.put("medium_id",HeroSdk.getGameValue().getMediumId());
            params.put("channel_id",HeroSdk.getGameValue().getMediumChannelId());
            params.put("game_ver",SdkUtils.getVersionName(ctx));
            client.post(ctx, configUrl, null, params, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // HeroSdk.loadConfig also runs after a failure and after a thrown error, so
                    // platform setup and the "config" condition do not wait on a good response; it
                    // returns early on repeat calls.
                    if (statusCode == 200) {
                        try {
                            String jsonString = new String(responseBody);
                            applyConfig(AdManager.this, jsonString);
                            SdkLog.log("load config good");
                        } catch (Exception e) {

                        }
                    }
                    HeroSdk.loadConfig();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    HeroSdk.loadConfig();
                    SdkLog.log("load config error");
                }

                @Override
                public void onRetry(int retryNo) {

                }

            });
        }
        catch (Throwable e)
        {
            HeroSdk.loadConfig();
        }
    }

    private void loadCache()
    {
        try
        {
            String cacheString = SdkUtils.getString(context, "cacheData");
            if(!TextUtils.isEmpty(cacheString))
            {
                // Replaces the whole counter map with the stored one; a parse failure leaves the
                // existing map in place.
                counters = JSON.parseObject(cacheString,new TypeReference< HashMap<String,ShowCounter> >(){});
            }
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Returns the slot to show, or null when the position is unknown, no item is found, or the
     * probability roll fails. With fallback, the item after the last counted one is used and no
     * counter changes. Otherwise the current item is kept until its count reaches its weight, and
     * then the next one is bound.
     */
    public HeroAdSlot pickAd(String posName, int styleId, boolean fallback) {
        try {
            AdPosition position = getPosition(posName);
            if (position == null) {
                return null;
            }
            ShowCounter counter = getCounter(posName);

            AdItem item = null;
            if (fallback) {
                if (counter == null)
                {
                    item = position.getItem(0);
                }
                else {
                    item = position.getNextItem(counter.getItemId());
                }
            } else {

                if (counter == null) {
                    item = position.getItem(0);
                } else {
                    if (counter.shouldRotate(position)) {
                        item = position.getNextItem(counter.getItemId());
                    } else {
                        item = position.getItem(counter.getItemId());
                    }
                }

            }
            if (item == null) {
                return null;
            }
            // Fallback slots skip the counters, the cache write and the probability roll.
            if(fallback)
            {
                return new HeroAdSlot(position, item, styleId);
            }
            if (counter == null) {
                counters.put(posName, new ShowCounter(item));
            } else {
                // shouldRotate is asked again on the unchanged counter, so it matches the choice
                // made above; bindItem resets the count to 0 and the increment makes it 1. For
                // example, with weight 3 one item is counted 1, 2, 3, and the fourth pick rotates
                // and restarts at 1.
                if (counter.shouldRotate(position)) {
                    counter.bindItem(item);
                }
                counter.incrementCount();
            }
            // Counters are stored even when the probability roll below rejects the show, so a
            // skipped show still counts towards the weight.
            saveCache();
            if (!item.shouldDisplay()) {
                return null;
            }
            return new HeroAdSlot(position, item, styleId);
        }
        catch (Exception e)
        {

        }
        return null;
    }

    public static void applyConfig(AdManager manager, String config)
    {
        manager.parseConfig(config);
    }
}
