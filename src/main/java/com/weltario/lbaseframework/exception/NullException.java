/*
 * Unchecked exception with no fields or constructors of its own.
 */
package com.weltario.lbaseframework.exception;

public class NullException extends RuntimeException {
}
