/*
 * Value object for one chunk in a CDashResult, with final fields set once by the constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

/**
 * One chunk of a file for the CDash checksum: its size, where it starts, and its SHA-256.
 */
public class ChunkInfo {

    private final int size;
    private final long offset;
    /**
     * The array is kept and returned as given, so callers must not change it. The offset is a long
     * to reach past 2 GiB, while a single chunk's size fits an int.
     */
    private final byte[] sha256;

    public ChunkInfo(int size, long offset, byte[] sha256) {
        this.size = size;
        this.offset = offset;
        this.sha256 = sha256;
    }

    public int getSize() {
        return size;
    }

    public long getOffset() {
        return offset;
    }

    public byte[] getSha256() {
        return sha256;
    }
}
