/*
 * Records SDK events (init, login, charge, pay) as JSON objects carrying app and device fields.
 * When the network is up a record goes straight to AccountRequests.uploadLog. Otherwise it is
 * appended, with a trailing comma, to log.txt in an SDK folder on external storage, so the file
 * holds comma-separated JSON objects. uploadLogs later reads the whole file on a new thread and
 * hands the text to AccountRequests.uploadSdcardLog. Every method works out the file path again
 * through getLogDirectory; that path is the only state they share.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.Account;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    /**
     * 组装标准日志数据
     */
    private static String buildLogJson(Context context, String logType,
                                       String openAccount) {
        // A JSONException is only printed, so a failing put still returns the fields added before
        // it.
        JSONObject object = new JSONObject();
        try {
            object.put("logType", logType);
            object.put("time", System.currentTimeMillis());
            object.put("userName", openAccount);
            object.put("imei", DeviceUtils.getImei(context));
            object.put("appid", SdkInfo.getAppId());
            object.put("packageName", context.getPackageName());
            object.put("sdkVersion", "9.2.0");
            object.put("device", Build.BRAND);
            object.put("model", Build.MODEL);
            object.put("android", Build.VERSION.SDK_INT);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 组装支付日志json数据
     */
    private static String buildChargeLogJson(Context context, String logType,
                                             String openAccount, int code, String data) {
        // Adds code to the standard fields. data must not be null, since isEmpty is called on it,
        // and an empty data string leaves the "data" key out.
        JSONObject object = new JSONObject();
        try {
            object.put("logType", logType);
            object.put("time", System.currentTimeMillis());
            object.put("userName", openAccount);
            object.put("imei", DeviceUtils.getImei(context));
            object.put("appid", SdkInfo.getAppId());
            object.put("packageName", context.getPackageName());
            object.put("sdkVersion", "9.2.0");
            object.put("device", Build.BRAND);
            object.put("model", Build.MODEL);
            object.put("android", Build.VERSION.SDK_INT);
            object.put("code", code);
            if (!data.isEmpty()) {
                object.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 充值日志
     */
    public static void logCharge(Context context, int code, String data) {
        // Charge and pay records take userName from the logged-in account; with no account nothing
        // is recorded or stored.
        Account account = AccountManager.getAccount();
        if (account == null) {
            return;
        }

        String logJson = buildChargeLogJson(context, "charge",
                account.userName, code, data);
        if (NetworkUtils.isNetworkAvailable(context)) {
            AccountRequests.uploadLog(context, logJson);
        } else {
            // The trailing comma separates records in the file, so its text reads as JSON objects
            // in a row without enclosing brackets.
            appendToLogFile(context, logJson + ",");
        }
    }

    /**
     * 向日志文件追加数据
     */
    public static void appendToLogFile(Context context, String data) {
        // Creates the directory and the file when they are missing and opens the stream in append
        // mode, so earlier records stay. Null data still creates the file but writes no bytes. An
        // empty path, or a createNewFile that throws, returns without writing.
        String dirPath = getLogDirectory(context);
        if (TextUtils.isEmpty(dirPath)) return;

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String logPath = getLogFilePath(context);
        if (TextUtils.isEmpty(logPath)) return;

        File logFile = new File(logPath);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        byte[] buf = {};
        if (data != null) {
            buf = data.getBytes(Charset.forName("UTF-8"));
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(logFile, true);
            fos.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close sit in finally, so the stream is closed even when write throws.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteLogFile(Context context) {
        try {
            String logPath = getLogFilePath(context);
            if (TextUtils.isEmpty(logPath)) {
                return;
            }

            File logFile = new File(logPath);
            if (logFile.exists()) {
                logFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果日志回调
     */
    public static void logPay(Context context, int code, String data) {
        Account account = AccountManager.getAccount();
        if (account == null)
            return;
        String logJson = buildChargeLogJson(context, "pay", account.userName,
                code, data);
        if (NetworkUtils.isNetworkAvailable(context)) {
            AccountRequests.uploadLog(context, logJson);
        } else {
            appendToLogFile(context, logJson + ",");
        }
    }

    /**
     * 获取文件存储路径
     */
    private static String getLogFilePath(Context context) {
        String logDir = getLogDirectory(context);
        if (!TextUtils.isEmpty(logDir)) {
            return logDir + "/log.txt";
        }
        return null;
    }

    private static String getLogDirectory(Context context) {
        // From Android Q on, the app-specific external directory is used, and getExternalFilesDir
        // returns null when that storage is unavailable. Older versions use the shared external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return null;
            }
            return externalFilesDir + "/YYH_SDK/Log";
        } else {
            return Environment.getExternalStorageDirectory() + "/YYH_SDK/Log";
        }
    }

    /**
     * 读取日志文件
     */
    private static synchronized String readLogFile(Context context) {
        // Reads the whole file into one buffer sized by its length. A missing file has length 0,
        // but opening it throws FileNotFoundException, so the catch runs and an empty string is
        // returned. Any other IOException deletes the file and keeps the bytes read so far.
        String logPath = getLogFilePath(context);

        if (TextUtils.isEmpty(logPath)) {
            return null;
        }

        File logFile = new File(logPath);

        if (logFile.length() > (Integer.MAX_VALUE)) {
            Logger
                    .error("File " + logFile.getPath() + " is too big ("
                            + logFile.length() + " bytes) to fit in memory.");
            return null;
        }

        int size = (int) logFile.length();
        byte[] buf = new byte[size];
        int read = 0;
        int ret = 0;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(logFile);
            // read can return fewer bytes than asked, so the loop moves read forward and shrinks
            // size until every byte has arrived or -1 marks the end of the file.
            while (size > 0 && (ret = fis.read(buf, read, size)) >= 0) {
                size -= ret;
                read += ret;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 若出现IO异常则删除日志文件
            deleteLogFile(context);
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If the file shrank during the read, size is left above 0 and buf is cut down to the
        // bytes actually read.
        if (size != 0) {
            // Unable to read the whole file into the buffer
            buf = Arrays.copyOf(buf, read);
        }

        return new String(buf, Charset.forName("UTF-8"));
    }

    /**
     * 记录初始化日志
     */
    public static void logInit(Context context) {
        // The init record carries an empty userName and needs no account.
        String logJson = buildLogJson(context, "init", "");
        if (NetworkUtils.isNetworkAvailable(context)) {
            AccountRequests.uploadLog(context, logJson);
        } else {
            appendToLogFile(context, logJson + ",");
        }
    }

    /**
     * 记录登录日志
     */
    public static void logLogin(Context context) {
        Account account = AccountManager.getAccount();
        if (account == null) {
            return;
        }

        String logJson = buildLogJson(context, "login", account.userName);
        if (NetworkUtils.isNetworkAvailable(context)) {
            AccountRequests.uploadLog(context, logJson);
        } else {
            appendToLogFile(context, logJson + ",");
        }
    }

    /**
     * 上传本地日志
     */
    public static void uploadLogs(Context context) {
        // While offline nothing is read or sent. The read runs off the calling thread, and an
        // empty or null result sends nothing.
        if (NetworkUtils.isNetworkAvailable(context)) {
            new Thread() {
                @Override
                public void run() {
                    String logJsons = readLogFile(context);
                    if (!TextUtils.isEmpty(logJsons)) {
                        AccountRequests.uploadSdcardLog(context, logJsons);
                    }
                }
            }.start();
        }
    }

}
