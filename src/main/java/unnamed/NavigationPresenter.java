package unnamed;

/**
 * Keeps the navigation bar in step with login state and data sources. Listeners for the state
 * provider and bonus counter are registered only while logged in.
 */
public class NavigationPresenter extends BasePresenter implements Lifecycle.Listener, AuthService.LoginStateListener, NavigationContract.Presenter {

	private final AuthService connectionMonitor;
	private final CouponRepository couponManager;
	private final CouponStateProvider cashierManager;
	private final BonusCounter cashierCounter;
	private int couponCount;
	private int cashierCount;
	/**
	 * Current section. It stays null until setSection is called, and navigateTo ignores a request
	 * equal to it.
	 */
	private NavigationContract.Section section;

	public NavigationPresenter() {
		this.connectionMonitor = ServiceLocator.getAuthService();
		this.couponManager = ServiceLocator.getCouponRepository();
		this.cashierManager = ServiceLocator.getCouponStateProvider();
		this.cashierCounter = ServiceLocator.getBonusCounter();
	}

	@Override
	protected void onViewAttached(MvpView view) {
		this.attachView((NavigationContract.View) view);
	}

	@Override
	protected void onViewDetached(MvpView view) {
		this.detachView((NavigationContract.View) view);
	}

	protected void attachView(NavigationContract.View view) {
		// Reapplies the stored highlight, because a view attached later has not seen earlier
		// setSection calls.
		view.highlightSection(this.section);
		this.couponManager.addListener(this);
		this.connectionMonitor.addLoginStateListener((AuthService.LoginStateListener) this);
	}

	protected void detachView(NavigationContract.View view) {
		this.connectionMonitor.removeLoginStateListener((AuthService.LoginStateListener) this);
		this.couponManager.removeListener(this);
		// Added again on attach, when the login state listener hears the current state.
		this.cashierManager.removeListener(this);
		this.cashierCounter.removeListener(this);
	}

	@Override
	public void onDataChanged(Lifecycle dataSource, boolean isReady) {
		// Only ready updates are handled; otherwise the counts keep their last values.
		if (isReady) {
			NavigationContract.View view = (NavigationContract.View) getView();
			if (view == null) {
				return;
			}

			if (dataSource == this.couponManager) {
				this.couponCount = this.couponManager.getCouponCount();
				// The entry is enabled when the two counts add up to more than zero. For example,
				// 0 coupons and 2 bonuses give 2.
				view.setCashierEnabled(this.totalCount() > 0);
			} else if (dataSource == this.cashierManager) {
				view.setCouponsEnabled(this.cashierManager.getCouponStatus() != null);
			} else if (dataSource == this.cashierCounter) {
				this.cashierCount = this.cashierCounter.getCount();
				view.setCashierEnabled(this.totalCount() > 0);
			}
		}
	}

	@Override
	public void onDataError(Lifecycle dataSource, boolean isReady, ApiResult apiResult) {
		// Errors are acted on only while the source is not ready; the matching entry is then
		// switched off.
		if (!isReady) {
			NavigationContract.View view = (NavigationContract.View) getView();
			if (view == null) {
				return;
			}

			if (dataSource == this.couponManager) {
				view.setCashierEnabled(false);
			} else if (dataSource == this.cashierManager) {
				view.setCouponsEnabled(false);
			}
		}
	}

	@Override
	public void onLoginStateChanged(AuthService.LoginState newState) {
		NavigationContract.View view = (NavigationContract.View) this.getView();
		if (view == null) {
			return;
		}

		// The state provider and bonus counter report here only between login and logout.
		if (newState.isLoggedIn()) {
			this.cashierManager.addListener(this);
			this.cashierCounter.addListener(this);
			view.enableSection(NavigationContract.Section.CASHIER);
			view.enableSection(NavigationContract.Section.COUPONS);
		} else {
			view.setCouponsEnabled(false);
			view.setCashierEnabled(false);
			this.cashierManager.removeListener(this);
			this.cashierCounter.removeListener(this);
			view.setSection(NavigationContract.Section.CASHIER);
			view.setSection(NavigationContract.Section.COUPONS);
		}
	}

	@Override
	public void setSection(NavigationContract.Section section) {
		this.section = section;
		NavigationContract.View view = (NavigationContract.View) this.getView();
		if (view != null) {
			view.highlightSection(section);
		}
	}

	@Override
	public void navigateTo(NavigationContract.Section section) {
		// Choosing the current section again does nothing. Only setSection changes the stored
		// section.
		if (section == this.section) {
			return;
		}

		NavigationContract.View view = (NavigationContract.View) this.getView();
		if (view == null) {
			return;
		}

		switch (section) {
			case HOME:
				view.showHome();
				break;

			case CASHIER:
				view.showCashier();
				break;

			case COUPONS:
				view.showCoupons();
				break;

			case MENU:
				view.showMenu();
				break;
		}
	}

	private int totalCount() {
		return this.couponCount + this.cashierCount;
	}
}
