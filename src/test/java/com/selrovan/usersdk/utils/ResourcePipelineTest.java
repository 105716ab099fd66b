/*
 * Encrypts text and decrypts it again through DesCrypto's Base64 helpers and through RsaUtil with
 * both of its transformations. Each check requires the decrypted text to equal the input.
 */
package com.selrovan.usersdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.KeyPair;
import java.security.Provider;
import java.security.Security;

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
        // 密文满 72 字节时编码带换行
        String longText = "一段足够长的密码文本，加密后超过七十二个字节abcdefghijklmnop";
        assertEquals(longText, DesCrypto.decryptBase64(DesCrypto.encryptBase64(longText)));
    }

    @Test
    public void rsaRoundTripsLongContentWithA2048BitKey() throws Exception {
        KeyPair keys = RsaUtil.generateKeyPair(2048);
        // Builds 300 'a' characters by replacing the NUL chars of a fresh char array. 300 bytes
        // exceed one RSA block for a 2048-bit key (256 bytes before padding), so encrypt and
        // decrypt must split the content.
        String content = new String(new char[300]).replace('\0', 'a');
        // 用 JDK 自带的实现，它报告的块大小为 0
        Provider conscrypt = Security.getProvider("Conscrypt");
        // Removing the provider changes which Cipher implementation is picked. The finally block
        // puts it back at position 1 so that later tests see the same provider order.
        Security.removeProvider("Conscrypt");
        try {
            for (String transformation : new String[]{RsaUtil.PKCS1_TRANSFORMATION, RsaUtil.OAEP_TRANSFORMATION}) {
                byte[] encrypted = RsaUtil.encrypt(content, transformation, keys.getPublic());
                assertEquals(content, new String(RsaUtil.decrypt(encrypted, transformation, keys.getPrivate())));
            }
        } finally {
            Security.insertProviderAt(conscrypt, 1);
        }
    }
}
