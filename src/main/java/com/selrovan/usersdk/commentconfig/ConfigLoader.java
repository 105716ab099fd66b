package com.selrovan.usersdk.commentconfig;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/yyh_config.properties 中的配置（channel=渠道号）
 */
public class ConfigLoader {

    private static ConfigLoader instance;

    private final Properties config = new Properties();

    private ConfigLoader(Context context) {
        try (InputStream in = context.getAssets().open("yyh_config.properties")) {
            config.load(in);
        } catch (IOException e) {
            // 没有配置文件
        }
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader(context);
        }
        return instance;
    }

    public String getChannel() {
        return config.getProperty("channel", "").trim();
    }
}
