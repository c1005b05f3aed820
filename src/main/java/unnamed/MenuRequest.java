/*
 * Fetches menu.json through CdnRequest and parses it into MenuData for the callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.menu.MenuData;

/**
 * Loads the game menu file of the CDN.
 */
public class MenuRequest extends CdnRequest<MenuData> {
    public MenuRequest(Callback<MenuData> callback) {
        super("menu.json", MenuData.class, callback);
    }
}
