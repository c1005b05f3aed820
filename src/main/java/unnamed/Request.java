/*
 * Describes a server call to ServiceClient as a path, an HTTP method, a result class, a callback
 * and a JSON body. Subclasses either add fields to the default empty object through addFields or
 * replace getBody entirely.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One call to the casino server, run by {@link ServiceClient}. By default it POSTs a JSON body to
 * its path and reads the answer as its result type.
 *
 * @param <T> the result type
 */
public abstract class Request<T> {
    private final String path;
    private final Class<T> resultType;
    private final Callback<T> callback;

    /**
     * @param path       the path below the server's base URL, such as "api/login"
     * @param resultType the class the answer is read into
     * @param callback   told the result on the main thread; may be null
     */
    protected Request(String path, Class<T> resultType, Callback<T> callback) {
        this.path = path;
        this.resultType = resultType;
        this.callback = callback;
    }

    public String getPath() {
        return path;
    }

    /**
     * Every request is a POST unless a subclass overrides this.
     */
    public String getMethod() {
        return "POST";
    }

    public Class<T> getResultType() {
        return resultType;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    /**
     * The JSON body; an empty object unless the request adds fields.
     */
    protected JsonElement getBody(Gson gson) {
        // Each call builds a new object, so repeated calls never carry fields over.
        JsonObject body = new JsonObject();
        addFields(body);
        return body;
    }

    /**
     * Adds the request's fields to the body.
     */
    protected void addFields(JsonObject body) {
    }
}
