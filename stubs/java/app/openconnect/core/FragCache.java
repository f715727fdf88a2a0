// Stand-in for the VPN engine's fragment cache (see ProfileManager): the engine is not rebuilt
// here, so there is nothing to cache.
package app.openconnect.core;

public class FragCache {

    public static void init() {
    }
}
