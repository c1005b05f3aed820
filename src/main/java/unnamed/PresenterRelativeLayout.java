/*
 * Base RelativeLayout component that owns a presenter created during construction. It attaches
 * itself as the presenter's view before the base window attach and detaches before the base
 * detach. Unlike PresenterFrameLayout, onEvent only forwards to the outer listener and never
 * reaches the presenter. hide removes the layout from view.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class PresenterRelativeLayout<V extends ComponentView, P extends MvpPresenter<V>>
        extends RelativeLayout implements ComponentView {
    protected EventListener eventListener;
    private P presenter;

    public PresenterRelativeLayout(Context context) {
        // All three constructors call initView, so the presenter exists whichever constructor is
        // used. createPresenter runs before subclass field initializers.
        super(context);
        initView(context);
    }

    public PresenterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PresenterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    protected abstract P createPresenter();

    protected void initView(Context context) {
        presenter = createPresenter();
    }

    @Override
    protected void onAttachedToWindow() {
        // noinspection unchecked
        presenter.attachView((V)this);

        // The base attach runs after the presenter has been given this view, which is the reverse
        // of the frame-layout order.
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // noinspection unchecked
        presenter.detachView((V)this);

        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(TrackingEvent event) {
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    @Override
    public void hide() {
        // GONE hides the view and also frees its layout space.
        setVisibility(GONE);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    protected P getPresenter() {
        return presenter;
    }
}
