/*
 * Requests a cashier page for the logged-in player. The body field Type carries the enum
 * constant's name, so renaming DEPOSIT or PAYOUT changes what the server receives.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.cashier.CashierData;

/**
 * Asks for the deposit or payout page of the cashier.
 */
public class CashierRequest extends CommandRequest<CashierData> {

    /**
     * The cashier page wanted.
     */
    public enum Type {
        DEPOSIT,
        PAYOUT,
    }

    private final Type type;

    public CashierRequest(Type type, Callback<CashierData> callback) {
        super("api/cashier", CashierData.class, callback);
        this.type = type;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("Type", type.name());
    }
}
