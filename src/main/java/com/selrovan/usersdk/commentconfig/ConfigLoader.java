/*
 * Lazily created singleton that reads the APK's zip comment as Java properties once and then
 * serves the channel value from them.
 */
package com.selrovan.usersdk.commentconfig;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.zip.ZipFile;

/**
 * 读取写在 APK 注释（zip comment）中的配置（channel=渠道号）
 */
public class ConfigLoader {

    private static ConfigLoader instance;

    private final Properties config = new Properties();

    private ConfigLoader(Context context) {
        ZipFile apk = null;
        try {
            // sourceDir is the installed APK path; an IOException leaves the properties empty, so
            // getChannel returns an empty string.
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = apk.getComment();
            if (comment != null) {
                config.load(new StringReader(comment));
            }
        } catch (IOException e) {
            // 读不到 APK
        } finally {
            try {
                if (apk != null)
                    apk.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        // Synchronized so that only one instance is built; the first caller's context is the one
        // read.
        if (instance == null) {
            instance = new ConfigLoader(context);
        }
        return instance;
    }

    public String getChannel() {
        // Trims surrounding whitespace; a missing key gives an empty string.
        return config.getProperty("channel", "").trim();
    }
}
