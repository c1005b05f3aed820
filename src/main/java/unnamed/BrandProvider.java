/*
 * Resolves the brand name and reads string resources; a non-empty brand from the CDN configuration
 * is preferred, else the app_name resource.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

/**
 * The casino's brand name and the app's texts.
 */
public class BrandProvider {
    private final Context context;
    private final ConfigProvider configProvider;

    public BrandProvider(Context context, ConfigProvider configProvider) {
        // Only the application context is kept, so the provider never holds on to the context it
        // was given, such as an activity.
        this.context = context.getApplicationContext();
        this.configProvider = configProvider;
    }

    /**
     * The brand of the CDN configuration, else the app's name.
     */
    public String getBrandName() {
        CDNConfig config = configProvider.getCdnConfig();
        if (config != null && !TextUtils.isEmpty(config.getBrandName())) {
            return config.getBrandName();
        }
        return context.getString(R.string.app_name);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
