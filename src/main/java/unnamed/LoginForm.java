/*
 * Event record that the log-in presenter fills and sends several times as the player moves through
 * the form, once per action.
 */
package unnamed;

/**
 * Tracking event of a log-in form: where it was opened from, native or external, and what the
 * player did with it.
 */
public class LoginForm implements TrackingEvent {
	/**
	 * Holds the Origin the screen was opened from.
	 */
	public LoginContract.Origin method;
	public LoginMode mode;
	public LoginAction action;
	public String errorMessage;

	@Override
	public EventType getType() {
		return EventType.LOGIN;
	}

	/**
	 * Sends the event; unset values are sent as empty.
	 */
	public void submit() {
		// Values go in this fixed order: origin, mode, action, error message; enums are sent by
		// name.
		ServiceLocator.getEventTracker().track(getType(),
				method == null ? "" : method.name(),
				mode == null ? "" : mode.name(),
				action == null ? "" : action.name(),
				errorMessage == null ? "" : errorMessage);
	}

	public enum LoginMode {
		NATIVE,
		EXTERNAL
	}

	public enum LoginAction {
		ENTER_LOGIN,
		SUBMIT,
		CLOSE_FORM
	}
}
