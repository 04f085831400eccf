package com.nearme.mcs.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by TransferResponse and its builder. Each has method reports whether the
 * field was set, since the getter returns a default when it was not.
 */
public  interface MCSProto$Transfer$TransferResponseOrBuilder extends
    MessageLiteOrBuilder {

  // required Transfer.Header responseHeader = 1;
  /**
   * <code>required Transfer.Header responseHeader = 1;</code>
   */
  boolean hasResponseHeader();
  /**
   * <code>required Transfer.Header responseHeader = 1;</code>
   */
  MCSProto$Transfer$Header getResponseHeader();

  // optional Transfer.ResponseEntity responseEntity = 2;
  /**
   * <code>optional Transfer.ResponseEntity responseEntity = 2;</code>
   */
  boolean hasResponseEntity();
  /**
   * <code>optional Transfer.ResponseEntity responseEntity = 2;</code>
   */
  MCSProto$Transfer$ResponseEntity getResponseEntity();
}
