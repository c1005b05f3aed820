package unnamed;

/**
 * The view of a fragment; {@link BaseFragment} implements it.
 */
public interface FragmentView extends MvpView, LoadingView, MessageView {
}
