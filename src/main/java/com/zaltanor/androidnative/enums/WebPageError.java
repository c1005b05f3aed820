/*
 * Four failure categories: SSL, authentication, network and HTTP status errors.
 */
package com.zaltanor.androidnative.enums;

/**
 * Why a web page could not be shown.
 */
public enum WebPageError {
    SSL_ERROR,
    AUTH_FAILURE_ERROR,
    NETWORK_ERROR,
    HTTP_ERROR,
}
