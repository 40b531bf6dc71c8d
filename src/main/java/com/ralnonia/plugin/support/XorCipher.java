/*
 * XOR transform with Base64 on the encoded side. Type "1" decodes Base64 and then XORs, while any
 * other type XORs and then encodes. Passing one call's output to the other with the same password
 * gives back the input, with the platform default charset used for text.
 */
package com.ralnonia.plugin.support;

import android.util.Base64;

public class XorCipher {
    public static String crypt(String str, String password, String type) {
        if (type.equals("1")) {
            byte[] buff;
            try {
                // Malformed Base64 is logged, and the method returns an empty string.
                buff = Base64.decode(str.getBytes(), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Logger.logError("IllegalArgument", e.getMessage());
                return "";
            }
            byte[] keys = password.isEmpty() ? new byte[]{0} : password.getBytes();
            byte[] decryptBuff = new byte[buff.length];
            // Key bytes repeat cyclically: with a 2-byte password, data byte 3 uses key byte 1 (3
            // % 2).
            for (int i = 0, len = buff.length; i < len; i++)
                decryptBuff[i] = (byte) (buff[i] ^ keys[i % keys.length]);
            return new String(decryptBuff);
        } else {
            byte[] encryptBuff = str.getBytes();
            byte[] key = password.isEmpty() ? new byte[]{0} : password.getBytes();
            byte[] bufferArray = new byte[encryptBuff.length];
            for (int i = 0, len = encryptBuff.length; i < len; i++)
                bufferArray[i] = (byte) (encryptBuff[i] ^ key[i % key.length]);
            return Base64.encodeToString(bufferArray, Base64.DEFAULT);
        }
    }
}
