package cmcc.gz.gyjj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
