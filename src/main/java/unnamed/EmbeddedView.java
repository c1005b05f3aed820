package unnamed;

/**
 * A view that lives inside a screen (a fragment or a component).
 */
public interface EmbeddedView extends MvpView {
}
