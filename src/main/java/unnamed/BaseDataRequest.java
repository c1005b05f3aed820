/*
 * Request to api/basedata read as BaseData; it extends Request directly, unlike the command
 * requests here.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.connection.BaseData;

/**
 * Asks for the data the server gives before any login.
 */
public class BaseDataRequest extends Request<BaseData> {
    public BaseDataRequest(Callback<BaseData> callback) {
        super("api/basedata", BaseData.class, callback);
    }
}
