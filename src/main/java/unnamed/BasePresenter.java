package unnamed;

/**
 * Base of the presenters. Holds the attached view (null while detached). Attaching calls the
 * hooks {@link #attach}, {@link #onAttachView}, {@link #onAttach} and {@link #onViewAttached};
 * detaching calls their detach counterparts, while the view is still set. Subclasses override the
 * one they use.
 */
public abstract class BasePresenter implements ActivityPresenter<MvpView> {

    protected final LogChannel logger = LogUtils.getLogger(getClass());

    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
        attach(view);
        onAttachView(view);
        if (view instanceof PresenterView) {
            onAttach((PresenterView) view);
        }
        if (view instanceof BaseView) {
            onViewAttached((BaseView) view);
        }
    }

    @Override
    public void detachView(MvpView view) {
        if (this.view != view) {
            return;
        }
        detach(view);
        onDetachView(view);
        if (view instanceof PresenterView) {
            onDetach((PresenterView) view);
        }
        if (view instanceof BaseView) {
            onViewDetached((BaseView) view);
        }
        this.view = null;
    }

    /**
     * @return the attached view, or null while detached
     */
    protected MvpView getView() {
        return view;
    }

    protected void attach(MvpView view) {
    }

    protected void detach(MvpView view) {
    }

    protected void onAttachView(MvpView view) {
    }

    protected void onDetachView(MvpView view) {
    }

    protected void onAttach(PresenterView view) {
    }

    protected void onDetach(PresenterView view) {
    }

    protected void onViewAttached(BaseView view) {
    }

    protected void onViewDetached(BaseView view) {
    }

    /**
     * @return the name under which the screen is tracked, or null for none
     */
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onEvent(TrackingEvent event) {
    }

    @Override
    public void onGameEvent(TrackingEvent event) {
    }

    @Override
    public void onOrientationChanged(String orientation) {
    }

    /**
     * Closes the attached screen.
     */
    @Override
    public void onFinishRequested() {
        if (view instanceof ActivityView) {
            ((ActivityView) view).closeScreen();
        }
    }

    @Override
    public void onRestartToSplash() {
        if (view instanceof ActivityView) {
            ((ActivityView) view).closeScreen();
        }
    }
}
