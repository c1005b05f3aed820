/*
 * Carries the given SessionID and PID in the request body and expects a SessionValidity answer at
 * api/validatesession. The property names in addFields are the body's keys, so renaming them
 * changes what is sent.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.zaltanor.androidnative.model.api.user.SessionValidity;

/**
 * Asks whether a session is still valid.
 */
public class SessionValidationRequest extends Request<SessionValidity> {
    private final int sessionId;
    private final String pid;

    public SessionValidationRequest(int sessionId, String pid, Callback<SessionValidity> callback) {
        super("api/validatesession", SessionValidity.class, callback);
        this.sessionId = sessionId;
        this.pid = pid;
    }

    @Override
    protected void addFields(JsonObject body) {
        body.addProperty("SessionID", sessionId);
        body.addProperty("PID", pid);
    }
}
