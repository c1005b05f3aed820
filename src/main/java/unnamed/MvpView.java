package unnamed;

/**
 * The root of the views a presenter attaches to.
 */
public interface MvpView {
}
