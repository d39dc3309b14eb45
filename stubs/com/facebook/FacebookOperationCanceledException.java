/* Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException: a dialog was cancelled. */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
