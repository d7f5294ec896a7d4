/*
 * Forwards an int flag value to a ContentInfo.Builder's setFlags.
 */
package app.sensing;

import android.view.ContentInfo;

public final class ContentInfoHelper {
    public static void setFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }
}
