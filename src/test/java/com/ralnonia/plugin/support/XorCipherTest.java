/*
 * Checks XorCipher.crypt, whose third argument picks the direction ("0" seals, "1" opens): text
 * with Chinese characters survives a round trip under one key, the key changes the sealed form,
 * and input that is not Base64 opens to an empty string.
 */
package com.ralnonia.plugin.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XorCipherTest {
    @Test
    public void passwordRoundTrips() {
        String sealed = XorCipher.crypt("{\"a\":\"中文\"}", "k3y", "0");
        assertNotEquals(XorCipher.crypt("{\"a\":\"中文\"}", "", "0"), sealed);
        assertEquals("{\"a\":\"中文\"}", XorCipher.crypt(sealed, "k3y", "1"));
    }

    @Test
    public void badBase64DecryptsToBlank() {
        assertEquals("", XorCipher.crypt("not*base64", "k3y", "1"));
    }
}
