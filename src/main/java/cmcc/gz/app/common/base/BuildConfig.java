package cmcc.gz.app.common.base;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
