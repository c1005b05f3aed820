package unnamed;

/**
 * A screen that receives the UI events of its components.
 */
public interface ComponentEventListener extends EventListener {
}
