/*
 * Holds fixed build values for the app: a debug switch, package name, build type, version code and
 * name, two provider names and two market package names.
 */
package app.tool.core;

/**
 * Static final primitives and strings are inlined into calling classes at compile time, so those
 * classes must be rebuilt when any value here changes.
 */
public final class AppConfig {

    /**
     * 是否是开发模式
     */
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.lunime.gachaclub";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 30;

    public static final String VERSION_NAME = "1.18";

    /**
     * 存档provider名称
     */
    public static final String ARCHIVE_PROVIDER = "com.lunime.gachaclub.provider.ArchiveDownProvider";

    /**
     * 应用市场的包名
     */
    public static final String MARKET_PACKAGE = "com.lion.market";

    /**
     * 应用市场空间包名
     */
    public static final String MARKET_SPACE_PACKAGE = "com.lion.market.space_ap";

    public static final String NET_PROVIDER = "com.lunime.gachaclub.provider.NetProvider";
}
