/*
 * One configurable ad entry within a position, filled from a JSON object by parseItem, which
 * returns whether the entry is enabled. pickAd and ShowCounter read its channel, format, weight,
 * refresh period and display probability to choose and show ads.
 */
package com.misaza.sdk;

import java.util.Random;

import org.json.JSONObject;

public class AdItem {
    //广告Id
    public int itemId = 0;
    public String channel = AdConstants.PLATFORM_TT;
    public String adTypeName = "Inline";
    public int displayPos = 1;
    public int displayProbability = 100;
    public int adRefresh = 0;
    public int adWeight = 1;
    public int status =1;
    public AdItem(int itemId) {
        this.itemId = itemId;
    }

    public int getAdRefresh() {
        return adRefresh;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public int getAdWeight() {
        return adWeight;
    }



    public String getChannel() {
        return channel;
    }

    public int getDisplayPos() {
        return displayPos;
    }

    public int getItemId()
    {
        return itemId;
    }



    //概率展示
    public boolean shouldDisplay() {
        // Draws 0..99, so a probability of 100 or more always shows and 0 or less never does; for
        // example, 30 shows when the draw is 0..29, about 30% of calls.
        return new Random().nextInt(100) < displayProbability;
    }

    public boolean parseItem(JSONObject jsonItem)
    {
        try {

            status = jsonItem.optInt("status",1);
            //渠道
            channel = jsonItem.optString("ad_channel", AdConstants.PLATFORM_TT);
            //广告类型
            adTypeName = jsonItem.optString("ad_type_en_name", AdConstants.AD_TYPE_INLINE);

            //广告展示位置
            displayPos = jsonItem.optInt("display_pos",1);
            //按概率展示
            displayProbability = jsonItem.optInt("display_probability",100);
            //ad refresh sec num
            adRefresh = jsonItem.optInt("ad_refresh",0);
            //广告权重
            adWeight = jsonItem.optInt("ad_weight",1);
            // Every field is overwritten before the status check, so a disabled entry still holds
            // its parsed values; only status 1 counts as enabled.
            if(status==1)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }

    }
}
