/*
 * Unchecked exception with no message, fields or constructors of its own.
 */
package com.cyvara.cloud.patient.exception;

public class AccessTokenInvalidException extends RuntimeException {
}
