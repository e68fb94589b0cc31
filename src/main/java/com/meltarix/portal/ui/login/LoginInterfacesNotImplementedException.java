/*
 * Thrown when a setup step is attached to a host that lacks the listener roles it needs. The
 * message starts with the host's toString.
 */
package com.meltarix.portal.ui.login;

/**
 * A login step was attached to an activity that does not hold the account, show errors and follow the steps.
 */
public class LoginInterfacesNotImplementedException extends RuntimeException {
    public LoginInterfacesNotImplementedException(final String activity) {
        super(activity + " must implement ErrorMessageListener, AccountHolder and OnSetupStepListener");
    }
}
