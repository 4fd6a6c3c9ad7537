/*
 * Checked exception that carries only a message and no cause.
 */
package com.fennolin.exceptions;

public class CoreException extends Exception {

    public CoreException(String message) {
        super(message);
    }

}
