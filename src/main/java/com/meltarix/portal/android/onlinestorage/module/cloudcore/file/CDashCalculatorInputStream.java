package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import com.google.common.io.BaseEncoding;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Filter input stream that calculates while reading a CDASH of an input stream.
 */
public class CDashCalculatorInputStream extends FilterInputStream {


    /**
     * Chunk size of 4 MiB (4 * 1024 * 1024 = 4194304 bytes), so a 10 MiB stream hashes as chunks
     * of 4, 4 and 2 MiB.
     */
    public static final int DEFAULT_CHUNKSIZE = 4 * 1024 * 1024;


    /**
     * Buffer holding the bytes of the chunk not yet hashed; it is reused for every chunk, so its
     * size fixes the heap cost at chunkSize bytes per stream.
     */
    private final byte[] currentChunk;
    /**
     * Byte offset of the chunk currently being filled; it advances by chunkSize each time a full
     * chunk is hashed.
     */
    private long currentOffSet = 0;

    private final List<ChunkInfo> chunkInfoList = new ArrayList<>();

    private final int chunkSize;
    private int validBytesInChunk;

    private String cdash;
    private String cdash64;


    /**
     * @param in        the InputStream, the CDash has to be calculated of
     * @param chunkSize size of raw chunks to split the input stream into
     */
    public CDashCalculatorInputStream(InputStream in, int chunkSize) {
        super(in);
        this.chunkSize = chunkSize;
        // A chunkSize of zero or less fails here or on the first byte, because insertByteIntoChunk
        // writes before it checks the fill.
        currentChunk = new byte[chunkSize];
    }


    /**
     * @param chunk  chunk bytes
     * @param length length of the bytes in the chunk that has to be taken into account
     * @return sha-256 of the chunk
     * @throws NoSuchAlgorithmException if SHA-256 algorithm is not available
     */
    private byte[] getSHA256OfChunk(byte[] chunk, int length) throws NoSuchAlgorithmException {
        final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(chunk, 0, length);
        return sha256.digest();
    }


    @Override
    public int read() throws IOException {
        int read = in.read();
        // Only bytes 0..255 are recorded; the end-of-stream value -1 is passed through without
        // touching the chunk.
        if (read >= 0 && read <= 255) {
            byte readValue = (byte) read;
            try {
                insertByteIntoChunk(readValue);
            } catch (NoSuchAlgorithmException e) {
                Timber.e(e, "Cant get hash of chunk SHA-256 is not supported");
                throw new IOException("Hash of chunk can not be calculated", e);
            }
        }
        return read;
    }

    @Override
    public int read(byte[] b, final int off, final int len) throws IOException {
        // Bytes are fed to the hash only after the wrapped stream has filled b, so the data seen
        // by the caller and the hashed data are the same bytes from off onward.
        final int read = super.read(b, off, len);
        // A return of -1 or 0 skips the loop, so end of stream adds nothing.
        for (int i = 0; i < read; i++) {
            try {
                insertByteIntoChunk(b[i + off]);
            } catch (NoSuchAlgorithmException e) {
                Timber.e(e, "Cant get hash of chunk SHA-256 is not supported");
                throw new IOException("Hash of chunk can not be calculated", e);
            }
        }
        return read;
    }

    /**
     * Package-private so bytes can be fed without a stream; each call must come in stream order
     * because offsets are derived from the running count.
     */
    void insertByteIntoChunk(byte readValue) throws NoSuchAlgorithmException {
        currentChunk[validBytesInChunk] = readValue;
        int chunkFill = ++validBytesInChunk;
        // A chunk is hashed as soon as it holds chunkSize bytes, so only a trailing partial chunk
        // is left for finalizeCalculation.
        if (chunkFill >= chunkSize) {
            final byte[] sha256OfChunk = getSHA256OfChunk(currentChunk, chunkFill);
            chunkInfoList.add(new ChunkInfo(validBytesInChunk, currentOffSet, sha256OfChunk));
            // Adding chunkSize is exact here because a chunk is only closed when it is full.
            currentOffSet += chunkSize;
            validBytesInChunk = 0;
        }
    }


    /**
     * Finalizes the calculation and adds the final cdash and cdash64 calculation
     *
     * @throws NoSuchAlgorithmException if SHA-256 algorithm is not available
     */
    public void finalizeCalculation() throws NoSuchAlgorithmException {
        // Must be called once after the whole stream was read; a second call would append the
        // trailing chunk again and change the result.
        if (validBytesInChunk < chunkSize && validBytesInChunk > 0) {
            /* last chunk which contains final content */
            final byte[] sha256OfChunk = getSHA256OfChunk(currentChunk, validBytesInChunk);
            chunkInfoList.add(new ChunkInfo(validBytesInChunk, currentOffSet, sha256OfChunk));
        } else if (validBytesInChunk == 0 && currentOffSet == 0) {
            /* special case for an empty filter input stream */
            final byte[] sha256OfChunk = getSHA256OfChunk(new byte[0], 0);
            // An empty stream still yields one zero-length chunk whose hash is SHA-256 of no
            // bytes, so cdash is defined even for empty input.
            chunkInfoList.add(new ChunkInfo(0, 0, sha256OfChunk));
        }

        if (chunkInfoList.size() > 0) {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            for (ChunkInfo chunkInfo : chunkInfoList) {
                // Each record is 36 bytes: the 32-byte SHA-256 of the chunk followed by its size
                // as a 4-byte big-endian int, hashed in chunk order.
                final ByteBuffer buffer = ByteBuffer.allocate(36);
                buffer.put(chunkInfo.getSha256());
                buffer.putInt(chunkInfo.getSize());
                buffer.rewind();
                messageDigest.update(buffer.array());
            }
            byte[] digest = messageDigest.digest();

            // The same digest is published twice, as upper-case hex (64 characters) and as
            // unpadded URL-safe Base64 (43 characters).
            cdash = BaseEncoding.base16().upperCase().encode(digest);
            cdash64 = BaseEncoding.base64Url().omitPadding().encode(digest);
        }
    }

    /**
     * Get the chunk information list of the input stream
     *
     * @return list the list of chunk infos
     */
    public List<ChunkInfo> getChunkInfoList() {
        // Returns the live list, so entries appear as reading progresses and callers see later
        // changes.
        return chunkInfoList;
    }

    /**
     * Get the cdash of all chunks. Note that the CDash can only be calculated
     * after the whole inputstream was read.
     *
     * @return cdash of the read input stream
     */
    public String getCdash() {
        // Stays null until finalizeCalculation has run.
        return this.cdash;
    }


    /**
     * Get the cdash64 of all chunks. Note that the CDash can only be calculated
     * after the whole inputstream was read.
     *
     * @return cdash64 of the read input stream
     */
    public String getCdash64() {
        return this.cdash64;
    }

    /**
     * Returns a CDash calculation result with all chunks information. Note that the cdashes can only be calculated
     * after the whole inputstream was read.
     *
     * @return cdash cdash result
     */
    public CDashResult getCDashResult() {
        return new CDashResult(cdash, cdash64, chunkInfoList);
    }
}
