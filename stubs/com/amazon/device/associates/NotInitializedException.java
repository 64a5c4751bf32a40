// Stand-in for the Amazon Mobile Associates API, which can't be had here: thrown while the API is not initialized.
package com.amazon.device.associates;

public class NotInitializedException extends RuntimeException {
}
