package unnamed;

/**
 * Formats money; the same as {@link LocaleManager#formatCurrency}.
 */
public final class MoneyFormatter {
    private MoneyFormatter() {
    }

    public static String format(double amount) {
        return LocaleManager.formatCurrency(amount);
    }
}
