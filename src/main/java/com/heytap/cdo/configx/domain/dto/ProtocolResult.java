/*
 * A protostuff message with one field, the list of protocol names under tag 1; the list stays null
 * until it is set or read in.
 */
package com.heytap.cdo.configx.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class ProtocolResult {

    @Tag(1)
    private List<String> protocols;

    public List<String> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<String> protocols) {
        this.protocols = protocols;
    }

    @Override
    public String toString() {
        return "ProtocolResult{" +
                "protocols=" + protocols +
                '}';
    }
}
