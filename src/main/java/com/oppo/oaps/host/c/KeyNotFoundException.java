/*
 * Checked exception whose message names the missing key when one is given.
 */
package com.oppo.oaps.host.c;

public final class KeyNotFoundException extends Exception {

    public KeyNotFoundException(){
        super("not containsKey!");
    }
    
    public KeyNotFoundException(String key){
        super("not containsKey: "+key);
    }

}
