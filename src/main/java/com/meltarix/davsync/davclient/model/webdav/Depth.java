/*
 * The values of the PROPFIND Depth header; toString gives the exact header text, such as "1" for
 * ONE.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * The Depth header of a PROPFIND.
 */
public enum Depth
{
    ZERO("0"), ONE("1"), INFINITY("infinity");

    private final String value;

    Depth(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
