/*
 * Keeps the navigation view's highlighted section and badges in step with login state and
 * counters. On attach it highlights the stored section and listens to the coupon repository and to
 * login state. Logging in adds the coupon state and bonus counter listeners and enables cashier
 * and coupons; logging out hides both badges and removes those listeners. The coupon badge
 * reflects the sum of coupon and bonus counts, and the menu badge reflects whether a coupon status
 * exists. navigateTo opens a section's screen unless it is the current one.
 */
package unnamed;

public class NavigationPresenter extends BasePresenter implements Lifecycle.Listener, AuthService.LoginStateListener, NavigationContract.Presenter {

	private final AuthService authService;
	private final CouponRepository couponRepository;
	private final CouponStateProvider couponStateProvider;
	private final BonusCounter bonusCounter;
	/**
	 * Both counts are kept between notifications, because each source updates only its own part of
	 * the sum.
	 */
	private int couponCount;
	private int bonusCount;
	private NavigationContract.Section section;

	public NavigationPresenter() {
		this.authService = ServiceLocator.getAuthService();
		this.couponRepository = ServiceLocator.getCouponRepository();
		this.couponStateProvider = ServiceLocator.getCouponStateProvider();
		this.bonusCounter = ServiceLocator.getBonusCounter();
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
		view.highlightSection(this.section);
		this.couponRepository.addListener(this);
		this.authService.addLoginStateListener(this);
	}

	protected void detachView(NavigationContract.View view) {
		this.authService.removeLoginStateListener(this);
		this.couponRepository.removeListener(this);
		// Added again on attach, when the login state listener hears the current state.
		this.couponStateProvider.removeListener(this);
		this.bonusCounter.removeListener(this);
	}

	@Override
	public void onDataChanged(Lifecycle dataSource, boolean isReady) {
		if (isReady) {
			NavigationContract.View view = (NavigationContract.View) getView();
			if (view == null) {
				return;
			}

			if (dataSource == this.couponRepository) {
				this.couponCount = this.couponRepository.getCouponCount();
				// The badge shows when the two counts add up to more than zero. For example,
				// 0 coupons and 2 bonuses give 2.
				view.setCouponNotificationVisible(this.totalCount() > 0);
			} else if (dataSource == this.couponStateProvider) {
				// The menu badge shows whenever a coupon status is present.
				view.setMenuNotificationVisible(this.couponStateProvider.getCouponStatus() != null);
			} else if (dataSource == this.bonusCounter) {
				this.bonusCount = this.bonusCounter.getCount();
				view.setCouponNotificationVisible(this.totalCount() > 0);
			}
		}
	}

	@Override
	public void onDataError(Lifecycle dataSource, boolean isReady, ApiResult apiResult) {
		// Errors are acted on only while the source is not ready; the matching badge is then
		// hidden.
		if (!isReady) {
			NavigationContract.View view = (NavigationContract.View) getView();
			if (view == null) {
				return;
			}

			if (dataSource == this.couponRepository) {
				view.setCouponNotificationVisible(false);
			} else if (dataSource == this.couponStateProvider) {
				view.setMenuNotificationVisible(false);
			}
		}
	}

	@Override
	public void onLoginStateChanged(AuthService.LoginState newState) {
		NavigationContract.View view = (NavigationContract.View) this.getView();
		if (view == null) {
			return;
		}

		if (newState.isLoggedIn()) {
			this.couponStateProvider.addListener(this);
			this.bonusCounter.addListener(this);
			view.enableSection(NavigationContract.Section.CASHIER);
			view.enableSection(NavigationContract.Section.COUPONS);
		} else {
			view.setMenuNotificationVisible(false);
			view.setCouponNotificationVisible(false);
			this.couponStateProvider.removeListener(this);
			this.bonusCounter.removeListener(this);
			// On logout the view gets setSection for cashier and coupons, whereas login uses
			// enableSection.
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
		// this.section changes only through setSection, so navigating does not itself update which
		// section counts as current.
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
		return this.couponCount + this.bonusCount;
	}
}
