// Stand-in for com.futuremind:recyclerviewfastscroll (not served), written from its callers in the online-storage screens.
package com.futuremind.recyclerviewfastscroll;

/** Implemented by adapters that name the section at a position; the scroller shows it in its bubble. */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
