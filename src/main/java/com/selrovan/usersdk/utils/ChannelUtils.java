package com.selrovan.usersdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrovan.usersdk.commentconfig.ConfigLoader;
import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.manager.TicketStorage;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;

/**
 * 渠道信息读取的工具类
 * 渠道为default为为找到渠道信息
 */
public class ChannelUtils {

    /**
     * 连接应用市场的URI
     */
    private static final String PAY_PROVIDER_URI = "content://com.yingyonghui.provider.PAY";

    /**
     * 应用市场的包名
     */
    private static final String MARKET_PACKAGE = "com.yingyonghui.market";

    /**
     * 应用市场渠道的标志
     */
    private static final String CHANNEL_META_KEY = "SELROVAN_CHANNEL";

    /**
     * 没有找到渠道号，默认为default
     */
    private static final String DEFAULT_CHANNEL = "default";

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        // 内存缓存不为空直接返回
        String channel = ChannelUtils.channelCache;
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 内存缓存为空，从存储中读取
        channel = loadChannel(context);

        // 如果渠道为null则使用default
        if (TextUtils.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
        }
        Logger.log(String.format("channel: %s", channel));
        // 更新缓存并返回
        ChannelUtils.channelCache = channel;
        return channel;
    }

    private static String manifestToString(XmlResourceParser xmlParser, Resources res) {
        StringBuffer buffer = new StringBuffer();

        try {
            int iEventType = xmlParser.getEventType();
            int depth = 0;
            while (iEventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (iEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.COMMENT:
                        buffer.append("<!--");
                        buffer.append(xmlParser.getText());
                        buffer.append("-->");
                        break;
                    case XmlPullParser.PROCESSING_INSTRUCTION:
                        buffer.append("<?");
                        buffer.append(xmlParser.getText());
                        buffer.append("?>");
                        break;
                    case XmlPullParser.CDSECT:
                        buffer.append("<!CDATA[");
                        buffer.append(xmlParser.getText());
                        buffer.append("]]>");
                        break;
                    case XmlPullParser.START_TAG:
                        ++depth;

                        buffer.append("\n");
                        appendIndent(buffer, depth);
                        buffer.append("<");
                        buffer.append(xmlParser.getName());
                        buffer.append(buildAttributes(xmlParser, res));
                        buffer.append(">");
                        break;
                    case XmlPullParser.TEXT:
                        name = xmlParser.getText();
                        buffer.append(name);
                        break;
                    case XmlPullParser.END_TAG:
                        --depth;

                        buffer.append("\n");
                        appendIndent(buffer, depth);
                        buffer.append("</");
                        buffer.append(xmlParser.getName());
                        buffer.append(">");
                        break;
                }
                iEventType = xmlParser.nextToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    private static String resolveResourceString(String srcValue, Resources res) {
        String resValue = srcValue;
        if ((resValue != null) && (resValue.startsWith("@")) && (res != null)) {
            int id = 0;
            try {
                id = Integer.parseInt(resValue.substring(1));
                resValue = res.getString(id);
            } catch (RuntimeException localRuntimeException) {
            }
        }
        return resValue;
    }

    private static void saveChannel(Context context, String str) {
        AccountPrefs.putString(context, "yyh_saved_channel_no", str);
    }

    private static void appendIndent(StringBuffer buffer, int count) {
        if (buffer == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            buffer.append(" ");
        }
    }

    private static CharSequence buildAttributes(XmlResourceParser xmlParser, Resources res) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
            buffer.append("\n");
            buffer.append(xmlParser.getAttributeName(i));
            buffer.append("=" + "\"");
            buffer.append(resolveResourceString(xmlParser.getAttributeValue(i), res));
            buffer.append("\"");
        }
        return buffer;
    }

    /**
     * 缓存数据，防止多次从store中取数据
     */
    private static String channelCache;

    private synchronized static String loadChannel(Context paramContext) {
        String channel = readSavedChannel(paramContext);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromConfig(paramContext);
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromProvider(paramContext);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = TicketStorage.readChannel(paramContext);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromManifest(paramContext);
        }
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(paramContext, channel);
        }
        return channel;
    }

    private static String readSavedChannel(Context paramContext) {
        return AccountPrefs.getString(paramContext, "yyh_saved_channel_no", "");
    }

    private static String readChannelFromManifest(Context paramContext) {
        String s2;
        Resources localObject;
        AssetManager localAssetManager = null;
        try {
            localAssetManager = paramContext.createPackageContext("com.yingyonghui.market", 3).getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ChannelUtils", "Application package " + "com.yingyonghui.market" + " not found");
            return null;
        }

        String channel = null;
        XmlResourceParser localXmlResourceParser = null;
        Resources localResources2 = paramContext.getResources();
        localObject = new Resources(localAssetManager, localResources2.getDisplayMetrics(), null);
        try {
            localXmlResourceParser = localAssetManager.openXmlResourceParser("AndroidManifest.xml");
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            return null;
        }
        s2 = manifestToString(localXmlResourceParser, localObject);
        localXmlResourceParser.close();
        // 取渠道标志之后第一对引号中的值
        int metaIdx = s2.indexOf(CHANNEL_META_KEY);
        int len = s2.length();
        String s1 = s2.substring(metaIdx + CHANNEL_META_KEY.length() + 1, len);
        int valueStartIdx = s1.indexOf("\"") + 1;
        s1 = s1.substring(valueStartIdx);
        channel = s1.substring(0, s1.indexOf("\""));
        return channel;
    }

    private static String readChannelFromProvider(Context paramContext) {
        String channel = null;
        Cursor localCursor = paramContext.getContentResolver().query(Uri.parse("content://com.yingyonghui.provider.PAY"), null, null, null, null);
        if (localCursor != null) {
            try {
                if (localCursor.moveToFirst()) {
                    channel = localCursor.getString(0);
                }
            } finally {
                localCursor.close();
            }
        }
        return channel;
    }

    private static String readChannelFromConfig(Context paramContext) {
        return ConfigLoader.getInstance(paramContext).getChannel();
    }
}
