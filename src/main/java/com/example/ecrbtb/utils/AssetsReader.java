/*
 * Reads a whole asset file into a UTF-8 string.
 */
package com.example.ecrbtb.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件
 */
public class AssetsReader {

    public static String getAssetsJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // With a non-empty buffer, read returns at least one byte or -1, so the loop ends
            // exactly at end of stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset yields an empty string instead of an exception, so
            // callers cannot tell it apart from an empty file.
            return "";
        }
    }
}
