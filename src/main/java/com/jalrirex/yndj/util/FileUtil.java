/*
 * Static file helpers: a one-line text store in CustomApplication.externalCacheDir, where
 * writeFile replaces the file and readFirstLine reads its first line back, plus recursive delete
 * and size walks over directory trees. The read and write pair print and log I/O failures through
 * LogUtil rather than throw them, so callers get an empty string or a file that was not written.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.os.Environment;

import com.jalrirex.yndj.CustomApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    /**
     * 读取文件第一行，读取失败或文件为空时返回空字符串
     */
    public static String readFirstLine(String fileName) {
        // The name is resolved against the same shared cache directory that writeFile writes into.
        File file = new File(CustomApplication.externalCacheDir, fileName);
        String result = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            result = reader.readLine();
            // readLine gives null for an empty file, and that case falls through to the final
            // return, so callers get "" for empty, missing or unreadable files, never null.
            if (result != null) {
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("读取文件失败");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    /**
     * 清空下载目录中的文件
     */
    public static void clearDownloads(Context context) {
        // Targets the app-specific Downloads directory. Subdirectories are emptied before they are
        // deleted because File.delete removes only empty directories, and the Downloads directory
        // itself is kept.
        File dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteRecursively(files[i]);
                files[i].delete();
            } else {
                files[i].delete();
            }
        }
    }

    /**
     * 递归删除目录中的内容
     *
     * @param dir 目录
     */
    public static void deleteRecursively(File dir) {
        // Deletes only the contents, depth first, so each child directory is already empty when
        // its own delete runs; the caller removes dir itself afterwards, as clearDownloads does.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteRecursively(files[i]);
                files[i].delete();
            } else {
                files[i].delete();
            }
        }

    }

    public static void writeFile(String fileName, String content) {
        if (!CustomApplication.externalCacheDir.exists()) {
            CustomApplication.externalCacheDir.mkdirs();
        }
        File file = new File(CustomApplication.externalCacheDir, fileName);
        // With the old file gone, the file afterwards holds exactly content followed by one line
        // separator.
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            // The trailing newline lets readFirstLine return content intact, as long as content
            // holds no line break of its own.
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("写入文件失败");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Sums file lengths over the whole tree, and directory entries add nothing themselves; for
     * example a 10-byte a.txt plus a 5-byte sub/b.txt gives 15.
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getDirectorySize(files[i]);
            } else {
                size += files[i].length();
            }
        }
        return size;
    }

    /**
     * Gives the same total as getDirectorySize: this method walks one level and hands deeper
     * levels to it.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        //循环读取文件夹的内容
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                //获取文件夹大小
                size += getDirectorySize(fileList[i]);
            } else {
                //获取文件大小
                size += fileList[i].length();
            }
        }
        return size;
    }
}
