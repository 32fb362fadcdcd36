/*
 * Checked exception carrying an optional message; it adds no fields or behavior.
 */
package com.xm.questionhelper.util;

public class DecodeBitmapByUrlException extends Exception {
    public DecodeBitmapByUrlException() {
        super();
    }


    public DecodeBitmapByUrlException(String message) {
        super(message);
    }
}
