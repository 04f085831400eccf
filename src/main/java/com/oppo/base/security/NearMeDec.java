/*
 * Binds two static native methods to a shared library that is loaded when the class initializes.
 */
package com.oppo.base.security;

public class NearMeDec {
    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and the class cannot be
        // used.
        System.loadLibrary("coloros_themespace_decrypte");
    }
    
    public static final native  int NativeDecryptTheme ( String input,   String output, String outdir) ; 
    public static final native  String getDES3KeyString ();
}
