/*
 * The model is its own request callback, so results and failures arrive in onSuccess and onError.
 */
package unnamed;

/**
 * Base of models that hold the result of one server request. The request goes out on start (when
 * asked to), on the first listener, or on {@link #refresh}; its result is kept as the model's data.
 * Subclasses send the request in {@link #requestData} and read the result in
 * {@link #onDataReceived}.
 *
 * @param <T> the request's result type
 */
public abstract class BaseLobbyPresenter<T> extends BaseModel implements Callback<T> {

    private final ServiceClient serviceClient;
    private final boolean requestOnStart;
    /**
     * Set on the first request so that later listeners do not send it again; refresh always sends.
     */
    private boolean requested;
    /**
     * Reset before onDataReceived runs and set by any state call made there, so onSuccess knows
     * whether to mark the model loaded.
     */
    private boolean stateReported;
    private T data;

    protected BaseLobbyPresenter(ServiceClient serviceClient) {
        this(serviceClient, false);
    }

    /**
     * @param requestOnStart whether to send the request as soon as the model starts
     */
    protected BaseLobbyPresenter(ServiceClient serviceClient, boolean requestOnStart) {
        super();
        this.serviceClient = serviceClient;
        this.requestOnStart = requestOnStart;
    }

    protected ServiceClient getServiceClient() {
        return serviceClient;
    }

    /**
     * @return the last result, or null before the first one
     */
    protected T getData() {
        return data;
    }

    @Override
    protected void onActiveChanged(boolean active) {
        // Runs each time the model becomes active, so with requestOnStart the request is sent
        // again after the dependencies were ready, then not, then ready again.
        if (active && requestOnStart) {
            request();
        }
    }

    @Override
    public void addListener(Listener listener) {
        // super.addListener starts the model and may already tell this listener it is ready before
        // the request below goes out.
        super.addListener(listener);
        if (!requested) {
            request();
        }
    }

    @Override
    public void refresh() {
        request();
    }

    /**
     * Synchronized so the flag and the send happen together.
     */
    private synchronized void request() {
        requested = true;
        requestData();
    }

    /**
     * Sends the request with this model as its callback.
     */
    protected void requestData() {
    }

    /**
     * Keeps the result and reads it; the model is loaded afterwards unless reading it reported
     * a state of its own.
     */
    @Override
    public void onSuccess(T result) {
        data = result;
        // Cleared before the hook, so a state set during an earlier result does not count for this
        // one.
        stateReported = false;
        onDataReceived(result);
        // For example, if onDataReceived calls setError(result, false), the model stays not ready
        // instead of being marked loaded afterwards.
        if (!stateReported) {
            setLoaded(true);
        }
    }

    @Override
    protected void setLoaded(boolean loaded) {
        // Any state call, also from a subclass during onDataReceived, marks the state as reported.
        stateReported = true;
        super.setLoaded(loaded);
    }

    @Override
    protected void setError(ApiResult result, boolean ready) {
        stateReported = true;
        super.setError(result, ready);
    }

    @Override
    public void onError(ApiResult result) {
        // Keeps the ready state and the last data, so a failed refresh leaves the old result in
        // place.
        setError(result);
    }

    /**
     * Reads a result.
     */
    protected void onDataReceived(T result) {
    }
}
