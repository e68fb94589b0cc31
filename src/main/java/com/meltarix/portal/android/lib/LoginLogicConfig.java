/*
 * Holds a single process-wide flag: setBlockHttp writes it and isBlockHttp reads it.
 */
package com.meltarix.portal.android.lib;

/**
 * Process-wide switches of the sign-in logic.
 */
public final class LoginLogicConfig {

    /**
     * Being volatile, a value set on one thread is seen by readers on other threads without
     * locking. The flag starts false.
     */
    private static volatile boolean blockHttp;

    private LoginLogicConfig() {
    }

    /**
     * With blocking on, services are only built for https addresses (plain http stays allowed for the loopback
     * host, where the local stand-in servers run).
     */
    public static void setBlockHttp(boolean block) {
        blockHttp = block;
    }

    public static boolean isBlockHttp() {
        return blockHttp;
    }
}
