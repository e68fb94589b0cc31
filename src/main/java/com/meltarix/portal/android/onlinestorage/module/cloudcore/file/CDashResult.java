/*
 * Holds the outcome of a CDash run: the value in two encodings and its chunks. The fields are
 * final, and isEmptyCDash reads only the chunk list.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import java.util.List;

/**
 * CDash checksums of a whole file (hex and base64) with the chunks they were made of.
 */
public class CDashResult {

    private final String cdash;
    private final String cdash64;
    /**
     * Kept by reference, not copied: a caller that changes the list it passed in changes what
     * getChunkInfoList returns.
     */
    private final List<ChunkInfo> chunkInfoList;

    public CDashResult(String cdash, String cdash64, List<ChunkInfo> chunkInfoList) {
        this.cdash = cdash;
        this.cdash64 = cdash64;
        this.chunkInfoList = chunkInfoList;
    }

    public String getCDash() {
        return cdash;
    }

    public String getCDash64() {
        return cdash64;
    }

    public List<ChunkInfo> getChunkInfoList() {
        return chunkInfoList;
    }

    /** @return whether the checksums are those of an empty file (no chunk was read). */
    public boolean isEmptyCDash() {
        return chunkInfoList == null || chunkInfoList.isEmpty();
    }
}
