/*
 * Reads a bundled asset through the Context's AssetManager and returns it decoded as UTF-8 text.
 * An I/O failure becomes an unchecked exception.
 */
package source;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads bundled text files (the app's assets) through the context in value.
 */
public final class ContentSource {
    public final Object value;

    public ContentSource(Context context) {
        this.value = context;
    }

    /** The whole asset as UTF-8 text. */
    public final String read(String fileName) {
        // try-with-resources closes the asset stream both when the text is returned and when a
        // read throws.
        try (InputStream input = ((Context) value).getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KiB chunks until read returns -1. A 20,000-byte asset takes reads of
            // 8192, 8192 and 3616 bytes.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
