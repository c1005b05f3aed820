/*
 * Presenter-to-view callbacks for a settings change: stored, unchanged, or failed with an
 * ApiResult.
 */
package unnamed;

/**
 * The view of a settings screen.
 */
public interface SettingsView extends ScreenView {
    /**
     * The new settings are stored.
     */
    void onSettingsApplied();

    /**
     * The choice was the current setting.
     */
    void onNothingChanged();

    void showError(ApiResult result);
}
