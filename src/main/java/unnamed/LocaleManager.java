/*
 * Holds one process-wide currency locale, starting at US, which setLocale replaces from a culture
 * name and formatCurrency reads. Both methods are synchronized on the class, so a format on any
 * thread sees the latest locale set.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The locale money amounts are shown in: the player's (after log-in) or the casino's (base data).
 */
public final class LocaleManager {
    private static Locale currencyLocale = Locale.US;

    private LocaleManager() {
    }

    /**
     * @param localeInfo a culture name such as "en-US"; null or empty keeps the current one
     */
    public static synchronized void setLocale(String localeInfo) {
        if (!StringUtils.isEmpty(localeInfo)) {
            // Parsed by LocaleUtils.toLocale, so "de-DE" becomes German (Germany) and amounts are
            // then shown in euros.
            currencyLocale = LocaleUtils.toLocale(localeInfo);
        }
    }

    /**
     * @return the amount with the currency of the current locale, e.g. "$1,234.50"
     */
    public static synchronized String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(currencyLocale).format(amount);
    }
}
