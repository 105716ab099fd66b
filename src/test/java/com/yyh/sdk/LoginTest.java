/*
 * Checks the basic password login path: one success callback, a logged-in SDK, a finishing
 * activity and the account saved first in history.
 */
package com.yyh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserSdkTestSupport {

    @Test
    public void passwordLoginSavesHistoryAndCallsBack() throws Exception {
        YYHLoginActivity login = openLogin();
        submitPassword(login, "player1", "secret123");
        // Login completes asynchronously, so the test waits for the first callback before
        // asserting anything.
        await(() -> !heard.isEmpty());
        assertEquals("[success:player1]", heard.toString());
        assertTrue(YYHSDKAPI.isLogined());
        assertTrue(login.isFinishing());
        assertEquals("player1", SavedAccount.loadSavedAccounts(game).get(0).username);
    }
}
