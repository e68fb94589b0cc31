/*
 * Maps the contacts provider's data rows for structured names, emails, phones, IMs and postal
 * addresses to entity objects, and builds insert and update operations from those entities.
 * Reading switches on the row's MIME type; writing checks the entity's interface in the same set
 * of kinds and fills a ContentValues with that MIME type and its columns.
 */
package com.meltarix.davsync.syncframework.android.contacts.data;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;

import com.meltarix.davsync.syncframework.android.backend.DataTable;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperation;
import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.exceptions.UnsupportedContentException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * Maps the data rows of names, emails, phones, postal addresses and IMs to entities and back.
 */
public final class SimpleEntityFactory implements EntityFactory
{
    public SimpleEntityFactory(ContentProviderClient client)
    {
    }

    @Override
    public Entity<?> entity(Row dataRow) throws UnsupportedContentException
    {
        // The anonymous entities below keep this ContentValues and read from it on each call, so
        // their results follow whatever the row's values hold.
        ContentValues v = dataRow.values();
        String mimeType = v.getAsString(Data.MIMETYPE);
        // A null MIME type is replaced by "" so the string switch does not throw; it then matches
        // no case and ends in the UnsupportedContentException below.
        switch (mimeType == null ? "" : mimeType)
        {
            case CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                return new Name()
                {
                    @Override
                    public String displayName()
                    {
                        return v.getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME);
                    }

                    @Override
                    public Id<Name> id()
                    {
                        // A name uses the fixed ID, so a contact has at most one name entity. The
                        // other kinds derive their ids from the entity itself through
                        // TYPE.idOf(this).
                        return ID;
                    }
                };
            case CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                return new Email()
                {
                    @Override
                    public int type()
                    {
                        return intValue(v, CommonDataKinds.Email.TYPE);
                    }

                    @Override
                    public String address()
                    {
                        return v.getAsString(CommonDataKinds.Email.ADDRESS);
                    }

                    @Override
                    public Id<Email> id()
                    {
                        return TYPE.idOf(this);
                    }
                };
            case CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                return new Phone()
                {
                    @Override
                    public int type()
                    {
                        return intValue(v, CommonDataKinds.Phone.TYPE);
                    }

                    @Override
                    public String number()
                    {
                        return v.getAsString(CommonDataKinds.Phone.NUMBER);
                    }

                    @Override
                    public Id<Phone> id()
                    {
                        return TYPE.idOf(this);
                    }
                };
            case CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                return new Im()
                {
                    @Override
                    public int type()
                    {
                        return intValue(v, CommonDataKinds.Im.TYPE);
                    }

                    @Override
                    public int protocol()
                    {
                        return intValue(v, CommonDataKinds.Im.PROTOCOL);
                    }

                    @Override
                    public String address()
                    {
                        return v.getAsString(CommonDataKinds.Im.DATA);
                    }

                    @Override
                    public Id<Im> id()
                    {
                        return TYPE.idOf(this);
                    }
                };
            case CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                return new Address()
                {
                    @Override
                    public String street()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.STREET);
                    }

                    @Override
                    public String city()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.CITY);
                    }

                    @Override
                    public String postalCode()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.POSTCODE);
                    }

                    @Override
                    public String region()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.REGION);
                    }

                    @Override
                    public String country()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.COUNTRY);
                    }

                    @Override
                    public String pobox()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.POBOX);
                    }

                    @Override
                    public String neighbourhood()
                    {
                        return v.getAsString(CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
                    }

                    @Override
                    public int type()
                    {
                        return intValue(v, CommonDataKinds.StructuredPostal.TYPE);
                    }

                    @Override
                    public Id<Address> id()
                    {
                        return TYPE.idOf(this);
                    }
                };
            default:
                // Any other kind of data row, for example a photo or note row, is rejected here
                // rather than silently dropped.
                throw new UnsupportedContentException(String.format("Unsupported mime type %s", mimeType));
        }
    }

    @Override
    public Operation rowCreateOperation(Entity<?> entity, Row rawContact)
    {
        ContentValues values = values(entity);
        // The insert targets DataTable.URI. rawContact.reference receives Data.RAW_CONTACT_ID and
        // the start value passed in, to point the new row at that raw contact.
        return new SimpleOperation(start -> rawContact.reference(ContentProviderOperation.newInsert(DataTable.URI).withValues(values), Data.RAW_CONTACT_ID, start));
    }

    @Override
    public Operation rowUpdateOperation(Entity<?> entity, Row dataRow)
    {
        // An update writes the MIME type as well as the payload columns, since both come from
        // values(entity).
        return dataRow.withValues(values(entity));
    }

    /**
     * Shared by insert and update, so both write the same columns for a given entity kind. The
     * order of the instanceof checks decides the mapping when an entity implements more than one
     * of these interfaces.
     */
    private static ContentValues values(Entity<?> entity)
    {
        ContentValues values = new ContentValues();
        if (entity instanceof Name)
        {
            values.put(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, ((Name) entity).displayName());
        }
        else if (entity instanceof Email)
        {
            values.put(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Email.ADDRESS, ((Email) entity).address());
            values.put(CommonDataKinds.Email.TYPE, ((Email) entity).type());
        }
        else if (entity instanceof Phone)
        {
            values.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Phone.NUMBER, ((Phone) entity).number());
            values.put(CommonDataKinds.Phone.TYPE, ((Phone) entity).type());
        }
        else if (entity instanceof Im)
        {
            values.put(Data.MIMETYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Im.DATA, ((Im) entity).address());
            values.put(CommonDataKinds.Im.TYPE, ((Im) entity).type());
            values.put(CommonDataKinds.Im.PROTOCOL, ((Im) entity).protocol());
        }
        else if (entity instanceof Address)
        {
            Address address = (Address) entity;
            values.put(Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.StructuredPostal.STREET, address.street());
            values.put(CommonDataKinds.StructuredPostal.CITY, address.city());
            values.put(CommonDataKinds.StructuredPostal.POSTCODE, address.postalCode());
            values.put(CommonDataKinds.StructuredPostal.REGION, address.region());
            values.put(CommonDataKinds.StructuredPostal.COUNTRY, address.country());
            values.put(CommonDataKinds.StructuredPostal.POBOX, address.pobox());
            values.put(CommonDataKinds.StructuredPostal.NEIGHBORHOOD, address.neighbourhood());
            values.put(CommonDataKinds.StructuredPostal.TYPE, address.type());
        }
        else
        {
            // An entity outside these five kinds cannot become a data row; the exception names its
            // id.
            throw new IllegalArgumentException(String.format("Can't store entity %s in a data row", entity.id()));
        }
        return values;
    }

    /**
     * A missing integer column reads as 0 instead of a null unboxing failure. For example, an
     * email row without TYPE reports type 0.
     */
    private static int intValue(ContentValues values, String key)
    {
        Integer value = values.getAsInteger(key);
        return value == null ? 0 : value;
    }
}
