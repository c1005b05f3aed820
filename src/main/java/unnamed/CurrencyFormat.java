package unnamed;

/**
 * Formats money; the same as {@link LocaleManager#formatCurrency}.
 */
public final class CurrencyFormat {
    private CurrencyFormat() {
    }

    public static String format(double amount) {
        return LocaleManager.formatCurrency(amount);
    }
}
