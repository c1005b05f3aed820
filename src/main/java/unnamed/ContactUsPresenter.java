package unnamed;

import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;

/**
 * Shows the Contact Us text from the page texts. Observation stops after the first non-null texts,
 * so later config changes do not replace the text.
 */
public class ContactUsPresenter extends DataPresenter<ContactUsContract.View> implements Lifecycle.Listener, ContactUsContract.Presenter {

    private final ConfigProvider cdnManager = ServiceLocator.getConfigProvider();

    private String contactUs;

    public ContactUsPresenter() {
        observe(cdnManager);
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
        if (manager == cdnManager && success) {
            NativePagesTexts config = cdnManager.getNativePagesTexts();
            // Texts are not available yet. Keep observing and leave the view as it is.
            if (config == null) {
                return;
            }
            stopObserving(cdnManager);
            contactUs = config.getContactUs();
        }
        // Also reached for other managers or failed loads. The view shows progress while the text
        // is null.
        ContactUsContract.View view = getView();
        if (view != null) {
            showContactUs(view);
        }
    }

    private void showContactUs(ContactUsContract.View view) {
        if (contactUs == null) {
            view.setLoading(true);
        } else {
            view.setLoading(false);
            view.showText(contactUs);
        }
    }
}
