/*
 * Base FrameLayout that owns a presenter and ties it to the window lifecycle. The presenter is
 * created during construction, attached with this layout as its view after the layout joins a
 * window, and detached before the layout leaves. Events go to the presenter first, then to an
 * optional outer listener.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PresenterFrameLayout<V extends MvpView, P extends MvpPresenter<V>>
        extends FrameLayout implements EventListener {
    protected EventListener eventListener;
    private P presenter;

    public PresenterFrameLayout(Context context) {
        super(context);
        // createPresenter runs inside this constructor, before a subclass's own field initializers
        // have run, so it must not depend on them.
        initView(context);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    protected abstract P createPresenter();

    protected void initView(Context context) {
        // Children and padding are not clipped, so content may draw outside this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        presenter = createPresenter();
    }

    @Override
    protected void onAttachedToWindow() {
        // The presenter is attached after the base call. The unchecked cast requires each subclass
        // to implement V.
        super.onAttachedToWindow();

        // noinspection unchecked
        presenter.attachView((V)this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // noinspection unchecked
        presenter.detachView((V)this);

        super.onDetachedFromWindow();
    }

    @Override
    public void onEvent(TrackingEvent event) {
        presenter.onEvent(event);
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    protected P getPresenter() {
        return presenter;
    }

}
