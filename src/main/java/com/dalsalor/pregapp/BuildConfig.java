package com.dalsalor.pregapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalsalor.propregapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "1.1";
  public static final String ApiServerCertificate = "api.vendor.example.DER-encoded";
  public static final String ConfigServerCertificate = "api.vendor.example";
  public static final String DALSALOR_URL = "https://api.vendor.example:4431";
  public static final String LOGIN_URL = System.getProperty("login.url", "https://203.0.113.20:4431/token");
  public static final String SERVER_URL = System.getProperty("server.url", "https://203.0.113.20:443");
}
