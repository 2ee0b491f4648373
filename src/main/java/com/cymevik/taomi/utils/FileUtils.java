/*
 * Static helpers that walk a file tree recursively: one sums byte lengths, and the other deletes
 * each folder's children before the folder itself.
 */
package com.cymevik.taomi.utils;

import java.io.File;

/**
 * Size and deletion of the cache folder.
 */
public class FileUtils {

    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /** The size of a file, or of a folder with all it holds, in the unit sizeType names. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = getSize(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                // size is a double, so the division keeps fractions: 1536 bytes asked for in
                // SIZETYPE_KB gives 1.5. SIZETYPE_B and any unknown type fall through to plain
                // bytes.
                return size / 1024;
            case SIZETYPE_MB:
                return size / (1024 * 1024);
            case SIZETYPE_GB:
                // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so the product
                // does not overflow.
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, and also for a missing or unreadable path. That
        // ends the recursion with the file's own length, which is 0 for a missing file.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty folder. Only the
        // top-level result is returned: a child that fails to delete leaves the folder non-empty,
        // so this call then returns false.
        return file.delete();
    }
}
