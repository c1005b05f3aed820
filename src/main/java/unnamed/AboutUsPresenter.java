/*
 * Shows the about-us text from the config provider's native page texts, or a loading state until
 * that text arrives. The constructor starts observing the provider. onDataChanged keeps the text
 * from the first successful report that has texts, stops observing, then redraws any attached view
 * through showAboutUs. onViewAttached calls showAboutUs too, so a view that attaches later gets
 * the same state.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;

public class AboutUsPresenter extends DataPresenter<AboutUsContract.View> implements Lifecycle.Listener, AboutUsContract.Presenter {

    private final ConfigProvider configProvider = ServiceLocator.getConfigProvider();

    private String aboutUs;

    public AboutUsPresenter() {
        observe(configProvider);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.ABOUT_US.name();
    }

    /**
     * The texts may have arrived before the view attached, so they are shown on attach.
     */
    @Override
    protected void onViewAttached(MvpView view) {
        showAboutUs((AboutUsContract.View) view);
    }

    @Override
    public void onDataChanged(Lifecycle manager, boolean success) {
        if (manager == configProvider && success) {
            NativePagesTexts config = configProvider.getNativePagesTexts();
            // A success without texts returns before stopObserving, so the presenter keeps waiting
            // for a later report.
            if (config == null) {
                return;
            }
            stopObserving(configProvider);
            aboutUs = config.getAboutUs();
        }
        AboutUsContract.View view = getView();
        if (view != null) {
            showAboutUs(view);
        }
    }

    private void showAboutUs(AboutUsContract.View view) {
        if (aboutUs == null) {
            view.setLoading(true);
        } else {
            view.setLoading(false);
            view.showText(aboutUs);
        }
    }
}
