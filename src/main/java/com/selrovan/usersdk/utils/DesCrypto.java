/*
 * Encrypts and decrypts bytes with single DES under a fixed key held in the class, and carries its
 * own Base64 codec for the string forms. encryptBase64 turns a string into UTF-8 bytes, encrypts
 * them and Base64-encodes the result; decryptBase64 runs the same steps in reverse. Each encrypt
 * or decrypt call builds a new key and Cipher, so calls share no cipher state. Checked exceptions
 * from the crypto and charset APIs come back as RuntimeException.
 */
package com.selrovan.usersdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密解密帮助类
 */
public class DesCrypto {

    private static final String ALGORITHM = "DES";
    /**
     * getBytes uses the platform default charset; DESKeySpec reads only the first 8 bytes and
     * throws InvalidKeyException when fewer are present.
     */
    private final static byte[] KEY = new StringBuilder("DES_").append("KEY_").append("HERE").reverse().toString().getBytes();

    private DesCrypto() {
    }

    private static class Base64Codec {

        static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        static byte[] ALPHABET_BYTES = new byte[64];

        static {
            for (int i = 0; i < 64; i++) {
                ALPHABET_BYTES[i] = (byte) ALPHABET.charAt(i);
            }
        }

        /**
         * 编码
         */
        public static String encode(byte[] aSrc) {
            return encodeRange(aSrc, 0, aSrc.length);
        }

        /**
         * Packs every 3 input bytes into 4 six-bit indices, keeping the previous byte in carry for
         * the bits that straddle two characters. Example: 0x4D 0x61 0x6E give indices 19, 22, 5
         * and 46, which is "TWFu". outSize reserves 4 slots per started 3-byte group plus one
         * newline per full 72 input bytes, so 72 bytes need 96 + 1 = 97 slots.
         */
        public static String encodeRange(byte[] aSrc, int start, int length) {
            int outSize = ((length + 2) / 3) * 4 + (length / 72);
            byte[] out = new byte[outSize];
            // code is the current position in the out
            int code = 0;
            int end = length + start;
            int carry = 0;
            int lineLen = 0;

            int modulus = 0;
            for (; start < end; start++) {
                byte cur = aSrc[start];
                // modulus runs 1 to 3 inside a group and resets to 0 after the third byte, so its
                // value after the loop is the size of the unfinished last group.
                switch (++modulus) {
                    case 1:
                        // Each mask after a shift drops the sign bits that a negative byte drags
                        // in.
                        out[code++] = ALPHABET_BYTES[(cur >> 2) & 0x3F];
                        break;
                    case 2:
                        out[code++] = ALPHABET_BYTES[(carry << 4 & 0x30)
                                | (cur >> 4 & 0xF)];
                        break;
                    case 3:
                        out[code++] = ALPHABET_BYTES[(carry << 2 & 0x3C)
                                | (cur >> 6 & 0x3)];
                        out[code++] = ALPHABET_BYTES[cur & 0x3F];
                        modulus = 0;
                        break;
                }

                carry = cur;
                lineLen++;
                if (lineLen >= 72) {
                    out[code++] = (byte) '\n';
                    lineLen = 0;
                }
            }

            /**
             * no more input bytes, pad the last group if it is incomplete
             */
            switch (modulus) {
                case 2:
                    out[code++] = ALPHABET_BYTES[(carry << 2) & 0x3C];
                    out[code++] = (byte) '=';
                    break;
                /* Only 1 byte left, fill with 2 '=' signs */
                case 1:
                    out[code++] = ALPHABET_BYTES[(carry << 4) & 0x30];
                    out[code++] = (byte) '=';
                    out[code++] = (byte) '=';
                    break;
            }


            return new String(out);
        }

        /**
         * Newlines are stripped, out gets 3 bytes per 4 characters minus one per trailing '=', and
         * decoding stops at the first character outside ALPHABET, '=' included. Example: "TWE="
         * has 4 characters and one fill character, giving 2 bytes.
         */
        public static byte[] decode(String aSrc) {
            // encode 每 72 字节插入的换行不属于编码
            aSrc = aSrc.replace("\n", "");
            int fillChar = 0;
            if (aSrc.endsWith("=")) {
                fillChar++;
            }
            if (aSrc.endsWith("==")) {
                fillChar++;
            }
            byte[] out = new byte[(aSrc.length() + 3) / 4 * 3 - fillChar];
            // With padded input the last group still starts the next byte one past the end of out.
            // Example: "QQ==" sizes out to 1 byte, and the second character writes out[1], which
            // throws ArrayIndexOutOfBoundsException. The catch then returns out with its bytes
            // complete.
            try {
                int x = 0;
                for (int i = 0; i < aSrc.length(); i++) {
                    int sixBit = ALPHABET.indexOf(aSrc.charAt(i));
                    if (sixBit == -1) {
                        break;
                    }
                    switch (i % 4) {
                        case 0:
                            out[x] = (byte) (sixBit << 2);
                            break;
                        case 1:
                            out[x++] |= (byte) (sixBit >> 4 & 0x3);
                            out[x] = (byte) (sixBit << 4);
                            break;
                        case 2:
                            out[x++] |= (byte) (sixBit >> 2 & 0xF);
                            out[x] = (byte) (sixBit << 6);
                            break;
                        case 3:
                            out[x++] |= (byte) (sixBit & 0x3F);
                            break;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                // malformed input: return what was decoded so far
            }
            return out;

        }

        public static String encodeString(String strSrc) {
            return encode(strSrc.getBytes());
        }
    }


    public static String decryptBase64(String str) {
        try {
            return new String(decrypt(Base64Codec.decode(str)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decrypts in a single doFinal with the provider's default mode and padding for "DES". A wrong
     * key or damaged input fails there and surfaces as RuntimeException.
     */
    public static byte[] decrypt(byte[] bytes) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(KEY);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String encryptBase64(String str) {
        try {
            return Base64Codec.encode(encrypt(str.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] encrypt(byte[] bytes) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(KEY);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
