/*
 * Turns a promotion's action into tracking plus a call on the attached view. Actions that arrive
 * while no view is attached are parked in pending and replayed by attachView. The source fields
 * set by setSource feed both the tracking call and the log-in referrer. Each handled action is
 * kept in current so openScreen can read its target.
 */
package unnamed;

import com.zaltanor.androidnative.enums.AuthScreenReferrer;
import com.zaltanor.androidnative.enums.PromotionActionTriggerLocation;
import com.zaltanor.androidnative.enums.PromotionActionType;
import com.zaltanor.androidnative.enums.PromotionBannerLocation;
import com.zaltanor.androidnative.enums.PromotionEventScreen;

/**
 * Follows a promotion's action: tracks it and asks the attached view to open the screen the action
 * names. An action handled while no view is attached waits for the next one.
 *
 * @param <V> the view that opens the screens
 */
public class PromotionActionHandler<V extends PromotionActionHandler.View> {

    /**
     * The screens a promotion's action can open.
     */
    public interface View extends GameView {
        void openLogin(AuthScreenReferrer referrer);

        void openSignUp(AuthScreenReferrer referrer);

        void openDeposit();

        void openCoupon(String id);

        void openGameInfo(String gameId);

        void openCategory(int categoryId);
    }

    private final LogChannel logger = LogUtils.getLogger(getClass());
    /**
     * Null between detachView and the next attachView; handle parks actions while it is null.
     */
    private V view;
    /**
     * Holds only the latest action: a second handle while detached replaces the first.
     */
    private PromotionActionLaunchAction pending;
    /**
     * The action most recently handled with a view attached; openScreen takes its target from
     * here.
     */
    private PromotionActionLaunchAction current;
    /**
     * The defaults describe a lobby banner tap until setSource is called.
     */
    private AuthScreenReferrer referrer = AuthScreenReferrer.LOBBY_PROMOTION;
    private PromotionBannerLocation location = PromotionBannerLocation.LOBBY;
    private PromotionActionTriggerLocation trigger = PromotionActionTriggerLocation.BANNER;

    /**
     * Sets where the following actions come from, for log-in origins and tracking.
     */
    public void setSource(AuthScreenReferrer referrer, PromotionBannerLocation location,
                          PromotionActionTriggerLocation trigger) {
        this.referrer = referrer;
        this.location = location;
        this.trigger = trigger;
    }

    /**
     * Attaches the view; an action that waited for one is followed now.
     */
    public void attachView(V view) {
        this.view = view;
        if (pending != null) {
            // Pending is cleared before handle runs, so the replay is not parked again or replayed
            // twice.
            PromotionActionLaunchAction action = pending;
            pending = null;
            handle(action);
        }
    }

    public void detachView(V view) {
        // A detach from a view that has already been replaced leaves the newer view attached.
        if (this.view == view) {
            this.view = null;
        }
    }

    /**
     * Tracks the action and opens its screen.
     */
    public void handle(PromotionActionLaunchAction action) {
        if (view == null) {
            pending = action;
            return;
        }
        // Tracking runs before the switch, so even an action type that falls to the default branch
        // is still tracked.
        track(action);
        // Set before openScreen is called, because openScreen reads the target from current.
        current = action;
        switch (action.actionType) {
            case LOGIN:
                openScreen(PromotionEventScreen.LOGIN);
                break;
            case SIGN_UP:
                openScreen(PromotionEventScreen.SIGN_UP);
                break;
            case DEPOSIT:
                openScreen(PromotionEventScreen.DEPOSIT);
                break;
            case COUPON:
                openScreen(PromotionEventScreen.COUPONS);
                break;
            case GAME_LAUNCH:
                // Game launches go straight to the view with the action's gameId and bypass
                // openScreen, so they skip the guest check below.
                view.launchGame(action.gameId, TrackingEvent.EventSection.PROMOTION.name(), null);
                break;
            case GAME_INFO:
                openScreen(PromotionEventScreen.GAME_INFO);
                break;
            case CATEGORY:
                openScreen(PromotionEventScreen.CATEGORY);
                break;
            default:
                logger.warn("Unhandled promotion action " + action.actionType);
                break;
        }
    }

    /**
     * Tracks a promotion's game launch, which the caller performs itself.
     */
    public void reportGameLaunch() {
        // Uses the same source fields as track, so a caller-run launch is reported with the
        // current origin.
        ServiceLocator.getEventTracker().track(TrackingEvent.EventType.PROMOTION_ACTION_LAUNCH,
                PromotionActionType.GAME_LAUNCH.name(), referrer.name(), location.name(), trigger.name());
    }

    /**
     * Has the view open the screen for the action being handled.
     */
    private void openScreen(PromotionEventScreen screen) {
        // Read into a local once, so one view instance is used through the whole switch.
        V view = this.view;
        if (view == null) {
            return;
        }
        // A guest logs in first for the screens that need a player.
        if ((screen == PromotionEventScreen.DEPOSIT || screen == PromotionEventScreen.COUPONS)
                && !ServiceLocator.getAuthService().isLoggedIn()) {
            // For example, a guest tapping a deposit promotion gets openLogin with the current
            // referrer instead of openDeposit.
            screen = PromotionEventScreen.LOGIN;
        }
        // Coupon, game info and category screens all take their target from the action's text.
        String target = current != null ? current.action : null;
        switch (screen) {
            case LOGIN:
                view.openLogin(referrer);
                break;
            case SIGN_UP:
                view.openSignUp(referrer);
                break;
            case DEPOSIT:
                view.openDeposit();
                break;
            case COUPONS:
                view.openCoupon(target);
                break;
            case GAME_INFO:
                // A game id set on the action wins, and the action text is the fallback.
                view.openGameInfo(current != null && current.gameId != null ? current.gameId : target);
                break;
            case CATEGORY:
                // The target must be a decimal integer: "42" opens category 42, while "slots" or a
                // null target throws NumberFormatException, is logged, and opens nothing.
                try {
                    view.openCategory(Integer.parseInt(target));
                } catch (NumberFormatException e) {
                    logger.warn("Promotion category is not a number: " + target);
                }
                break;
            default:
                break;
        }
    }

    private void track(PromotionActionLaunchAction action) {
        ServiceLocator.getEventTracker().track(action.getType(), action.actionType.name(),
                referrer.name(), location.name(), trigger.name());
    }
}
