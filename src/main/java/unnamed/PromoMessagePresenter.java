/*
 * Watches the configuration provider while a view is attached. On each successful update it reads
 * the promo entry text and either shows it or closes the screen.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;

/**
 * Shows the promo message of the configuration's page texts. With no message there is nothing to
 * show, and the screen closes.
 */
public class PromoMessagePresenter extends DataPresenter<PromoMessageContract.View> implements PromoMessageContract.Presenter {

    private final ConfigProvider configProvider = ServiceLocator.getConfigProvider();

    @Override
    protected void onViewAttached(MvpView view) {
        // Observation is tied to the view's lifetime, so updates never arrive with no view
        // attached.
        observe(configProvider);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        stopObserving(configProvider);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.PROMO_ENTRY_MESSAGE.name();
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        PromoMessageContract.View view = getView();
        // A failed update leaves whatever the view already shows unchanged.
        if (view == null || !success) {
            return;
        }
        NativePagesTexts texts = configProvider.getNativePagesTexts();
        // Missing page texts are treated like a missing message, so the screen closes rather than
        // showing a blank message.
        String message = texts != null ? texts.getPromoEntryMessage() : null;
        // Both null and empty text close the screen.
        if (StringUtils.isEmpty(message)) {
            view.closeScreen();
        } else {
            view.showPromoMessage(message);
        }
    }

    @Override
    public void onCloseClicked() {
        PromoMessageContract.View view = getView();
        if (view != null) {
            view.closeScreen();
        }
    }
}
