package org.ys.shopping;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
