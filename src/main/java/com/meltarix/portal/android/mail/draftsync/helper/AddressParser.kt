/*
 * Wraps Android's Rfc822Tokenizer and Rfc822Token. Parsing turns a list string into Address
 * values, and the parseToString overloads format each entry with Rfc822Token and join the entries
 * with a comma and a space. Blank names become null on both paths and entries without an address
 * are dropped, so parsing a list and then joining it again can shorten it.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer

/**
 * Reads and writes address lists in the RFC 822 form ("Name <a@b.c>, d@e.f").
 */
class AddressParser {

    /** Splits an address list; tokens without an address are dropped. */
    fun parseUnencoded(addressList: String?): List<Address> {
        // Null, empty or whitespace-only input gives an empty list without tokenizing.
        if (addressList.isNullOrBlank()) return emptyList()
        return Rfc822Tokenizer.tokenize(addressList)
            .filter { !it.address.isNullOrBlank() }
            .map { Address(it.address, it.name?.takeIf { name -> name.isNotBlank() }) }
    }

    /** "Name <address>", or the bare address without a name; null without an address. */
    fun parseToString(address: String?, personal: String?): String? {
        if (address.isNullOrBlank()) return null
        return Rfc822Token(personal?.takeIf { it.isNotBlank() }, address, null).toString()
    }

    fun parseToString(address: Address): String? = parseToString(address.address, address.personal)

    /** Joins the addresses as one list, skipping those without an address. */
    fun parseToString(addresses: List<Address>): String = addresses.mapNotNull { parseToString(it) }.joinToString(", ")
}
