/*
 * A checked exception that carries only a message describing an argument problem.
 */
package com.nearme.themespace.ui;

public class ArgumentException extends Exception {
    public ArgumentException(String message) {
        super(message);
    }
}
