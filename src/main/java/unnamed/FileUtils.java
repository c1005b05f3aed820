/*
 * Helpers for download files. prepareDirectory checks or creates a target folder and reports
 * failure by IOException. fileExists tests a stored URI: it checks the file system for file: URIs
 * and probes the ContentResolver for other schemes.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of downloads.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Makes sure dir is a directory.
     *
     * @param create whether to create it (and its parents) when missing
     * @throws IOException when it is a file, or missing and not created
     */
    public static void prepareDirectory(File dir, boolean create) throws IOException {
        // An existing path must be a directory; an existing plain file is rejected, not replaced.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("Not a directory: " + dir);
            }
            return;
        }
        // When create is false, mkdirs is never called, so nothing is created; a false result from
        // mkdirs is reported the same way as a directory that was not to be created.
        if (!create || !dir.mkdirs()) {
            throw new IOException("Directory missing: " + dir);
        }
    }

    /**
     * @param uri a file: or content: URI
     * @return whether the file behind it exists
     */
    public static boolean fileExists(Context context, String uri) {
        // A URI that StringUtils.isEmpty rejects is reported as missing without being parsed.
        if (StringUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        if ("file".equals(parsed.getScheme())) {
            return parsed.getPath() != null && new File(parsed.getPath()).exists();
        }
        // Other schemes are probed by opening a stream, which try-with-resources closes at once; a
        // null stream counts as missing.
        try (InputStream in = context.getContentResolver().openInputStream(parsed)) {
            return in != null;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
