package com.selrovan.usersdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void desCryptoTurnsStringAndBack() {
        String secret = DesCrypto.encryptBase64("密码pass123");
        assertNotEquals("密码pass123", secret);
        assertEquals("密码pass123", DesCrypto.decryptBase64(secret));
    }
}
