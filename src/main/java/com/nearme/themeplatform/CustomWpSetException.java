/*
 * Unchecked exception, so callers need not declare it; it can carry no detail, a message, or a
 * wrapped cause.
 */
package com.nearme.themeplatform;

public class CustomWpSetException extends RuntimeException {
    private static final long serialVersionUID=-1162720163389028792L;
    public CustomWpSetException() {  
        super();  
    }  
    public CustomWpSetException(String message) {  
        super(message);  
    }  
    public CustomWpSetException(Throwable cause) {  
        super(cause);  
    }  
}
