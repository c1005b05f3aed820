package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.mvp.common.BottomBarView;
import com.zaltanor.androidnative.mvp.language.LanguageActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

/**
 * Base activity for MVP.
 * 
 * Things done by this base class:
 * - Places views set with setContentView() inside a content frame.
 * - Shows a wait indicator over the content depending on the loading and blocking state.
 * - Attaches the presenter while the activity is started.
 * 
 * @param <V> The view class to pass to the presenter
 * @param <P> The presenter used for the activity
 */
public abstract class BaseActivity<V extends ActivityView, P extends ActivityPresenter<V>> extends AppCompatActivity implements ActivityView, MessageView {

	protected final LogChannel logger = LogUtils.getLogger(getClass());

	private FrameLayout contentFrame;
	private View waitView;
	private BottomBarView bottomBar;

	private P presenter;
	private MessageDisplayer messageDisplayer;

	private boolean isBlocking;
	private boolean isLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before any subclass calls setContentView. The overrides below put content
		// into contentFrame, which is null until this line. usesBottomBar() must return the same
		// value each time, or bottomBar and the layout disagree.
		super.setContentView(usesBottomBar() ? R.layout.activity_base_bottombar : R.layout.activity_base);
		contentFrame = (FrameLayout) findViewById(R.id.content);
		waitView = findViewById(R.id.wait);
		if (usesBottomBar()) {
			bottomBar = (BottomBarView) findViewById(R.id.bottom_bar);
		}
		messageDisplayer = new MessageDisplayer(contentFrame);

		// The presenter is created once per activity instance. It is attached only between onStart
		// and onStop.
		presenter = createPresenter();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The cast is unchecked. A subclass must implement V itself, or a ClassCastException
		// appears wherever the presenter uses it as V.
		presenter.attachView((V) this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		presenter.detachView((V) this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapped context becomes the base for every resource lookup in this activity, so it
		// is applied before super.
		super.attachBaseContext(LocaleUtils.wrap(newBase));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only portrait and landscape are forwarded; any other orientation value is ignored.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getPresenter().onOrientationChanged("PORTRAIT");
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getPresenter().onOrientationChanged("LANDSCAPE");
		}
	}

	@Override
	public void finish() {
		// finish() only asks the presenter. The activity actually closes through closeScreen() or
		// closeActivity(), which call super.finish(). Calling finish() from them would only ask
		// the presenter again.
		presenter.onFinishRequested();
	}

	/**
	 * Sets content view to the given layout inside the content frame.
	 * 
	 * @param id The id of the layout to set contents to
	 */
	@Override
	public void setContentView(int id) {
		contentFrame.removeAllViews();
		getLayoutInflater().inflate(id, contentFrame);
	}

	@Override
	public void setContentView(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, params);
	}

	@Override
	public void closeScreen() {
		super.finish();
	}

	@Override
	public void restartToSplash() {
		// Posted to the UI thread, so this can be called from any thread. The splash is started
		// before the presenter is told.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SplashActivity.start(BaseActivity.this);
				presenter.onRestartToSplash();
			}
		});
	}

	@Override
	public void setLoading(boolean loading) {
		isLoading = loading;
		updateWaitView();
	}

	@Override
	public void setBlocking(boolean blocking) {
		isBlocking = blocking;
		updateWaitView();
	}

	@Override
	public void showDialog(ApiError apiError) {
		KeyboardUtils.hideKeyboard(this);
		messageDisplayer.showError(apiError);
	}

	@Override
	public void showApiError(ApiResult result) {
		showDialog(new ApiError(result));
	}

	@Override
	public void showMessage(String text) {
		KeyboardUtils.hideKeyboard(this);
		messageDisplayer.showMessage(text);
	}

	@Override
	public void hideMessage() {
		KeyboardUtils.hideKeyboard(this);
		messageDisplayer.hide();
	}

	@Override
	public void openLanguage() {
		LanguageActivity.start(this);
	}
	
	@Override
	public void showOverlay() {
		// Inflated on top of the current content without clearing it. Each call adds another
		// overlay, and the next setContentView removes them all.
		getLayoutInflater().inflate(R.layout.overlay, contentFrame);
	}

	protected void closeActivity() {
		super.finish();
	}

	protected P getPresenter() {
		return presenter;
	}

	protected void setBottomBarButton(NavigationContract.Section section) {
		// A null section is allowed without a bottom bar; a non-null one throws.
		if (bottomBar == null) {
			if (section != null) {
				throw new IllegalStateException("Activity is not using bottom bar");
			}
			return;
		}

		bottomBar.setCurrentScreenButton(section);
	}

	/**
	 * Creates a presenter for the activity.
	 * NOTE: Implementing this method doesn't attach the presenter - it is handled internally.
	 * 
	 * @return A presenter for the activity to use
	 */
	protected abstract P createPresenter();

	protected abstract boolean usesBottomBar();

	private void updateWaitView() {
		waitView.setVisibility(isLoading || isBlocking ? View.VISIBLE : View.GONE);
	}

}
