// Stand-in for the INFOnline SDK (de.infonline.lib, not served by any registry), written from its callers.
package de.infonline.lib;

public enum IOLSessionType {
    SZM
}
