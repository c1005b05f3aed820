/*
 * Turns culture names into Locales and applies the saved language to a context. wrap reads the
 * client preferences file directly and parses the saved name with toLocale. It sets the result as
 * the process default and returns a context whose configuration carries it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's language: the culture name chosen on the language screen (ClientPreference.LANGUAGE).
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * @param cultureName such as "en-GB" or "de_DE", or a bare language such as "fr"
     */
    public static Locale toLocale(String cultureName) {
        // Splits on a dash or an underscore: "en-GB" gives [en, GB] and a Locale with language and
        // country; "fr" gives one part and a language-only Locale; any parts after the second are
        // ignored.
        String[] parts = cultureName.split("[-_]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }

    /**
     * Applies the chosen language, if any, as the default locale and to the context's resources.
     *
     * @return a context in that language, or the given one when no language is chosen
     */
    public static Context wrap(Context base) {
        PrefStore<ClientPreference> prefs = new SharedPrefStore<>(base, PreferencesFactory.CLIENT_PREFS);
        // A null default means no language has been chosen yet.
        String language = prefs.get(ClientPreference.LANGUAGE, (String) null);
        if (StringUtils.isEmpty(language)) {
            return base;
        }
        Locale locale = toLocale(language);
        // This changes the default for the whole process, not just for the returned context.
        Locale.setDefault(locale);
        // Copies the current configuration, so only the locale differs.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
