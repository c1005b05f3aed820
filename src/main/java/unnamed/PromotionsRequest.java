/*
 * Fetches the CDN's promotions.json and reads it as a Promotions object.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.promotions.Promotions;

/**
 * Loads the promotions file of the CDN.
 */
public class PromotionsRequest extends CdnRequest<Promotions> {
    public PromotionsRequest(Callback<Promotions> callback) {
        super("promotions.json", Promotions.class, callback);
    }
}
