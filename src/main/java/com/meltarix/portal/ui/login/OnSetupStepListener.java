/*
 * Hosts implement this to learn, by id, which setup step has ended.
 */
package com.meltarix.portal.ui.login;

/**
 * Told when a step of the account setup (login form, contacts) is done.
 */
public interface OnSetupStepListener {
    void onSetupStepFinished(int stepId);
}
