package com.garberio.compose.settings.storage;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int selected = 2097741934;

    private string() {
    }
  }
}
