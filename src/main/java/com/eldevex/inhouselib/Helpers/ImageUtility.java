package com.eldevex.inhouselib.Helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtility {
    public static Bitmap GetBitmapFromFile(String FilePath) {
        // Gives null, not an exception, for a missing or undecodable file.
        return BitmapFactory.decodeFile(FilePath);
    }

    /**
     * Throws when the download fails, so the caller can drop what needed the image.
     */
    public static Bitmap GetBitmap_From_URL(String ImageUrl) throws IOException {
        try (InputStream _Stream = new URL(ImageUrl).openStream()) {
            // Undecodable data gives null, not an IOException, and the stream is closed either
            // way.
            return BitmapFactory.decodeStream(_Stream);
        }
    }
}
