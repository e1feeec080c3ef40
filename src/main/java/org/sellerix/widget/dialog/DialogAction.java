/*
 * Tells a button callback which dialog button was pressed.
 */
package org.sellerix.widget.dialog;

/** 对话框按钮：确定、取消。 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
