package com.nearme.themespace.util;

/** The dialog window settings of {@link ColorDialogReflect2} under the name these callers use. */
public class ColorDialogReflect extends ColorDialogReflect2 {
}
