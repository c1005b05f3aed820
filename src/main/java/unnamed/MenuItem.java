/*
 * One navigation menu entry: an Id plus title, icon and color resource ids, all set once, and a
 * badge count that can change.
 */
package unnamed;

/**
 * Menu entry made of an id and Android resource ids. The notification count is the only mutable
 * field and starts at 0.
 */
public class MenuItem {

    /**
     * These fields are not final, but nothing here reassigns them after construction.
     */
    private Id id;
    private int notificationCount;
    private int iconRes;
    private int titleRes;
    private int colorRes;

    /**
     * Arguments come in the order title, icon, color, which differs from the field order.
     */
    public MenuItem(Id id, int titleResId, int iconResId, int colorRes) {
        this.id = id;
        this.titleRes = titleResId;
        this.iconRes = iconResId;
        this.colorRes = colorRes;
    }

    /**
     * No bounds check: any int is stored, including zero or a negative value.
     */
    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Id getId() {
        return id;
    }

    public int getColorRes() {
        return colorRes;
    }

    public enum Id {
        PROMOTIONS,
        PROFILE,
        SETTINGS,
        ABOUT_US,
        HELP,
        TERMS_AND_CONDITIONS,
        CONTACT_US,
        WITHDRAW,
        USER_STATUS
    }
}
