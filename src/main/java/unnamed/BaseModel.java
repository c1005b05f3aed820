/*
 * Dependencies and listeners are both Lifecycle parts, so models chain: each model is a listener
 * of the ones it depends on. Dependency reports go through onDependencyChanged, which is
 * synchronized, so the hooks run under the model's lock. Listener callbacks are sent on a copied
 * array outside the listener lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the app's models.
 * <p>
 * A model listens to its dependencies, starting right after construction (on the main thread) or
 * when its first listener is added, whichever comes first. While all dependencies are ready the
 * model is active: {@link #onEnabledChanged}, {@link #onActiveChanged} and {@link #load} are called
 * when that changes, and {@link #load} again each time a dependency reports new data while active.
 * The subclass then sets its own state with {@link #setReady}, {@link #setLoaded} or
 * {@link #setError}, which its listeners hear.
 */
public abstract class BaseModel implements Lifecycle, Lifecycle.Listener {

    /**
     * Named after the concrete subclass, so warnings show which model was used too early.
     */
    protected final LogChannel logger = LogUtils.getLogger(getClass());

    /**
     * Copied once; the dependencies are fixed after construction.
     */
    private final List<Lifecycle> dependencies;
    /**
     * The dependencies whose last report was ready; the model is active when this holds as many as
     * the list. A dependency passed twice counts twice in the list but once here, so the model
     * never becomes active.
     */
    private final Set<Lifecycle> readyDependencies = new HashSet<>();
    private final ListenerList<Listener> listeners = new ListenerList<>();

    private boolean started;
    private boolean active;
    private boolean ready;
    private boolean loaded;
    private ApiResult error;

