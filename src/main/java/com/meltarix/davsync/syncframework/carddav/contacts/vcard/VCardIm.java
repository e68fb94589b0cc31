/*
 * Wraps an IMPP property plus a separate label and maps them to the Im contract. type() is always
 * 3, and protocol() derives an int code from the URI scheme, using the label to tell apart
 * services that share a scheme.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

import ezvcard.property.Impp;

public class VCardIm implements Im
{

	private final Impp impp;
	private final String label;


	public VCardIm(Impp impp, String label)
	{
		this.impp = impp;
		this.label = label;
	}


	@Override
	public Id<Im> id()
	{
		return TYPE.idOf(this);
	}


	@Override
	public int hashCode()
	{
		return id().hashCode();
	}


	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Entity)
		{
			return id().equals(((Entity<?>) obj).id());
		}
		return false;
	}


	@Override
	public int type()
	{
		return 3;
	}


	@Override
	public int protocol()
	{
		// the label distinguishes protocols that share the same URI scheme
		switch (impp.getProtocol())
		{
			case "aim":
				// Calling equalsIgnoreCase on the constant means a null label simply fails the
				// match; an aim handle labelled "icq" gives 6, and any other label gives 0.
				if ("ICQ".equalsIgnoreCase(label))
				{
					return 6;
				}
				else
				{
					return 0;
				}

			case "icq":
				return 6;

			case "msn":
				return 1;

			case "xmpp":
				// With an xmpp scheme, "gtalk" gives 5, "aol" gives 0 and any other or null label
				// gives 7.
				if ("GTalk".equalsIgnoreCase(label))
				{
					return 5;
				}
				else if ("AOL".equalsIgnoreCase(label))
				{
					return 0;
				}
				else
				{
					return 7;
				}

			case "skype":
				return 3;

			case "ymsgr":
				return 2;

			// Unknown schemes yield -1.
			default:
				return -1;
		}
	}


	@Override
	public String address()
	{
		return impp.getHandle();
	}

}
