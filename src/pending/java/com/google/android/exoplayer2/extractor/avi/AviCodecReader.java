/*
 * Base for per-track AVI payload readers that send their results to a TrackOutput. Callers use
 * parse, which runs the subclass's header step and hands the same buffer and timing value to the
 * data step only when that step returns true.
 */
package com.google.android.exoplayer2.extractor.avi;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * 描述：Avi的编码数据读取基类
 */

abstract class AviCodecReader {

    //解析的输出
    protected final TrackOutput output;

    protected AviCodecReader(TrackOutput output){
        this.output = output;
    }

    //解析头之后解析数据
    public final void parse(ParsableByteArray data, long tagSizeTimeUs) throws ParserException {
        if (parseHeader(data)){
            parseData(data, tagSizeTimeUs);
        }
    }

    //解析头
    protected abstract boolean parseHeader(ParsableByteArray data) throws ParserException;

    //解析数据
    protected abstract void parseData(ParsableByteArray data, long tagSizeTimeUs) throws ParserException;

    //不支持的格式异常
    public static final class UnsupportedFormatException extends ParserException {
        /**
         * It extends ParserException, so callers that already catch parse failures also catch
         * unsupported formats.
         */
        public UnsupportedFormatException(String message){
            super(message);
        }
    }
}
