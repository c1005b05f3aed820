/*
 * Loads lobby components through the service client and exposes the login and sign-up forms found
 * in them. requestData sends a LobbyComponentsRequest that names this provider. onDataReceived
 * casts the result and passes it to onComponentsLoaded, which subclasses can override. Each form
 * getter calls ensureLoaded and then reads the data held by the base presenter through getData.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponent;
import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponents;
import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponentsData;

public class LobbyComponentsProvider extends BaseLobbyPresenter implements LobbyFormsSource {
    @Override
    protected void onDataReceived(Object result) {
        onComponentsLoaded((LobbyComponentsData) result);
    }

    public LobbyComponentsProvider(final ServiceClient serviceClient) {
        super(serviceClient);
    }

    @Override
    protected void requestData() {
        getServiceClient().send(new LobbyComponentsRequest(this));
    }

    @Override
    public LobbyComponent getLoginForm() {
        ensureLoaded();
        // A missing data object and missing components both give null instead of throwing.
        LobbyComponents comp = getData() == null ? null : ((LobbyComponentsData) getData()).getComponents();
        return comp == null ? null : comp.getLoginForm();
    }

    @Override
    public LobbyComponent getSignUpForm() {
        ensureLoaded();
        LobbyComponents comp = getData() == null ? null : ((LobbyComponentsData) getData()).getComponents();
        return comp == null ? null : comp.getSignUpForm();
    }

    protected void onComponentsLoaded(LobbyComponentsData data) {
    }
}
