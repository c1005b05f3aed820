package com.zaltanor.androidnative.model.api.user;

import unnamed.ErrorResponse;

/**
 * The answer to a registration, or its error.
 */
public class RegisterResponse extends ErrorResponse {
}
