/*
 * Immutable pair of logo url strings set once in the constructor; neither is checked, so either
 * can be null, empty or malformed, exactly as the caller passed it.
 */
package com.meltarix.portal.model;

/**
 * The seal and brand logo urls of a mail from a trusted sender.
 */
public class TrustedIconUrl {

    private final String siegelLogoUrl;
    private final String brandLogoUrl;

    public TrustedIconUrl(final String siegelLogoUrl, final String brandLogoUrl) {
        this.siegelLogoUrl = siegelLogoUrl;
        this.brandLogoUrl = brandLogoUrl;
    }

    public String getSiegelLogoUrl() {
        return siegelLogoUrl;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }
}
