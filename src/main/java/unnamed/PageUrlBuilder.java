/*
 * Turns a CDN page description into the URL to open, with a lifecycle.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.pages.Page;

public interface PageUrlBuilder extends Lifecycle {
    String buildUrl(Page page);
}
