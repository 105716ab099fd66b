/*
 * Goods info read from a server reply and passed between components as a Parcelable, with
 * isBeanPayEnabled gating bean payment on a server RSA signature over its six data fields. parse
 * fills a new instance from the reply's data object, and the Parcel methods copy all seven fields,
 * sign included, so a passed-along instance can still be verified.
 */
package com.selrovan.usersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 商品信息（价格单位：分）
 */
public class WaresResponse implements Parcelable {

    public int id;
    public String name;
    public String description;
    public int amount;
    public int price;
    public int payable;
    private String sign;

    public static ApiResponse<WaresResponse> parse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<WaresResponse>() {
            @Override
            public WaresResponse read(Object data) {
                JSONObject o = (JSONObject) data;
                WaresResponse wares = new WaresResponse();
                wares.id = o.optInt("id");
                wares.name = o.optString("name", null);
                wares.description = o.optString("description", null);
                wares.amount = o.optInt("amount");
                wares.price = o.optInt("price");
                wares.payable = o.optInt("payable");
                wares.sign = o.optString("sign", null);
                return wares;
            }
        });
    }

    /**
     * 商品信息须经服务端签名校验通过才能进入收银台
     */
    public boolean isBeanPayEnabled() {
        // Fields are joined in alphabetical key order, so changing any value after parsing changes
        // the signed text; a null name or description enters as "null".
        return BaseResponse.checkSign("amount=" + amount + "&description=" + description + "&id=" + id
                + "&name=" + name + "&payable=" + payable + "&price=" + price, sign);
    }

    @Override
    public String toString() {
        // Uses the goodsId and goodsName keys and leaves out description and sign, so this text is
        // not the signed content.
        return "goodsId=" + id + "&goodsName=" + name + "&amount=" + amount + "&price=" + price + "&payable=" + payable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly; a Parcel carries
        // no field names, so a mismatch shifts every later value.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(amount);
        dest.writeInt(price);
        dest.writeInt(payable);
        dest.writeString(sign);
    }

    public static final Creator<WaresResponse> CREATOR = new Creator<WaresResponse>() {
        @Override
        public WaresResponse createFromParcel(Parcel in) {
            WaresResponse wares = new WaresResponse();
            wares.id = in.readInt();
            wares.name = in.readString();
            wares.description = in.readString();
            wares.amount = in.readInt();
            wares.price = in.readInt();
            wares.payable = in.readInt();
            wares.sign = in.readString();
            return wares;
        }

        @Override
        public WaresResponse[] newArray(int size) {
            return new WaresResponse[size];
        }
    };
}
