/*
 * Account model built from one JSON object of an API response, with factory methods that parse a
 * single account or a list through ApiResponse.read. Missing strings become null except
 * account_type, which defaults to YYH_ACCOUNT; left_time defaults to -1 and main_account to true.
 * loginState decides the fast and Gsou login states and is reset to 0 by fastToNormal.
 */
package com.selrovan.usersdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Account {

    private static final int STATE_FAST = 1; // 手机快捷登录，尚未设置密码
    private static final int STATE_GSOU = 2; // G搜登录，密码保存在本地

    public String ticket;
    public String userName;
    public String nickName;
    public String phone;
    public String avatarUrl;
    public String accountType;
    public int age;
    public boolean isForceAuthentication;
    public int leftTime; // 今日剩余游戏时长（分钟），-1 表示不限

    private boolean realNameAuthentication;
    private boolean mainAccount;
    private int loginState;

    Account(JSONObject o) {
        ticket = o.optString("ticket", null);
        userName = o.optString("user_name", null);
        nickName = o.optString("nick_name", null);
        phone = o.optString("phone", null);
        avatarUrl = o.optString("avatar_url", null);
        accountType = o.optString("account_type", "YYH_ACCOUNT");
        // age, force_auth, real_name_auth and login_state default to 0 or false when absent.
        age = o.optInt("age");
        isForceAuthentication = o.optBoolean("force_auth");
        leftTime = o.optInt("left_time", -1);
        realNameAuthentication = o.optBoolean("real_name_auth");
        mainAccount = o.optBoolean("main_account", true);
        loginState = o.optInt("login_state");
    }

    public static ApiResponse<Account> parseResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<Account>() {
            @Override
            public Account read(Object data) {
                // A data value that is not an object raises ClassCastException, which passes out
                // of ApiResponse.read because it only catches JSONException.
                return new Account((JSONObject) data);
            }
        });
    }

    public static ApiResponse<List<Account>> parseListResponse(String json) {
        return ApiResponse.read(json, new ApiResponse.Reader<List<Account>>() {
            @Override
            public List<Account> read(Object data) throws JSONException {
                JSONArray array = (JSONArray) data;
                List<Account> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws JSONException on a non-object entry; read then sets
                    // code to -1 and leaves data null.
                    list.add(new Account(array.getJSONObject(i)));
                }
                return list;
            }
        });
    }

    public boolean isRealNameAuthentication() {
        return realNameAuthentication;
    }

    public boolean isMainAccount() {
        return mainAccount;
    }

    public boolean isFastLoginState() {
        return loginState == STATE_FAST;
    }

    public boolean isGsouLoginState() {
        return loginState == STATE_GSOU;
    }

    /**
     * 快捷登录账号设置密码后成为普通账号
     */
    public void fastToNormal() {
        // Any state other than 1 or 2 counts as normal, so both state checks now return false.
        loginState = 0;
    }
}
