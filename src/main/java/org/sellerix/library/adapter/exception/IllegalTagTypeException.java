/*
 * Unchecked exception whose fixed message requires a convertView tag to be a GBaseViewHolder
 * instance.
 */
package org.sellerix.library.adapter.exception;

/**
 * 自定义异常类
 */
public class IllegalTagTypeException extends  RuntimeException {

    public IllegalTagTypeException() {
        super("The type of convertView's tag must instance of class GBaseViewHolder");
    }
}
