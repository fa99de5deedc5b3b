/*
 * Unchecked exception; the presenter maps it to a network-unavailable message.
 */
package com.weltario.lbaseframework.exception;

public class NetwordException extends RuntimeException {
}
