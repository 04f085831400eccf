/*
 * Extends the base download state with a multi-thread flag and a list of segments, each holding
 * its index and its start, current and end positions. A download split across threads can
 * therefore resume segment by segment. DownloadStateStore reads it from the .cfg-v2 file and
 * rebuilds the segment list element by element when it converts from another class.
 */
package com.nearme.network.download.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SegmentedDownloadInfo extends DownloadInfo implements Serializable {
    public static final class DownloadSegment implements Serializable {
        public int index;
        public long startPos;
        public long currentPos;
        public long endPos;

        public DownloadSegment() {
        }

        /**
         * 下载分段信息辅助日志
         */
        @Override
        public final String toString() {
            return "index:" + index + "#startPos:" + startPos + "#curPos:" + currentPos + "#endPos:" + endPos;
        }

    }

    public boolean multiThread;
    /**
     * Initialized here so that every newly constructed instance has a list, which the reflective
     * converter needs in order to add segments.
     */
    public List<DownloadSegment> segments = new ArrayList<>();

    /**
     * 下载辅助日志
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(super.toString());
        // For example, one segment gives "...#mETag:x index:0#startPos:0#curPos:10#endPos:99".
        for (DownloadSegment segment : segments) {
            result.append(" ");
            result.append(segment);
        }
        return result.toString();
    }
}
