package unnamed;

import java.util.List;

public interface LanguageContract {
    interface Presenter extends MvpPresenter<View2> {
        void selectLanguage(String language);
    }

    interface View2 extends SettingsView {
        /**
         * selectedLanguage is the label placed first in options, or null when none is preselected.
         */
        void showLanguages(List<String> options, String selectedLanguage);
    }
}
