/*
 * Receives the parsed result and its request holder when ParserTask finishes.
 */
package com.oppo.uccreditlib.http;

public interface onParserCallback {

    public void onParserFinish(CustomHttpResult customHttpResult, Object object);

}
