// Stand-in for the INFOnline SDK (de.infonline.lib, not served by any registry), written from its callers.
package de.infonline.lib;

/** A measured event: its type name, category and comment. */
public abstract class IOLEvent {

    private final String identifier;
    private final String category;
    private final String comment;

    protected IOLEvent(String identifier, String category, String comment) {
        this.identifier = identifier;
        this.category = category;
        this.comment = comment;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String toString() {
        return identifier + "/" + category + "/" + comment;
    }
}
