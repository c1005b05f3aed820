package unnamed;

import com.zaltanor.androidnative.model.api.skins.Skin;

import java.util.List;

/**
 * Supplies the casino's skins and the one chosen for the device language.
 */
public interface SkinSource extends Lifecycle {

    /**
     * @return The skins of the casino, one per supported language
     */
    List<Skin> getSkins();

    /**
     * @return The skinId of the selected skin or -1 if there is no matching skin
     */
    int getSelectedSkinId();

    /**
     * @return The cultureName of the currently selected language or null if there is no matching skin
     */
    String getSelectedCulture();

    /**
     * @return true iff skinId and cultureName match a skin of the Skins list
     */
    boolean isSkinAvailable(int skinId, String cultureName);
}
