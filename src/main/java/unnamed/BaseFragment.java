package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ccom.exclusivecasino.androidnative.R;

/**
 * Base fragment for MVP.
 *
 * @param <V> The view type used by the presenter
 * @param <P> The presenter used for the fragment
 */
public abstract class BaseFragment<V extends FragmentView, P extends FragmentPresenter<V>> extends Fragment
		implements MessageView, FragmentView {

	private FrameLayout contentFrame;
	private View waitView;
	private MessageDisplayer messageDisplayer;
	private P presenter;
	
	public BaseFragment() {
		// This runs from the superclass constructor, before subclass fields are initialized.
		// createPresenter must not read them.
		presenter = createPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentFrame = (FrameLayout) View.inflate(getContext(),
				R.layout.fragment_base, null);
		waitView = contentFrame.findViewById(R.id.fragment_wait);

		// Index 0 puts the created view beneath the layout's own children, so the wait view draws
		// on top of it.
		contentFrame.addView(createView(inflater, container, savedInstanceState), 0);

		return contentFrame;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// messageDisplayer exists only from here until onDestroyView(). The message methods check for null, so
		// calls outside that window do nothing.
		messageDisplayer = new MessageDisplayer(getView());
	}
	
	@Override
	public void onDestroyView() {
		// Cleared before super so that message calls made during teardown are skipped.
		messageDisplayer = null;
		
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The cast is unchecked. A subclass must implement V, or a ClassCastException appears
		// wherever the presenter uses it as V.
		presenter.attachView((V) this);
	}

	@Override
	public void onStop() {
		super.onStop();

		presenter.detachView((V) this);
	}

	@Override
	public void showDialog(ApiError apiError) {
		KeyboardUtils.hideKeyboard(getActivity());
		if(messageDisplayer != null) {
			messageDisplayer.showError(apiError);
		}
	}

	@Override
	public void showMessage(String text) {
		KeyboardUtils.hideKeyboard(getActivity());
		if(messageDisplayer != null) {
			messageDisplayer.showMessage(text);
		}
	}

	@Override
	public void hideMessage() {
		KeyboardUtils.hideKeyboard(getActivity());
		if(messageDisplayer != null) {
			messageDisplayer.hide();
		}
	}

	@Override
	public void setLoading(boolean loading) {
		// waitView is set only in onCreateView, so this must not be called before the view exists.
		waitView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
	
	protected P getPresenter() {
		return presenter;
	}

	/**
	 * Creates the presenter for this fragment.
	 * This is called while the fragment is constructed.
	 * 
	 * @return A new instance of the presenter to use
	 */
	protected abstract P createPresenter();

	/**
	 * Creates the view for the fragment.
	 * 
	 * @param inflater The layout inflater for the fragment
	 * @param container The root container of the view
	 * @param savedInstanceState A saved instance state if the fragment was recreated
	 * @return Should return a newly created view.
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
