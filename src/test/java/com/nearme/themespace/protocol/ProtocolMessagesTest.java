/*
 * Round-trips a favorite request through its generated protobuf message: it builds the request,
 * serializes it to bytes, parses it back and compares the fields.
 */
package com.nearme.themespace.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nearme.themespace.protocol.request.FavoriteRequestProtocol;

import org.junit.Test;

public class ProtocolMessagesTest {

    @Test
    public void requestGoesOverTheWireAndBackWithItsFields() throws Exception {
        FavoriteRequestProtocol.FavoriteRequest request = FavoriteRequestProtocol.FavoriteRequest.newBuilder()
                .setUserToken("tok")
                .setMasterId(42)
                .setOperation(1)
                .setStart(0)
                .setSize(20)
                .build();

        byte[] wire = request.toByteArray();
        FavoriteRequestProtocol.FavoriteRequest read = FavoriteRequestProtocol.FavoriteRequest.parseFrom(wire);

        assertEquals("tok", read.getUserToken());
        assertEquals(42, read.getMasterId());
        assertEquals(20, read.getSize());
        // hasOperation reports presence: operation was set and notice id never was, so the parsed
        // message must tell the two apart.
        assertTrue(read.hasOperation());
        assertFalse(read.hasNoticeId());
        // The parsed message's toString includes field values, so the token text appears in it.
        assertTrue(read.toString().contains("tok"));
    }
}
