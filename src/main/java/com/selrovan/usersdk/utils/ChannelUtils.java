/*
 * Resolves the distribution channel name and caches it in memory and in preferences. getChannel
 * returns the in-memory cache when it is set. Otherwise loadChannel tries, in order, the saved
 * value, the config loader, a content provider query, TicketStorage and finally another installed
 * package's manifest, saving the first non-empty result. If every source is empty, the literal
 * "default" is cached in memory but not saved, so a new process searches again. The manifest path
 * turns the binary manifest into indented XML text and cuts out the quoted value that follows the
 * channel meta key.
 */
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
            // This fallback is kept only in memory. loadChannel saved nothing, so preferences stay
            // empty and the next process repeats the whole search.
            channel = DEFAULT_CHANNEL;
        }
        Logger.log(String.format("channel: %s", channel));
        // 更新缓存并返回
        ChannelUtils.channelCache = channel;
        return channel;
    }

    /**
     * Rebuilds readable XML from the parser's token stream. Each start tag and end tag goes on a
     * new line, indented one space per nesting level, and resource references in attributes are
     * resolved through res. Text is copied as is. A parse error stops the walk, but the text built
     * so far is still returned.
     */
    private static String manifestToString(XmlResourceParser xmlParser, Resources res) {
        StringBuffer buffer = new StringBuffer();

        try {
            int iEventType = xmlParser.getEventType();
            // depth is raised before a start tag is indented and lowered before its end tag is
            // indented, so both get the same indent; a top-level element gets one space.
            int depth = 0;
            while (iEventType != XmlPullParser.END_DOCUMENT) {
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
                        buffer.append(xmlParser.getText());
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
                // nextToken, unlike next, also reports comments, processing instructions and CDATA
                // sections, which the cases above handle.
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
            } catch (RuntimeException e) {
            }
        }
        return resValue;
    }

    private static void saveChannel(Context context, String channel) {
        AccountPrefs.putString(context, "yyh_saved_channel_no", channel);
    }

    private static void appendIndent(StringBuffer buffer, int count) {
        if (buffer == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            buffer.append(" ");
        }
    }

    /**
     * Each attribute begins with a newline and no indent, so a tag reads as "<name" followed by
     * lines such as name="value", and then ">".
     */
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

    /**
     * Synchronized so the source chain and the save run for one caller at a time. The saved
     * preference is checked first, so once any source has produced a channel the slower sources
     * are not queried again.
     */
    private synchronized static String loadChannel(Context context) {
        String channel = readSavedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromConfig(context);
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromProvider(context);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = TicketStorage.readChannel(context);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromManifest(context);
        }
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
        }
        return channel;
    }

    private static String readSavedChannel(Context context) {
        return AccountPrefs.getString(context, "yyh_saved_channel_no", "");
    }

    private static String readChannelFromManifest(Context context) {
        String manifestText;
        Resources marketResources;
        AssetManager marketAssets = null;
        try {
            // The other package's context gives access to its assets. If that package is not
            // installed, this source yields null and getChannel falls back to "default".
            marketAssets = context.createPackageContext(MARKET_PACKAGE, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ChannelUtils", "Application package " + MARKET_PACKAGE + " not found");
            return null;
        }

        String channel = null;
        XmlResourceParser parser = null;
        Resources resources = context.getResources();
        // A Resources built over the other package's assets makes resolveResourceString look ids
        // up in that package's tables rather than this app's.
        marketResources = new Resources(marketAssets, resources.getDisplayMetrics(), null);
        try {
            parser = marketAssets.openXmlResourceParser("AndroidManifest.xml");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        manifestText = manifestToString(parser, marketResources);
        parser.close();
        // 取渠道标志之后第一对引号中的值
        int metaIdx = manifestText.indexOf(CHANNEL_META_KEY);
        int len = manifestText.length();
        String afterKey = manifestText.substring(metaIdx + CHANNEL_META_KEY.length() + 1, len);
        int valueStartIdx = afterKey.indexOf("\"") + 1;
        afterKey = afterKey.substring(valueStartIdx);
        channel = afterKey.substring(0, afterKey.indexOf("\""));
        return channel;
    }

    private static String readChannelFromProvider(Context context) {
        String channel = null;
        // The first column of the first row is the channel. A null cursor or an empty result gives
        // null, so the chain moves on. The cursor is closed in finally even if reading throws.
        Cursor cursor = context.getContentResolver().query(Uri.parse(PAY_PROVIDER_URI), null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    channel = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return channel;
    }

    private static String readChannelFromConfig(Context context) {
        return ConfigLoader.getInstance(context).getChannel();
    }
}
