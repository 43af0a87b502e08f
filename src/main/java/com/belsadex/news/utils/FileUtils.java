/*
 * Reads and writes UTF-8 text files by name in the app's private files folder, which is found
 * through the application instance. Both methods log I/O failures instead of throwing, and both
 * close their stream in a finally block through the shared close helper.
 */
package com.belsadex.news.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.newscommon.util.AppUtils;

/**
 * Keeps small text files, by name, in the app's private files folder.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Replaces the file's content with the data; a failed write is only logged.
     */
    public static void writeStringAsFile(String data, String fileName) {
        Writer writer = null;
        try {
            // FileOutputStream without append truncates an existing file, so the data replaces the
            // old content; a missing file is created.
            writer = new OutputStreamWriter(new FileOutputStream(getFile(fileName)), "UTF-8");
            writer.write(data);
        } catch (IOException e) {
            AppUtils.log(TAG, "writeStringAsFile " + fileName + ": " + e);
        } finally {
            close(writer);
        }
    }

    /**
     * Returns the file's content, or an empty string when the file is missing or unreadable.
     */
    public static String readFileAsString(String fileName) {
        StringBuilder data = new StringBuilder();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(getFile(fileName)), "UTF-8");
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                data.append(buffer, 0, count);
            }
        } catch (IOException e) {
            AppUtils.log(TAG, "readFileAsString " + fileName + ": " + e);
            // Returning from the catch drops any part already read, and the finally block still
            // closes the reader before the empty string is returned.
            return "";
        } finally {
            close(reader);
        }
        return data.toString();
    }

    private static File getFile(String fileName) {
        return new File(CLCLilacApplication.getInstance().getFilesDir(), fileName);
    }

    private static void close(Closeable closeable) {
        // A null stream is skipped, which covers a constructor that threw before the variable was
        // assigned; close failures are only logged.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppUtils.log(TAG, "close: " + e);
            }
        }
    }
}
