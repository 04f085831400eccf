/*
 * Two-method contract for views or objects that can be expanded and collapsed on request.
 */
package com.nearme.themespace.ui.callback;

public interface Expandable {
    void expand();
    void collapse();
}
