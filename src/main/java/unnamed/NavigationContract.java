/*
 * Declares the four navigation sections and the calls between presenter and view for highlighting,
 * enabling and showing sections and for the coupon and menu badges.
 */
package unnamed;

public interface NavigationContract {
	interface Presenter extends MvpPresenter<View> {
		void setSection(Section section);

		void navigateTo(Section section);
	}

	interface View extends MvpView {
		void highlightSection(Section section);

		void setSection(Section section);

		void enableSection(Section section);

		void showHome();

		void showCoupons();

		void showCashier();

		void showMenu();

		void setCouponNotificationVisible(boolean visible);

		void setMenuNotificationVisible(boolean visible);
	}

	enum Section {
		HOME,
		COUPONS,
		CASHIER,
		MENU
	}
}
