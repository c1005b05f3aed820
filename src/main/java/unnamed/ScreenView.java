package unnamed;

/**
 * The view of a screen whose content loads.
 */
public interface ScreenView extends ActivityView {
}
