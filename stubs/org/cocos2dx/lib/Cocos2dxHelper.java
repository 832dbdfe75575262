/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib), which is not served. There is
 * no GL thread here: the runnable runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
