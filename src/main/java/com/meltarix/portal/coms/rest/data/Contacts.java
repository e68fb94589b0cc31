/*
 * Wraps a list of Contact in the field contact. The list starts empty and setContact replaces null
 * with a new empty list, so getContact never returns null through these methods.
 */
package com.meltarix.portal.coms.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of contacts of the COMS contacts REST service: {"contact": [...]}.
 */
public class Contacts
{
    private List<Contact> contact = new ArrayList<>();

    public List<Contact> getContact()
    {
        return contact;
    }

    public void setContact(List<Contact> contact)
    {
        this.contact = contact == null ? new ArrayList<>() : contact;
    }
}
