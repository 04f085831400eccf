/*
 * An empty class with no fields, methods or behaviour.
 */
package com.nearme.mcs.proto;

class MCSProto$1 {
}
