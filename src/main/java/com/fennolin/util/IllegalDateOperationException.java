/*
 * Unchecked error carrying only a message, extending RuntimeException directly rather than
 * CoreException.
 */
package com.fennolin.util;

public class IllegalDateOperationException extends RuntimeException {
    public IllegalDateOperationException(String message) {
        super(message);
    }
}
