/*
 * One prefetched game page: the game it belongs to, the URL it stands in for, its MIME type and
 * the raw body bytes.
 */
package unnamed;

/**
 * A game page body fetched ahead of launch, served to the web view in place of a network load.
 */
public class PrefetchedGame {

    public final String gameId;
    public final String url;
    public final String mimeType;
    /**
     * The array is stored as given, not copied, so whoever passes it in must not change it
     * afterwards.
     */
    public final byte[] data;

    public PrefetchedGame(String gameId, String url, String mimeType, byte[] data) {
        this.gameId = gameId;
        this.url = url;
        this.mimeType = mimeType;
        this.data = data;
    }
}
