/*
 * Wraps the spam setting list read from the JSON property "@spam" and turns it into a SpamMode.
 */
package com.meltarix.portal.core.restmail;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SpamSetting {

	private final List<String>spam;

	@JsonCreator
	public SpamSetting(@JsonProperty("@spam") final List<String> spam) {
		this.spam = spam;
	}

	public List<String> getSpam() {
		return this.spam;
	}

	/**
	 * A null or empty list falls back to THREE_WAY. "off" is checked first, so ["3way","off"]
	 * gives OFF, while any other non-empty list, e.g. ["on"], gives TWO_WAY. Matching is exact and
	 * case-sensitive.
	 */
	public SpamMode getSpamMode() {
		SpamMode spamLevel = SpamMode.THREE_WAY;
		if (this.spam != null && this.spam.size() > 0) {
			if (this.spam.contains("off")) {
				spamLevel = SpamMode.OFF;
			} else if (this.spam.contains("3way")) {
				spamLevel = SpamMode.THREE_WAY;
			} else {
				spamLevel = SpamMode.TWO_WAY;
			}
		}
		return spamLevel;
	}

	public enum SpamMode {
		THREE_WAY, TWO_WAY, OFF;
	}
}
