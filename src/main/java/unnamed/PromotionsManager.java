/*
 * Loads every promotion from the CDN and keeps the full list, filtering it per call by the current
 * login state. A login change re-marks the model as loaded, so observers rebuild from the
 * refiltered list without a new request. Failures are passed to BaseModel through setError.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.promotions.Promotion;
import com.zaltanor.androidnative.model.api.promotions.Promotions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The promotions shown in the lobby. Those for logged-in players only are left out for guests.
 */
public class PromotionsManager extends BaseModel implements AuthService.LoginStateListener {

    private final ServiceClient serviceClient;
    private final AuthService authService;
    /**
     * Starts empty, so callers get empty lists, not null, before the first load.
     */
    private List<Promotion> allPromotions = Collections.emptyList();

    public PromotionsManager(ServiceClient serviceClient, AuthService authService) {
        super(serviceClient);
        this.serviceClient = serviceClient;
        this.authService = authService;
        // The manager registers itself in its constructor.
        authService.addLoginStateListener(this);
    }

    @Override
    protected void load(boolean loaded) {
        // A request goes out only when load is called with true.
        if (loaded) {
            requestPromotions();
        }
    }

    @Override
    public void refresh() {
        requestPromotions();
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        // The visible list depends on the login state.
        if (isReady()) {
            // Fires a change with the same data, so observers call getPromotions again and see the
            // refiltered list; before the model is ready nothing is fired.
            setLoaded(true);
        }
    }

    /**
     * @return the promotions for the current login state; empty until loaded
     */
    public List<Promotion> getPromotions() {
        // Read once per call, so the whole result follows a single login state.
        final boolean loggedIn = authService.isLoggedIn();
        final List<Promotion> visible = new ArrayList<>();
        for (Promotion promotion : allPromotions) {
            if (loggedIn || !promotion.isLoggedInOnly()) {
                visible.add(promotion);
            }
        }
        return visible;
    }

    /**
     * @return the promotion with the given id, or null
     */
    public Promotion getPromotion(int id) {
        // Searches all promotions, including ones hidden from guests, so a tile can still resolve
        // a hidden id.
        for (Promotion promotion : allPromotions) {
            if (promotion.getId() == id) {
                return promotion;
            }
        }
        return null;
    }

    private void requestPromotions() {
        serviceClient.execute(new PromotionsRequest(new Callback<Promotions>() {
            @Override
            public void onSuccess(Promotions result) {
                final List<Promotion> list = result.getPromotions();
                // A null list from the server becomes empty, and a non-null one is copied into a
                // new list.
                allPromotions = list == null ? Collections.<Promotion>emptyList() : new ArrayList<>(list);
                setLoaded(true);
            }

            @Override
            public void onError(ApiResult result) {
                // The previous list is kept on error.
                setError(result);
            }
        }));
    }
}
