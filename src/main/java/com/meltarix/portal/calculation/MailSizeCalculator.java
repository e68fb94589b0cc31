/*
 * Estimates a mail's size in bytes by adding the stored body file's length, the UTF-8 byte lengths
 * of signature and quoted body, a fixed 300-byte header allowance and the attachment total from
 * the injected provider client.
 */
package com.meltarix.portal.calculation;

import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import java.io.File;

import javax.inject.Inject;

@Reusable
public class MailSizeCalculator {
	@Inject
	protected MailProviderClient mailProviderClient;

	public MailSizeCalculator() {
		// Field injection fills mailProviderClient here, so calculateMailSize can rely on it being
		// set once construction returns.
		ComponentProvider.getApplicationComponent().inject(this);
	}

	public long calculateMailSize(Mail mail) {
		long size = 0;

		final String bodyUri = mail.getBodyUri();
		if (!TextUtils.isEmpty(bodyUri)) {
			Uri storedBodyFileUri = new BodyFileHelper().getUriFromString(bodyUri);
			if (storedBodyFileUri != null) {
				File bodyFile = BodyFileHelper.getFileFromFileUri(storedBodyFileUri);
				// A missing or non-regular body file adds nothing, so the other parts are still
				// counted.
				if (bodyFile.exists() && bodyFile.isFile()) {
					size += bodyFile.length();
				}
			}
		}

		// Counts encoded bytes, not characters: a signature "Grüße" has five characters but adds 7
		// bytes.
		size += mail.getSignature().getBytes(Charsets.UTF_8).length;
		size += mail.getQuotedBody().getBytes(Charsets.UTF_8).length;
		//header size is estimated
		size += 300;

		size += mailProviderClient.getAttachmentsSize(mail);

		return size;
	}

}
