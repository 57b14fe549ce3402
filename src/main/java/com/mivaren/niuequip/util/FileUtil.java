package com.mivaren.niuequip.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files of the app: serialized objects kept in the app's files directory, and file name helpers.
 */
public class FileUtil {

    /**
     * Serializes obj (which must be Serializable, with all its fields) into the file fileName of
     * the app's files directory, replacing an earlier one.
     *
     * @return true when the file was written
     */
    public static boolean SaveObjectFile(Context context, Object obj, String fileName) {
        ObjectOutputStream out = null;
        try {
            // FileOutputStream empties an existing file, so a write that fails midway leaves a
            // partial file. GetObjectFile then returns null for it.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)));
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads back an object written by SaveObjectFile.
     *
     * @return the object, or null when the file is missing or cannot be read
     */
    public static Object GetObjectFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result. A class that changed incompatibly since the write makes
            // readObject throw, which gives null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return the extension of the file name without the dot, in lower case, e.g. "png" for
     * "/sdcard/a.PNG"; "" when the name has none
     */
    public static String getFileExt(String path) {
        if (path == null) {
            return "";
        }
        // Only the last name part is used, so a dot in a directory such as "/a.b/c" gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "", as for "a.". A leading dot counts as an extension, so ".png"
        // gives "png".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase();
    }
}
