/*
 * Identifies a presenter by a string; equality and hash code depend only on that string. fromClass
 * derives the string from a view class's simple name, so two view classes with the same simple
 * name in different packages produce equal ids.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

public class PresenterId {
    private final String id;

    public PresenterId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static PresenterId fromClass(Class<? extends MVPView> clazz) {
        return new PresenterId(clazz.getSimpleName());
    }

    @Override
    public String toString() {
        return "PresenterId{" +
                "id='" + id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a PresenterId even
        // with the same id.
        if (o == null || PresenterId.class != o.getClass()) {
            return false;
        }

        PresenterId that = (PresenterId) o;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
