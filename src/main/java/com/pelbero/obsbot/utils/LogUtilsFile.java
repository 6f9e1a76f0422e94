/*
 * Appends log entries to timestamped files under a Logs folder in the app's external files
 * directory. init must run once with a Context to set the folder; until then every write is
 * silently skipped. The five level methods only pick a one-letter level tag and pass through
 * writeToFile, which builds and appends the entry.
 */
package com.pelbero.obsbot.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * log to file
 */
public class LogUtilsFile extends LogUtils {

    private static String logPath;
    /**
     * The pattern has no spaces or colons, so it fits in a file name; it is shared and only used
     * inside the synchronized writeToFile.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static Date date = new Date();
    private static String TAG = "LogToFile";

    private static final char VERBOSE = 'v';

    private static final char DEBUG = 'd';

    private static final char INFO = 'i';

    private static final char WARN = 'w';

    private static final char ERROR = 'e';

    //写入verbose到日志文件
    public static void v(String fileName, String content) {
        writeToFile(VERBOSE, fileName, content);
    }

    //写入debug到日志文件
    public static void d(String fileName, String content) {
        writeToFile(DEBUG, fileName, content);
    }

    //写入info到日志文件
    public static void i(String fileName, String content) {
        writeToFile(INFO, fileName, content);
    }

    //写入warn到日志文件
    public static void w(String fileName, String content) {
        writeToFile(WARN, fileName, content);
    }

    //写入error到日志文件
    public static void e(String fileName, String content) {
        writeToFile(ERROR, fileName, content);
    }

    /**
     * 获取文件路径
     *
     * @param context 上下文
     * @return 路径
     */
    private static String getFilePath(Context context) {
        // Returns the external files directory path, to which init appends /Logs.
        File filesDir = context.getExternalFilesDir(null);
        return filesDir.getPath();
    }

    //初始化日志目录
    public static void init(Context context) {
        //log文件放在应用外部文件目录下的Logs文件夹中
        logPath =  getFilePath(context) +"/Logs" ;
    }


    /**
     * synchronized so concurrent callers neither interleave entries nor use the shared
     * SimpleDateFormat at the same time.
     */
    private static synchronized void writeToFile(char type, String fileName, String content) {

        if (logPath==null) {
            return;
        }
        String fileNameTimeStamp = dateFormat.format(new Date());
        // The name carries the time to the second, so calls within one second append to one file
        // and a later second starts a new file.
        String logFilePath = logPath + "/" + "log" + "_" + fileNameTimeStamp + ".log";

        String dateTimeStamp = dateFormat.format(new Date());
        // For example, e("Scan", "timeout") writes a header line with the time, e and Scan, then
        // timeout on its own line.
        String log = dateTimeStamp + " " + type + " " + fileName + "\n" + content + "\n";
        // 创建日志文件夹
        File newFile = new File(logPath);
        if (!newFile.exists()) {
            // Creates the Logs folder on the first write after init.
            newFile.mkdirs();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
            writer.write(log);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
