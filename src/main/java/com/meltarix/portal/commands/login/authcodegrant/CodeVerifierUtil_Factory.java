/*
 * A Dagger factory for CodeVerifierUtil, which has no dependencies, so one shared factory serves
 * every caller.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.util.Base64;
import dagger.internal.Factory;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import javax.inject.Inject;


public final class CodeVerifierUtil_Factory implements Factory<CodeVerifierUtil> {
  @Override
  public CodeVerifierUtil get() {
    // The factory is shared, but every get() builds a new CodeVerifierUtil with its own
    // SecureRandom.
    return newInstance();
  }

  public static CodeVerifierUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CodeVerifierUtil newInstance() {
    return new CodeVerifierUtil();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the shared factory until create() is first called.
     */
    private static final CodeVerifierUtil_Factory INSTANCE = new CodeVerifierUtil_Factory();
  }
}
