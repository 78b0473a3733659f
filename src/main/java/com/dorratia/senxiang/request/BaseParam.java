/*
 * Base for request parameter objects: each instance is stamped at construction with a fixed app
 * key, the current time in milliseconds and a random UUID nonce. setSign(Map) signs a
 * caller-supplied parameter map together with the app secret, and getSign returns the result as a
 * one-entry map. The sign stays null until one of the setSign overloads is called.
 */
package com.dorratia.senxiang.request;

import app.util.StringComparator;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class BaseParam {

    private String app_key;

    private String sign; //签名

    private String nonce_str; //随机数

    private String time_stamp; //时间戳

    public BaseParam() {
        this.app_key = "app_android_client";
        this.time_stamp = String.valueOf(System.currentTimeMillis());
        this.nonce_str = UUID.randomUUID().toString();
    }

    // Sign = upper-case MD5 hex of the sorted "key=value&" pairs followed by the app secret
    public void setSign(Map<String, String> map) {
        String md5 = null;
        StringBuilder textSb = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            // Keys are ordered by StringComparator, so the signed text does not depend on the
            // iteration order of the map passed in.
            TreeMap<String, String> treeMap = new TreeMap<>(new StringComparator());
            treeMap.putAll(map);

            for (Map.Entry<String, String> stringStringEntry : treeMap.entrySet()) {
                String key = stringStringEntry.getKey();
                String value = stringStringEntry.getValue();

                // Null or empty values are left out, as are any sign or app_secret entries, so a
                // map that already holds an earlier sign signs the same; e.g. {a=1, c=""}
                // contributes only "a=1&".
                if (value != null && !"".equals(value) && !"sign".equals(key) && !"app_secret".equals(key)) {
                    textSb.append(key).append("=").append(value).append("&");
                }
            }
        }

        // Appended in every case, so a null or empty map still signs the text holding just the
        // secret pair.
        textSb.append("app_secret").append("=").append("YOUR_APP_SECRET");

        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


        try {
            // Uses the platform default charset, so non-ASCII values are hashed as their bytes in
            // that charset.
            byte[] btInput = textSb.toString().getBytes();

            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();

            int j = md.length;

            char[] str = new char[j * 2];
            int k = 0;

            for (byte byte0 : md) {
                // Each byte becomes two hex chars, high nibble first; masking after the shift
                // drops the sign bits, e.g. byte 0xAB (-85) >> 4 is -6, and -6 & 15 is 10, giving
                // 'a', then -85 & 15 is 11, giving 'b'.
                str[k++] = hexDigits[byte0 >> 4 & 15];
                str[k++] = hexDigits[byte0 & 15];
            }

            md5 = new String(str);
        } catch (Exception e) {
            md5 = null;
        }
        // If hashing threw, sign becomes null rather than keeping an earlier value.
        sign = md5 != null ? md5.toUpperCase() : null;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    // The sign as its request pair; with it Kotlin reads `param.sign = map` as setSign(Map)
    public Map<String, String> getSign() {
        // singletonMap accepts a null value, so before any signing this returns {sign=null}.
        return Collections.singletonMap("sign", sign);
    }

}
