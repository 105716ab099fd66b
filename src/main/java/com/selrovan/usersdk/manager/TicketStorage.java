/*
 * Reads and writes small text files in a YYH_SDK directory on external storage: a ticket that can
 * be saved, read and removed, and a channel that is only read. The Context parameters are not
 * used; every path comes from file().
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 与应用市场共用的ticket、渠道文件
 */
public class TicketStorage {

    private static final String TICKET_FILE = "yyh_ticket";
    private static final String CHANNEL_FILE = "yyh_channel";

    public static void removeTicket(Context context) {
        file(TICKET_FILE).delete();
    }

    public static void saveTicket(Context context, String ticket) {
        // Creates the directory first; the write replaces any earlier ticket as UTF-8 bytes, and
        // an IOException is only printed.
        file(TICKET_FILE).getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(TICKET_FILE));
            out.write(ticket.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public static String readTicket(Context context) {
        return read(file(TICKET_FILE));
    }

    public static String readChannel(Context context) {
        return read(file(CHANNEL_FILE));
    }

    /** 外部存储上的公共目录，应用市场也读写这里 */
    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), "YYH_SDK/" + name);
    }

    private static String read(File file) {
        if (!file.exists()) {
            // A missing file gives null, the same as a read error, while an empty file gives an
            // empty string.
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            // The buffer is sized to the whole file and readFully fills it; the text is trimmed so
            // surrounding whitespace and newlines are dropped.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return new String(data, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(Closeable stream) {
        try {
            if (stream != null)
                stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
