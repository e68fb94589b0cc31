/*
 * Turns one sync-report response into a ChangeSet for a contact by comparing it with the opposite
 * directory. A NOT_FOUND response becomes a deletion when the opposite side holds that id and an
 * empty change set otherwise. A response whose content type property has status OK and equals the
 * vCard media type becomes a new contact when the id is unknown, nothing when its ETag equals the
 * opposite side's version, and an update carrying the address data and new ETag otherwise. Any
 * other response yields an empty change set keyed by the Contact type alone.
 */
package com.meltarix.davsync.syncframework.carddav.contacts;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.VCardContent;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.vcard.SimpleVCardAdapter;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.DeletedChangeSet;
import com.meltarix.davsync.syncframework.defaults.EmptyChangeSet;
import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;

import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;

public final class BasicCardDavContactChangeSetFactory implements CardDavContactChangeSetFactory
{
	private final Directory<Addressbook> opposite;
	private final CardDavBackend backend;

	public BasicCardDavContactChangeSetFactory(Directory<Addressbook> opposite, CardDavBackend backend)
	{
		this.opposite = opposite;
		this.backend = backend;
	}


	@Override
	public ChangeSet<Contact> changeSet(Response response)
	{
		if(HttpStatus.NOT_FOUND.equals(response.status()))
		{
			// NOT_FOUND responses are read through hrefs(), since the synthetic NotFoundResponse
			// throws from href(); the raw path of the first href forms the id.
			UriId id = new UriId<>(Contact.TYPE, URI.create(response.hrefs().get(0).getRawPath()));
			if(opposite.contains(id))
			{
				return new DeletedChangeSet<>(id, null);
			}
			else
			{
				return new EmptyChangeSet<>(id);
			}
		}
		else if(HttpStatus.OK.equals(response.propertyStatus(DavProperties.CONTENT_TYPE)) &&
			VCardContent.MEDIA_TYPE.equals(response.propertyValue(DavProperties.CONTENT_TYPE)))
		{
			UriId id = new UriId<>(Contact.TYPE, URI.create(response.href().getRawPath()));
			if (opposite.contains(id))
			{
				// The opposite side's version holds the ETag last seen for this contact, so equal
				// values mean the server copy needs no transfer.
				if (response.propertyValue(DavProperties.GETETAG).equals(opposite.directory(id).version()))
				{
					return new EmptyChangeSet<>(id);
				}
				else
				{
					return new UpdatedCardDavContactChangeSet(
						id,
						new SimpleVCardAdapter(response.propertyValue(DavProperties.ADDRESS_DATA), backend),
						response.propertyValue(DavProperties.GETETAG),
						opposite.directory(id));
				}
			}
			else
			{
				return new NewCardDavContactChangeSet(
					id,
					new SimpleVCardAdapter(response.propertyValue(DavProperties.ADDRESS_DATA), backend),
					response.propertyValue(DavProperties.GETETAG));
			}
		}
		else
		{
			// Responses that are neither NOT_FOUND nor a vCard carry no contact id, so only the
			// type identifies this empty change set.
			return new EmptyChangeSet<>(new TypeId<>(Contact.TYPE));
		}
	}
}
