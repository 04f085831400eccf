package com.nearme.themespace.util.click;

/** The click aspect under the name some woven methods use; it is {@link ClickHelper}. */
public class ClickAspect extends ClickHelper {
}
