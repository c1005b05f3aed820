/*
 * Holds one pending free-spin launch action. A presenter sets it and the next game launch takes
 * it; taking returns the action and clears it in one synchronized step, so each action is reported
 * at most once.
 */
package unnamed;

import com.zaltanor.androidnative.enums.FreeSpinLaunchAction;

/**
 * Remembers how the next game launch was started while a free spin coupon is active, so that the
 * launch can be reported as a free spin launch.
 */
public class FreeSpinManager {

    /**
     * Null means no free-spin launch is pending; a new set overwrites an action that was never
     * taken.
     */
    private FreeSpinLaunchAction launchAction;

    public synchronized void setLaunchAction(FreeSpinLaunchAction launchAction) {
        this.launchAction = launchAction;
    }

    /**
     * @return the pending action, or null; it is dropped once taken
     */
    public synchronized FreeSpinLaunchAction takeLaunchAction() {
        FreeSpinLaunchAction action = launchAction;
        // Cleared under the same lock as the read, so two concurrent callers cannot both get the
        // action.
        launchAction = null;
        return action;
    }

    /**
     * Drops a pending action, e.g. when the coupon state changes.
     */
    public synchronized void clear() {
        launchAction = null;
    }
}
