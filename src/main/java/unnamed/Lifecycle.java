/*
 * Interface for a model that loads its data and lets others register, check readiness and reload.
 * Implementations decide how listeners are stored and when each callback fires.
 */
package unnamed;

/**
 * A model whose data loads over time. Listeners hear when it becomes ready (or stops being ready)
 * and when loading fails. A new listener added while the model is ready, or failed, is told at
 * once; adding a registered listener again does nothing.
 */
public interface Lifecycle {

    /**
     * Told about state changes of a {@link Lifecycle}.
     */
    interface Listener {
        /**
         * @param source  the model that changed
         * @param success whether the model is ready now
         */
        void onDataChanged(Lifecycle source, boolean success);

        /**
         * @param source  the model that failed
         * @param success whether the model is still ready (with older data)
         * @param result  what went wrong
         */
        void onDataError(Lifecycle source, boolean success, ApiResult result);
    }

    void addListener(Listener listener);

    /**
     * After removal, that listener gets no further callbacks from this model.
     */
    void removeListener(Listener listener);

    /**
     * @return whether the model can be used now
     */
    boolean isReady();

    /**
     * Loads the data again.
     */
    void refresh();
}
