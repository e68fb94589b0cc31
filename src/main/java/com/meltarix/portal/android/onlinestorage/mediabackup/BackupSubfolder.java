package com.meltarix.portal.android.onlinestorage.mediabackup;

/**
 * BackupSubfolder is used to store necessary information for each default backup subfolder.
 */
class BackupSubfolder {

    /**
     * This is the key to the R.string.XXX resource.
     */
    private final String resKey;

    private final String name;

    private BackupSubfolder(String resKey, String name) {
        this.resKey = resKey;
        this.name = name;
    }

    /**
     * Create object.
     *
     * @param resKey the key to the R.string.XXX resource.
     * @param name the folder name.
     * @return the object.
     */
    static BackupSubfolder create(String resKey, String name) {
        return new BackupSubfolder(resKey, name);
    }

    public String getResKey() {
        return resKey;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match rather than instanceof, so a subclass never equals a BackupSubfolder
        // and equals stays symmetric.
        if (obj != null && BackupSubfolder.class == obj.getClass()) {
            BackupSubfolder that = (BackupSubfolder) obj;
            // Both fields are dereferenced here and in hashCode, so neither may be null, or equals
            // and hashCode throw NullPointerException.
            return this.resKey.equals(that.resKey) && this.name.equals(that.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        // Stays consistent with equals because it mixes the same two fields; overflow simply
        // wraps, which is fine for a hash.
        return prime * resKey.hashCode() + name.hashCode();
    }

    @Override
    public String toString() {
        return "BackupSubfolder{resKey='" + resKey + "', name='" + name + "'}";
    }
}
