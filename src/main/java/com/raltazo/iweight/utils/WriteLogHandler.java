/*
 * Appends timestamped log lines to a text file in the app's external cache directory, using one
 * background HandlerThread. writeLog runs on the caller's thread: it drops a line identical to the
 * previous one, stamps the time and posts the line. realWrite then rotates the file if needed and
 * appends the line on the log thread. The current file name is kept in preferences so later runs
 * keep writing to the same file. A new time-based name replaces it after a rotation or after
 * deleteLogFile.
 */
package com.raltazo.iweight.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.raltazo.iweight.ui.base.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes logs to a file on a handler thread.
 */
public class WriteLogHandler {

    private final static int LOG_MSG = 0x0A;
    private static final String LOG_FILE_NAME = "log_file_name";
    private static final int FILE_MAX_SIZE =
            1024 * 1024;//The log file is 1 M(1024 * 1024), if the log exceeds 1 M, the file is deleted and a new one is started

    private SimpleDateFormat sdf =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" + " ", Locale.US);
    private Handler handler;
    /**
     * Marked volatile because realWrite can replace the name on the log thread while the getters
     * and deleteLogFile read it from other threads.
     */
    private volatile String logFileName;
    private String logFileParentPath;
    private static WriteLogHandler writeLogHandler;

    private String mLogOld = "";//Save the last recorded log

    public static WriteLogHandler getInstance() {

        if (writeLogHandler == null) {
            synchronized (WriteLogHandler.class) {
                if (writeLogHandler == null) {
                    writeLogHandler = new WriteLogHandler();
                }
            }
        }
        return writeLogHandler;
    }

    private WriteLogHandler() {
        // Reusing the saved name means a restart keeps appending to the earlier file. Only a
        // missing or empty entry creates a new name.
        logFileName = (String) SPUtils.get(MyApplication.getInstance(), LOG_FILE_NAME, "");
        if (TextUtils.isEmpty(logFileName)) {
            logFileName = getFileName();
        }

        // getExternalCacheDir can return null, which leaves the parent path null. File(null, name)
        // then resolves the bare file name alone.
        File cacheDir = MyApplication.getInstance().getExternalCacheDir();
        if (cacheDir != null) {
            logFileParentPath = cacheDir.getAbsolutePath();
        }

        HandlerThread handlerThread = new HandlerThread("log");
        handlerThread.start();

        // Binding the handler to this thread's looper runs each realWrite one at a time, away from
        // the caller's thread.
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOG_MSG) {
                    realWrite((String) msg.obj);
                }
            }
        };
    }

    /**
     * Only when two logs are different offer handler to record log.
     */
    public void writeLog(String log) {
        // Only consecutive duplicates are dropped: A, A, B writes A and B, but A, B, A writes all
        // three. The timestamp is taken here at call time, not when the file is written.
        if (!mLogOld.equals(log)) {
            mLogOld = log;
            Message message = Message.obtain();
            message.what = LOG_MSG;
            message.obj = sdf.format(new Date()) + log + "\n";
            handler.sendMessage(message);
        }
    }

    public void deleteLogFile() {
        try {
            File file = new File(logFileParentPath, logFileName);
            if  (file.exists()){
                // The name changes only if the delete succeeds; otherwise the old file stays in
                // use.
                if (file.delete()) {
                    logFileName = getFileName();
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * write log to a file.
     */
    private void realWrite(String content) {
        FileWriter writer = null;
        L.i("WriteLogHandler", "realWrite: logFileName " + logFileName + " " + content);

        File file = new File(logFileParentPath, logFileName);
        // Rotation is checked before appending, so a file can grow past 1 MiB by one entry. If the
        // delete fails, the same file keeps growing.
        if (file.length() > FILE_MAX_SIZE) {
            if (file.delete()) {
                logFileName = getFileName();
                file = new File(logFileParentPath, logFileName);
            }
        }
        try {
            writer = new FileWriter(file, true);
            writer.write(content);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getFileName() {
        // Builds the name from the current time in milliseconds and saves it at once, so a
        // rotation carries over to later runs.
        String fileName = System.currentTimeMillis() + ".txt";
        SPUtils.put(MyApplication.getInstance(), LOG_FILE_NAME, fileName);
        return fileName;
    }

    public String getLogFileAbsolutePath() {
        return logFileParentPath + File.separator + logFileName;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public boolean isFileExists() {
        File logFile = new File(logFileParentPath, logFileName);
        return logFile.exists();
    }

}
