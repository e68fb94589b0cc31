package com.meltarix.portal.cocosconfig;

/**
 * This interface should hold all the keys used for a given config block or retrieved from it.
 *
 * @param <T> - type of the object that should be used in persistConfiguration method.
 */
public interface ConfigBlock<T> {

    /**
     * Preference keys for the crash tracking block; changing a value orphans data already stored
     * under the old key.
     */
    String CRASH_TRACKING_TYPE = "crashTrackingType";
    String ACTIVE_CRASH_TRACKING_TYPE = "activeCrashTrackingType";
    String CRASH_TRACKING_URL = "crashTrackingUrl";


    /**
     * @param t - config object to be persisted to shared preferences
     */
    void persistConfiguration(T t);

    /**
     * Executed after persist configuration is executed. It is used to execute post update actions for each config block
     * <p>
     * An example on how this can be used is for crashtracking
     * </p>
     */
    void postConfigHook();
}
