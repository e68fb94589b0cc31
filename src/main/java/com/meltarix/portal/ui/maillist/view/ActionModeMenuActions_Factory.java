/*
 * Dagger factory for ActionModeMenuActions, which needs no constructor arguments; its fields are
 * filled afterwards by ActionModeMenuActions_MembersInjector. create() returns one shared factory.
 */
package com.meltarix.portal.ui.maillist.view;

import dagger.internal.Factory;

public final class ActionModeMenuActions_Factory implements Factory<ActionModeMenuActions> {

  @Override
  public ActionModeMenuActions get() {
    return newInstance();
  }

  public static ActionModeMenuActions_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActionModeMenuActions newInstance() {
    return new ActionModeMenuActions();
  }

  private static final class InstanceHolder {
    private static final ActionModeMenuActions_Factory INSTANCE = new ActionModeMenuActions_Factory();
  }
}
