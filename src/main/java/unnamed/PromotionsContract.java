/*
 * Defines the promotions screen view, which lists promotion items or an empty state and opens the
 * screens a promotion action needs, and its presenter, which is told which promotion to bring into
 * view.
 */
package unnamed;

import com.zaltanor.androidnative.enums.PromotionBannerLocation;

import java.util.List;

/**
 * The promotions screen: the list of promotions, each tile following its promotion's action.
 */
public interface PromotionsContract {

    /**
     * Extends the action handler's view, so the presenter can hand this view straight to a
     * PromotionActionHandler.
     */
    interface View extends ActivityView, PromotionActionHandler.View {
        /**
         * @param selectedPosition the position to scroll to, or -1
         */
        void showPromotions(List<PromotionItem> items, int selectedPosition);

        void showEmpty();
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * @param promotionId the promotion to show first, or -1
         */
        void setSelectedPromotion(int promotionId, PromotionBannerLocation location);
    }
}
