package com.evmelio.libraries.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads a text file; a relative path is taken from the external storage root. Never null: a
     * missing or unreadable file gives an empty buffer.
     */
    public static StringBuffer readSDcard(Context context, String path) {
        StringBuffer sb = new StringBuffer();
        if (path == null) {
            return sb;
        }
        File file = new File(path);
        // A relative path is resolved against the external storage root: "a/b.txt" becomes
        // <root>/a/b.txt.
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }
        // Directories and missing files give an empty buffer.
        if (!file.isFile()) {
            return sb;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n' and no trailing newline. readLine strips "\r\n", so
                // CRLF files come back with '\n' only.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (IOException e) {
            // A read error keeps the lines read so far.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return sb;
    }

    /**
     * Deletes a file, or a folder's contents recursively; the folder itself too when deleteThisPath.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        // A null or empty path does nothing.
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always removed. deleteThisPath decides only for the top path.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath && file.exists()) {
            // The result of delete is ignored, so a file that cannot be removed stays silently.
            file.delete();
        }
    }

    /**
     * Reads the whole file into memory. It throws if the file is missing or unreadable and always
     * closes the stream.
     */
    public static byte[] readLocalFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
