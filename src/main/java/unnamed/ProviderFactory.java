/*
 * Static factory; at present it only builds the menu item provider as a new MenuItemFactory.
 */
package unnamed;

/**
 * Creates the providers that presenters build for themselves.
 */
public final class ProviderFactory {

    private ProviderFactory() {
    }

    public static MenuContract.MenuItemProvider createMenuItemProvider() {
        return new MenuItemFactory();
    }
}
