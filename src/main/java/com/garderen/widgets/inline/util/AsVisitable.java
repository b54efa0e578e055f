/*
 * Element that hands itself to an AsVisitor through accept.
 */
package com.garderen.widgets.inline.util;

public interface AsVisitable {
    public void accept(AsVisitor v);
}
