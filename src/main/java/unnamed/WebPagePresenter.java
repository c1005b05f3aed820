package unnamed;

/**
 * The presenter of a web page screen.
 */
public interface WebPagePresenter extends ActivityPresenter<MvpView>, WebPageContract.Presenter {
	/**
	 * Shows the page at the URL.
	 */
	void loadPage(String url);
}
