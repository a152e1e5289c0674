/*
 * Derives an 11-character id from an email and a report string: SHA-256 over their UTF-8 text
 * joined by one space, cut to its first 9 bytes and Base64-encoded.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class HashContext extends ContextWrapper {

    public static final String TAG = HashContext.class.getSimpleName();

    public HashContext(Context base) {
        super(base);
    }

    public static String shortHash(String sEmail, String sReport) {
        String sResult;

        try {
            String mBaseString = sEmail + " " + sReport;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(mBaseString.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest();
            // Nine bytes encode to exactly 12 Base64 characters with no padding, and the substring
            // below keeps the first 11; null is returned only if SHA-256 is unavailable.
            byte[] shortHash = Arrays.copyOfRange(hash, 0, 9);
            String b64Hash = Base64.encodeToString(shortHash, Base64.NO_PADDING | Base64.NO_WRAP);
            sResult = b64Hash.substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "No Such Algorithm Exception", e);
            return null;
        }

        return sResult;
    }
}
