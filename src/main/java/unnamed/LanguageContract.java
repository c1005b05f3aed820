/*
 * Declares a presenter that takes a chosen language label, and a settings view that lists options
 * with one preselected.
 */
package unnamed;

import java.util.List;

public interface LanguageContract {
    interface Presenter extends MvpPresenter<View> {
        void selectLanguage(String language);
    }

    interface View extends SettingsView {
        void showLanguages(List<String> options, String selectedLanguage);
    }
}
