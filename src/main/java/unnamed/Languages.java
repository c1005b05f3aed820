/*
 * A class that can't be instantiated, holding the fixed list of supported culture names.
 */
package unnamed;

/**
 * The languages the app offers: a skin is listed only when its culture name is one of these.
 */
public final class Languages {

    public static final String[] SUPPORTED_CULTURES = {"en-US", "en-GB", "de-DE", "es-ES"};

    private Languages() {
    }
}
