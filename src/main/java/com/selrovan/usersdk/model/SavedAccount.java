/*
 * Keeps login history as one JSON array string under a single SharedPreferences key, newest first,
 * with passwords passed through DesCrypto on the way in and out. Every change loads the whole
 * list, edits it in memory and rewrites the full array, so after saveAccount the username appears
 * exactly once.
 */
package com.selrovan.usersdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrovan.usersdk.utils.DesCrypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录记录，保存在 SharedPreferences，密码 DES 加密，最新的在前
 */
public class SavedAccount {

    private static final String PREFS = "yyh_login_history";
    private static final String KEY = "accounts";

    public String username;
    public String password;
    public long time;

    public SavedAccount(String username, String password, long timeMillis) {
        this.username = username;
        this.password = password;
        this.time = timeMillis;
    }

    public static List<SavedAccount> loadSavedAccounts(Context context) {
        List<SavedAccount> list = new ArrayList<>();
        try {
            // An absent key reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new SavedAccount(o.getString("username"),
                        DesCrypto.decryptBase64(o.getString("password")), o.getLong("time")));
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop: accounts parsed before it are returned and later
            // ones are dropped, so the next save or delete rewrites the history without them.
            e.printStackTrace();
        }
        return list;
    }

    public static void saveAccount(Context context, SavedAccount account) {
        List<SavedAccount> list = loadSavedAccounts(context);
        // Removing the old entry before inserting at index 0 moves a re-saved account to the front
        // instead of adding a second copy.
        remove(list, account.username);
        list.add(0, account);
        store(context, list);
    }

    public static void deleteAccount(Context context, SavedAccount account) {
        List<SavedAccount> list = loadSavedAccounts(context);
        remove(list, account.username);
        store(context, list);
    }

    private static void remove(List<SavedAccount> list, final String username) {
        // The iterator's own remove lets matches be dropped during the loop, and every entry with
        // the username is removed, not just the first.
        for (Iterator<SavedAccount> it = list.iterator(); it.hasNext(); ) {
            if (it.next().username.equals(username)) {
                it.remove();
            }
        }
    }

    private static void store(Context context, List<SavedAccount> list) {
        JSONArray array = new JSONArray();
        try {
            for (SavedAccount a : list) {
                array.put(new JSONObject().put("username", a.username)
                        .put("password", DesCrypto.encryptBase64(a.password)).put("time", a.time));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes asynchronously; if encoding failed partway through, only the entries put
        // before the failure are stored.
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
