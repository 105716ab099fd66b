/*
 * Receives account events: logout, play time limit, and a switch between two accounts.
 */
package com.yyh.sdk;

import com.selrovan.usersdk.model.Account;

public interface AccountCallback {
    void onLogout();

    void onPlayTimeLimit();

    void onSwitchAccount(Account before, Account after);
}
