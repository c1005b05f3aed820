/*
 * Base for presenters that register themselves as listeners on Lifecycle models and react to their
 * data. The default error reaction only logs through ErrorDisplay, so nothing reaches the screen
 * unless a subclass overrides onDataError.
 */
package unnamed;

/**
 * A presenter that shows data of models it observes. Errors of observed models are logged; a
 * subclass that shows them overrides {@link #onDataError}.
 *
 * @param <V> the view type
 */
public abstract class DataPresenter<V extends MvpView> extends BasePresenter implements Lifecycle.Listener {

    /**
     * Starts listening to a model; a ready model reports at once.
     */
    protected void observe(Lifecycle model) {
        // Pair each observe with stopObserving on the same model, so the model stops calling back
        // into this presenter once it is no longer needed.
        model.addListener(this);
    }

    protected void stopObserving(Lifecycle model) {
        model.removeListener(this);
    }

    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        ErrorDisplay.handle(logger, result);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected V getView() {
        // The cast to V is erased to MvpView, so a view of the wrong type fails with
        // ClassCastException where the caller uses it, not here.
        return (V) super.getView();
    }
}
