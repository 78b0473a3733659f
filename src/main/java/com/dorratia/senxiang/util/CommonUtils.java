package com.dorratia.senxiang.util;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own helpers: request map, password encoding, dp to px, deleting a folder.
 */
public class CommonUtils {

    /**
     * Request map of a param: every field of its class and superclasses (private ones too), static and synthetic
     * fields and null values left out, values as toString(). A field of a subclass hides one of the same name.
     */
    public static Map<String, String> sign(Object param) {
        Map<String, String> map = new HashMap<>();
        for (Class<?> type = param.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName()))
                    continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value != null) map.put(field.getName(), value.toString());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /**
     * 密码加密: upper-case hex MD5 of the UTF-8 bytes.
     */
    public static String encrypt(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * dp -> px
     */
    public static int dp2px(Context context, Number dp) {
        return (int) (dp.floatValue() * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Deletes a file or a folder with everything in it; a null file is skipped.
     */
    public static boolean deleteFile(File file) {
        if (file == null) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete();
    }
}
