/*
 * Request to api/filter that reports a change of the game filter. Callers fill the public change
 * and params fields, then call submit, which sends the request through the shared service client.
 * addFields writes Change plus a Params object copied from the map.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the server of a change of the player's (or guest's) game filter: what changed, with one
 * parameter per changed setting (key: a FilterKey name, or "CATEGORY " and the category name).
 */
public class FilterRequest extends Request<ErrorResponse> {
    public FilterChange change;
    /**
     * LinkedHashMap keeps insertion order, so Params appear in the JSON in the order callers put
     * them; putting a key again replaces its earlier value.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public enum FilterChange {
        CHANGED
    }

    public enum FilterKey {
        VOLATILITY,
        LINES,
        REELS,
        CATEGORY
    }

    public enum FilterValue {
        ANY,
        ENABLED,
        DISABLED
    }

    public FilterRequest() {
        // No callback is given; this matches submit, which sends and forgets.
        super("api/filter", ErrorResponse.class, null);
    }

    /**
     * Sends the request; its answer is not needed.
     */
    public void submit() {
        ServiceLocator.getServiceClient().execute(this);
    }

    @Override
    protected void addFields(JsonObject body) {
        // An unset change is sent as the string "null".
        body.addProperty("Change", String.valueOf(change));
        JsonObject values = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each entry becomes a string property, e.g. key VOLATILITY with value ANY gives
            // "Params": {"VOLATILITY": "ANY"}.
            values.addProperty(entry.getKey(), entry.getValue());
        }
        body.add("Params", values);
    }
}
