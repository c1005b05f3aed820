/*
 * Holds only the ImageSize enum; the private constructor prevents instances.
 */
package unnamed;

/**
 * Game image kinds.
 */
public final class GameImage {

    private GameImage() {
    }

    /**
     * REGULAR is the tile image, WIDE the wide image of large tiles.
     */
    public enum ImageSize {
        REGULAR,
        WIDE
    }
}
