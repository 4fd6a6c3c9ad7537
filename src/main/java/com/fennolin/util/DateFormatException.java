/*
 * Date-format error type that only passes its message on to CoreException.
 */
package com.fennolin.util;

import com.fennolin.exceptions.CoreException;

public class DateFormatException extends CoreException {

    public DateFormatException(String message) {
        super(message);
    }

}
