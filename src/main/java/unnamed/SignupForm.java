/*
 * Callers fill the public fields and then call submit. submit hands the SIGNUP event type and four
 * strings to the shared EventTracker in a fixed order: origin, mode, action, error message. Null
 * fields still keep their position as empty strings.
 */
package unnamed;

/**
 * Tracking event of a sign-up form: where it was opened from, and what the player did with it.
 */
public class SignupForm implements TrackingEvent {
	public SignUpContract.Origin method;
	public SignupMode mode;
	public SignupAction action;
	public String errorMessage;

	@Override
	public EventType getType() {
		return EventType.SIGNUP;
	}

	/**
	 * Sends the event; unset values are sent as empty.
	 */
	public void submit() {
		// Relies on ServiceLocator.init having run; before that, getEventTracker returns null.
		ServiceLocator.getEventTracker().track(getType(),
				method == null ? "" : method.name(),
				mode == null ? "" : mode.name(),
				action == null ? "" : action.name(),
				errorMessage == null ? "" : errorMessage);
	}

	public enum SignupMode {
		EXTERNAL
	}

	public enum SignupAction {
		ENTER_SIGNUP,
		SUBMIT,
		CLOSE_FORM
	}
}
