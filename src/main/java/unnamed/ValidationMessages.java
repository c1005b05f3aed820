/*
 * Maps a ValidationResult to a localized message, putting the field name and the relevant length
 * bound from Params into the string resource.
 */
package unnamed;

import android.content.Context;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.ValidationResult;

/**
 * The message shown under a field for a validation result.
 */
public final class ValidationMessages {
	private ValidationMessages() {
	}

	/**
	 * The field's name and length bounds the message names.
	 */
	public static class Params {
		final CharSequence fieldName;
		final int minLength;
		final int maxLength;

		public Params(CharSequence fieldName, int minLength, int maxLength) {
			this.fieldName = fieldName;
			this.minLength = minLength;
			this.maxLength = maxLength;
		}
	}

	/**
	 * @return the message, or null for VALID (INVALID has its own message where it is used)
	 */
	public static CharSequence getMessage(ValidationResult result, Params params) {
		// Uses the context held by ServiceLocator rather than taking one as an argument.
		Context context = ServiceLocator.getContext();
		// A null field name is shown as an empty string, not as "null".
		String name = params.fieldName == null ? "" : params.fieldName.toString();
		switch (result) {
			case EMPTY:
				return context.getString(R.string.validation_empty, name);
			case TOO_SHORT:
				// TOO_SHORT passes only minLength and TOO_LONG only maxLength; for example, name
				// "Password" with minLength 6 fills the min-length message.
				return context.getString(R.string.validation_min_length, name, params.minLength);
			case TOO_LONG:
				return context.getString(R.string.validation_max_length, name, params.maxLength);
			default:
				// Any other result, VALID included, gives null, so a caller has to check before
				// showing it.
				return null;
		}
	}
}
