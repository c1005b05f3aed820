/*
 * Loads the CDN menu through BaseLobbyPresenter, which keeps the data; the constructor passes the
 * flag true to it as given.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.menu.MenuData;

/**
 * The game menu of the CDN: categories and games. A menu without categories or games is reported
 * as MISSING_DATA.
 */
public class MenuSource extends BaseLobbyPresenter<MenuData> {

    public MenuSource(ServiceClient serviceClient) {
        super(serviceClient, true);
    }

    @Override
    protected void requestData() {
        getServiceClient().execute(new MenuRequest(this));
    }

    @Override
    protected void onDataReceived(MenuData result) {
        // This check only raises the error; nothing here discards the parsed data.
        if (result.getCategories() == null || result.getGames() == null) {
            setError(new ApiResult(ResultCode.MISSING_DATA), false);
        }
    }

    public MenuData getMenuData() {
        return getData();
    }
}
