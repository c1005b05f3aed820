package unnamed;

/**
 * The view of a fragment whose content loads.
 */
public interface ContentView extends FragmentView {
}
