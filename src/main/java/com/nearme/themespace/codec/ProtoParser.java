package com.nearme.themespace.codec;

import com.nearme.serial.protostuff.ProtostuffSerializer;
import com.oppo.cdo.theme.domain.dto.response.ResultDto;

public final class ProtoParser {

    private static ProtostuffSerializer client = new ProtostuffSerializer();

    /**
     * The serializer fills the ResultDto passed in, and that instance is what gets returned.
     */
    public static ResultDto decode(byte[] data) {
        ResultDto rsp = new ResultDto();
        client.deserialize(data, ResultDto.class, rsp);
        return rsp;
    }
}
