/*
 * Shows the contact-us text taken from the config provider's native page texts, with loading shown
 * until it is known. Observation starts in the constructor. The first successful report carrying
 * texts stores the text and ends observation, and every report then redraws an attached view.
 * onViewAttached repeats that drawing for a view that attaches after the data.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;

public class ContactUsPresenter extends DataPresenter<ContactUsContract.View> implements Lifecycle.Listener, ContactUsContract.Presenter {

    private final ConfigProvider configProvider = ServiceLocator.getConfigProvider();

    private String contactUs;

    public ContactUsPresenter() {
        observe(configProvider);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.CONTACT_US.name();
    }

    /**
     * The texts may have arrived before the view attached, so they are shown on attach.
     */
    @Override
    protected void onViewAttached(MvpView view) {
        showContactUs((ContactUsContract.View) view);
    }

    @Override
    public void onDataChanged(Lifecycle manager, boolean success) {
        if (manager == configProvider && success) {
            NativePagesTexts pagesTexts = configProvider.getNativePagesTexts();
            // Returning here keeps the provider observed, so a later success with texts can still
            // fill the text.
            if (pagesTexts == null) {
                return;
            }
            stopObserving(configProvider);
            contactUs = pagesTexts.getContactUs();
        }
        ContactUsContract.View view = getView();
        if (view != null) {
            showContactUs(view);
        }
    }

    private void showContactUs(ContactUsContract.View view) {
        // A null text, whether not yet loaded or absent from the loaded texts, leaves the view
        // loading.
        if (contactUs == null) {
            view.setLoading(true);
        } else {
            view.setLoading(false);
            view.showText(contactUs);
        }
    }
}
