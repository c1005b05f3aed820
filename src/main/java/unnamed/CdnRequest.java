/*
 * Fetches a CDN file with GET at the path "cdn/" plus the file name, for example
 * "cdn/configuration.json", and reads it into the given class.
 */
package unnamed;

/**
 * Loads a file of the CDN part of the server, such as "promotions.json".
 *
 * @param <T> the class the file is read into
 */
public class CdnRequest<T> extends Request<T> {
    public CdnRequest(String file, Class<T> resultType, Callback<T> callback) {
        super("cdn/" + file, resultType, callback);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
