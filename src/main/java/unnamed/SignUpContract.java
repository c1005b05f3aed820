/*
 * Has no methods; callers use only its nested Origin enum.
 */
package unnamed;

/**
 * Sign-up: the page is external, so only where it was opened from is named here.
 */
public interface SignUpContract {

	/**
	 * Where a sign-up was opened from; the name is what tracking reports.
	 */
	enum Origin {
		LOBBY,
		PROMOTION,
		LOGIN
	}
}
