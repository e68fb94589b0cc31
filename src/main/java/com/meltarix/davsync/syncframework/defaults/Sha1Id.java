/*
 * Hashes a kind string, the type's runtime class name and a list of values into a 40-character
 * lowercase hex SHA-1, or wraps a hash read back from storage; equality and hashCode use only that
 * string.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Type;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A {@link HashId}: the hex SHA-1 of a kind, the type's class name and the values. Stable across runs, so it can be stored.
 */
public final class Sha1Id implements HashId
{
    private final String hash;

    public Sha1Id(String kind, Type<?> type, Iterable<String> values)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(kind.getBytes(StandardCharsets.UTF_8));
            // Zero-byte separators keep field boundaries, so values ["a","bc"] and ["ab","c"] give
            // different byte streams and different hashes.
            digest.update((byte) 0);
            // The class name, not the instance, goes in, so all instances of one type class hash
            // alike.
            digest.update(type.getClass().getName().getBytes(StandardCharsets.UTF_8));
            for (String value : values)
            {
                digest.update((byte) 0);
                digest.update(value.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder sb = new StringBuilder(40);
            for (byte b : digest.digest())
            {
                // Two zero-padded hex digits per byte: byte 0x0a becomes "0a", and 20 digest bytes
                // make 40 characters.
                sb.append(String.format("%02x", b));
            }
            hash = sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException("SHA-1 not available", e);
        }
    }

    /**
     * Rebuilds an id from a stored hash without hashing again; it equals one computed from the
     * same inputs.
     */
    public Sha1Id(String hash)
    {
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Sha1Id && ((Sha1Id) o).hash.equals(hash);
    }

    @Override
    public int hashCode()
    {
        return hash.hashCode();
    }

    @Override
    public String toString()
    {
        return hash;
    }
}
