package com.selrovan.usersdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void findsAaptBuiltLayoutByName() {
        Context context = RuntimeEnvironment.getApplication();
        int layout = ResourceUtil.getLayoutId(context, "yyh_dialog_progress");
        assertEquals(com.misaza.sdk.R.layout.yyh_dialog_progress, layout);
        View view = LayoutInflater.from(context).inflate(layout, null);
        assertTrue(view.findViewById(ResourceUtil.getViewId(context, "yyh_text_dialog_progress")) instanceof TextView);
        assertEquals(0, ResourceUtil.getLayoutId(context, "yyh_no_such_layout"));
    }

    @Test
    public void desCryptoTurnsStringAndBack() {
        String secret = DesCrypto.encryptBase64("密码pass123");
        assertNotEquals("密码pass123", secret);
        assertEquals("密码pass123", DesCrypto.decryptBase64(secret));
    }
}
