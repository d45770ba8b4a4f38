// Stand-in for com.facebook.FacebookException: a failed Facebook request (a sign-in service, not rebuilt).
package com.facebook;

/**
 * Never raised by the stand-in login, which always succeeds.
 */
public class FacebookException extends RuntimeException {
}
