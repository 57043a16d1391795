/*
 * Hashes text with MD5 into a 32-character hex string and logs the result under the tag encode.
 */
package com.fenvara.antiloss.storage;

import android.util.Log;

import java.security.MessageDigest;

public class Md5Util {

    /*
     * 计算字符串的 MD5 摘要，返回小写十六进制串，出错时返回空串
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();

            for (byte b : result) {
                // Masking with 0xFF lifts the signed byte into 0..255, so byte -1 gives "ff"
                // rather than "ffffffff". A single digit such as "a" for 10 is padded to "0a".
                String s = Integer.toHexString(b & 0xFF);
                if (s.length() == 1){
                    sb.append("0");
                }
                sb.append(s);
            }
            Log.i("encode","----"+sb.toString());
            return sb.toString();
        } catch (Exception e) {
            // A null str fails at getBytes and also ends up here, giving the empty string.
            e.printStackTrace();
        }
        return "";
    }


}
