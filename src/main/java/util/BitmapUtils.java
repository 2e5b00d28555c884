package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a Bitmap into the text kept in preferences (Base64 of a PNG) and back.
 */
public class BitmapUtils {

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decode(String encoded) {
        // Null or empty text gives null rather than an empty bitmap.
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        // Bytes that are not an image also give null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
