// Stand-in for the INFOnline SDK (de.infonline.lib, not served by any registry), written from its callers.
package de.infonline.lib;

public class IOLViewEvent extends IOLEvent {

    public enum IOLViewEventType {
        Appeared
    }

    public IOLViewEvent(IOLViewEventType type) {
        this(type, null, null);
    }

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        super("view." + type.name().toLowerCase(java.util.Locale.ROOT), category, comment);
    }
}
