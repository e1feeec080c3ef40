/*
 * Unchecked exception carrying a caller-supplied message, so callers need no throws clause.
 */
package org.sellerix.library.adapter.exception;

/**
 * 自定义异常类
 */
public class MethodNotSupportException extends RuntimeException {

    public MethodNotSupportException(String msg) {
        super(msg);
    }
}
