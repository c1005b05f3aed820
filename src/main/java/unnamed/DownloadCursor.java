/*
 * Wraps a cursor returned by a DownloadManager query and reads the standard columns of the current
 * row by name. Callers move the cursor themselves, then call the getters for that row.
 */
package unnamed;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

/**
 * Reads the columns of a DownloadManager query row.
 */
public class DownloadCursor extends CursorWrapper {

    public DownloadCursor(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        // The column index is looked up by name on every call rather than cached.
        return getLong(getColumnIndex(DownloadManager.COLUMN_ID));
    }

    public int getStatus() {
        return getInt(getColumnIndex(DownloadManager.COLUMN_STATUS));
    }

    public int getReason() {
        // The reason code's meaning depends on getStatus, as DownloadManager defines it, so read
        // the two together.
        return getInt(getColumnIndex(DownloadManager.COLUMN_REASON));
    }

    /**
     * @return the URL the download was requested for
     */
    public String getUri() {
        return getString(getColumnIndex(DownloadManager.COLUMN_URI));
    }

    public String getLocalUri() {
        return getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
    }

    /**
     * @return the file path of the local URI, or null while there is none
     */
    public String getLocalPath() {
        String localUri = getLocalUri();
        return localUri == null ? null : Uri.parse(localUri).getPath();
    }
}
