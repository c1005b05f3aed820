package unnamed;

import com.zaltanor.androidnative.enums.PromotionEventScreen;

/**
 * Defines the intention behind a promotions page
 * interaction.
 */
public interface PromotionScreenNavigator {

    /**
     * Asks for the given promotions screen to be opened.
     */
    void openScreen(PromotionEventScreen event);

    /**
     * Called with the promotions screen that was asked for.
     */
    interface PromotionScreenListener {
        void onScreenRequested(PromotionEventScreen event);
    }

    void addListener(PromotionScreenListener listener);
}