    protected BaseModel(Lifecycle... dependencies) {
        this.dependencies = new ArrayList<>(Arrays.asList(dependencies));
        // Started after the subclass constructor has run, so hooks never see unset fields.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }

    /**
     * Registers with the dependencies. A model without dependencies becomes active at once.
     */
    protected void start() {
        // start can be reached from the posted runnable, addListener and refresh; the flag lets
        // only the first call register.
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        for (Lifecycle dependency : dependencies) {
            // A dependency that is already ready tells this model at once (see addListener), so
            // readiness is picked up during this loop.
            dependency.addListener(this);
        }
        if (dependencies.isEmpty()) {
            // With no dependencies there is nothing to wait for: onEnabledChanged, onActiveChanged
            // and load all run with true right here, as in BalanceManager.
            updateActive(true);
        }
    }

    /**
     * Adding a registered listener again does nothing. A new listener added while the model is
     * ready (or failed) hears that at once.
     */
    @Override
    public void addListener(Listener listener) {
        synchronized (listeners) {
            // A listener added twice still hears every event only once.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        start();
        // Replays the current state to the new listener only: a ready model sends onDataChanged
        // with true, and a model that failed and is not ready sends onDataError with false.
        if (isReady()) {
            listener.onDataChanged(this, true);
        } else if (error != null) {
            listener.onDataError(this, false, error);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Refreshes the dependencies; models with their own data override this.
     */
    @Override
    public void refresh() {
        // Started first, so a refresh before the posted start still registers with the
        // dependencies.
        start();
        for (Lifecycle dependency : dependencies) {
            dependency.refresh();
        }
    }

    /**
     * Stops listening to the dependencies and drops the listeners.
     */
    public void onDestroy() {
        // Does not reset started or active; the model is not meant to start again afterwards.
        for (Lifecycle dependency : dependencies) {
            dependency.removeListener(this);
        }
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        onDependencyChanged(source, success);
    }

    /**
     * A failing dependency passes its error on while this model has nothing to show.
     */
    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        onDependencyChanged(source, success);
        // Only a dependency's error is passed on, and only while this model is not ready; a ready
        // model keeps showing its data.
        if (dependencies.contains(source) && !isReady()) {
            setError(result);
        }
    }

    /**
     * Called for every report of a dependency, or of another model this one listens to.
     *
     * @param dependency the reporting model
     * @param active     whether it is ready
     */
    public synchronized void onDependencyChanged(Lifecycle dependency, boolean active) {
        // Reports from models that are not dependencies are ignored here.
        if (!dependencies.contains(dependency)) {
            return;
        }
        if (active) {
            readyDependencies.add(dependency);
        } else {
            readyDependencies.remove(dependency);
        }
        // For example, with three dependencies and two ready, this is false and the model turns
        // inactive.
        boolean allReady = readyDependencies.size() == dependencies.size();
        // Already active and all ready means a dependency sent new data, so only load runs,
        // without the activation hooks.
        if (allReady && this.active) {
            // New data from a dependency while active.
            load(true);
        } else {
            updateActive(allReady);
        }
    }

    private void updateActive(boolean active) {
        // No change, no hooks; a second not-ready report does not call load(false) again.
        if (this.active == active) {
            return;
        }
        this.active = active;
        // Always in this order: onEnabledChanged, then onActiveChanged, then load, all with the
        // same value.
        onEnabledChanged(active);
        onActiveChanged(active);
        load(active);
    }

    /**
     * Hook: all dependencies became ready (true) or one stopped being ready (false).
     */
    protected void onEnabledChanged(boolean isEnabled) {
    }

    /**
     * Hook: called after {@link #onEnabledChanged} with the same value.
     */
    protected void onActiveChanged(boolean active) {
    }

    /**
     * Hook: loads this model's data from its dependencies; called with true whenever they have
     * new data and all are ready.
     */
    protected void load(boolean loaded) {
    }

    /**
     * Marks the model usable (true) or not (false). Listeners hear every true, and a change to
     * false.
     */
    protected void setReady(boolean ready) {
        boolean notify;
        synchronized (this) {
            // True is always sent; false is sent only if the model was ready, so false after false
            // stays silent.
            notify = ready || this.ready;
            this.ready = ready;
            if (ready) {
                // Becoming ready clears the last error, so addListener stops replaying it;
                // becoming not ready drops the loaded flag.
                error = null;
            } else {
                loaded = false;
            }
        }
        if (notify) {
            notifyChanged(ready);
        }
    }

    /**
     * Marks the model's data loaded (and the model ready), or gone.
     */
    protected void setLoaded(boolean loaded) {
        synchronized (this) {
            this.loaded = loaded;
        }
        // setReady(false) clears loaded again, so after setLoaded(false) both flags are false.
        setReady(loaded);
    }

    /**
     * Reports an error; the ready state stays as it is.
     */
    protected void setError(ApiResult result) {
        setError(result, isReady());
    }

    /**
     * Reports an error and sets the ready state.
     */
    protected void setError(ApiResult result, boolean ready) {
        synchronized (this) {
            this.error = result;
            // Sets ready directly instead of through setReady, so listeners hear onDataError and
            // never onDataChanged for this change.
            this.ready = ready;
            if (!ready) {
                loaded = false;
            }
        }
        // Sent on a copy outside the listener lock, so a listener may add or remove listeners from
        // inside the callback.
        for (Listener listener : snapshot()) {
            listener.onDataError(this, ready, result);
        }
    }

    /**
     * Logs a warning when the model is used before it is ready.
     */
    protected void ensureReady() {
        if (!isReady()) {
            logger.warn(getClass().getSimpleName() + " used before it is ready");
        }
    }

    /**
     * Logs a warning when the model is used before its data is loaded.
     */
    protected synchronized void ensureLoaded() {
        // Only logs; the caller goes on with whatever data is there.
        if (!loaded) {
            logger.warn(getClass().getSimpleName() + " used before its data is loaded");
        }
    }

    private void notifyChanged(boolean success) {
        for (Listener listener : snapshot()) {
            listener.onDataChanged(this, success);
        }
    }

    private Listener[] snapshot() {
        synchronized (listeners) {
            return listeners.toArray(new Listener[0]);
        }
    }
}
