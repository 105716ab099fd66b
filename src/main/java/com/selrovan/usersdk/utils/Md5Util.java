/*
 * Computes lowercase hexadecimal MD5 digests, either of a string or of a file named by its path.
 * md5 hashes the string's default-charset bytes with a fresh MessageDigest on each call, so no
 * digest state is shared between callers. md5OfPath streams the file through a digest and converts
 * the 16 result bytes with toHex. Both paths yield 32 characters.
 */
package com.selrovan.usersdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Index 0–15 maps a four-bit value to its lowercase hex character.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static String md5OfFile(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return digestFile(file, digest);
    }

    private static String digestFile(File file, MessageDigest digest) throws IOException, NoSuchAlgorithmException {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // The file is read in 8 KB chunks, and only the pos bytes actually read are fed to the
            // digest, so the file never has to fit in memory.
            byte[] buffer = new byte[8192];
            int pos;
            while ((pos = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, pos);
            }
            byte[] b = digest.digest();
            return toHex(b);
        } finally {
            // The stream is closed here even when a read throws.
            if (stream != null) stream.close();
        }
    }

    public static String md5OfPath(String path) throws IOException, NoSuchAlgorithmException {
        File file = new File(path);
        return md5OfFile(file);
    }

    private static String digestString(String str, MessageDigest digest) {
        digest.update(str.getBytes());
        byte[] messageDigest = digest.digest();
        // Create Hex String
        int len = messageDigest.length;
        char buf[] = new char[len * 2];
        int k = 0;
        for (int i = 0; i < len; i++) {
            byte b = messageDigest[i];
            // b is sign-extended to int, but masking after >>> keeps only the high four bits. For
            // example, byte 0xA3 (-93) yields 'a' and then '3'.
            buf[k++] = HEX_DIGITS[b >>> 4 & 0xf];
            buf[k++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }


    public static String toHex(byte[] bytes) {
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    private static String bytesToHexRange(byte[] bytes, int offset, int len) {
        StringBuffer hex = new StringBuffer(2 * len);
        int end = offset + len;
        for (int i = offset; i < end; ++i) {
            byte b = bytes[i];
            appendHexByte(b, hex);
        }
        return hex.toString();
    }

    private static MessageDigest newMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is wrapped as unchecked so that md5(String) needs no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    private static void appendHexByte(byte b, StringBuffer hex) {
        // Masking before the shift avoids sign extension, and each byte becomes exactly two
        // characters.
        hex.append(HEX_DIGITS[(b & 0xf0) >> 4]).append(HEX_DIGITS[b & 0x0f]);
    }


    public static String md5(String str) {
        MessageDigest digest = newMd5Digest();
        return digestString(str, digest);
    }


}
