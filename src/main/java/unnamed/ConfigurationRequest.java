/*
 * Fetches configuration.json from the CDN with GET, reads it into Configuration and hands it to
 * the given callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;

/**
 * Loads the configuration file of the CDN.
 */
public class ConfigurationRequest extends CdnRequest<Configuration> {
    public ConfigurationRequest(Callback<Configuration> callback) {
        super("configuration.json", Configuration.class, callback);
    }
}
