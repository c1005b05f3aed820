package unnamed;

/**
 * Base of models backed by local settings: they depend on no other model and set themselves ready
 * once the settings are read.
 */
public abstract class BaseSettingsModel extends BaseModel {
    protected BaseSettingsModel() {
        super();
    }
}
