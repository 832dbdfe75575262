/*
 * Drives QualityManager under Robolectric. The test sets the memory the ActivityManager shadow
 * reports and the screen qualifiers, starts the app, then checks the surface scale, the
 * memory-level steps, the device level and the raw device facts. Memory is written in megabytes
 * and multiplied by MB into bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.ViewGroup;

import org.cocos2dx.javascript.service.QualityManager;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The surface's size from the device's level, and what the device reports. */
@RunWith(RobolectricTestRunner.class)
public class QualityManagerTest {
    private static final long MB = 1024 * 1024;

    private static void setMemory(long totalMB, long availMB) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = totalMB * MB;
        info.availMem = availMB * MB;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /**
     * The surface is the content view's first child, because AppActivity sets it with
     * setContentView.
     */
    private static Cocos2dxGLSurfaceView startedSurface() {
        AppActivity activity = Game.start().get();
        return (Cocos2dxGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    @Config(qualifiers = "w1080dp-h2340dp-mdpi")
    public void lowDeviceDrawsAWideScreenAt720() {
        // 1500 MB falls in memory level 0, a low device. At mdpi the screen is 1080 by 2340
        // pixels. Drawing the width at 720 gives a scale of 720/1080 ≈ 0.667 and a height of 2340
        // × 720 / 1080 = 1560, the logged size.
        setMemory(1500, 500);

        Cocos2dxGLSurfaceView surface = startedSurface();

        assertEquals(720f / 1080, surface.scale, 1e-6);
        assertTrue(ShadowLog.getLogsForTag(QualityManager.TAG).stream()
                .anyMatch(log -> log.msg.equals("view width:720 height:1560")));
    }

    @Test
    public void narrowScreenIsLeftAsItIs() {
        setMemory(1500, 500);

        // With a tolerance of 0, the default screen must leave the scale at exactly 1.
        assertEquals(1f, startedSurface().scale, 0f);
    }

    @Test
    public void memoryStepsAndLowMemoryMakesALowDevice() {
        Game.start();
        // Each pair is total MB and the expected level. Each step's upper bound is inclusive, so
        // 2000 is level 0 and 2001 is already level 1, with steps at 2000, 3000, 4000 and 6000 MB.
        long[][] levels = {{2000, 0}, {2001, 1}, {3000, 1}, {3001, 2}, {4000, 2}, {4001, 3}, {6000, 3}, {6001, 4}};
        for (long[] level : levels) {
            setMemory(level[0], 0);
            assertEquals("ramMB " + level[0], level[1], QualityManager.judgeMemory());
        }
        // Memory levels 0 and 1 both give DEVICE_LEVEL_LOW here, with available memory set to 0.
        setMemory(2000, 0);
        assertEquals(QualityManager.DEVICE_LEVEL_LOW, QualityManager.judgeDeviceLevel());
        setMemory(3000, 0);
        assertEquals(QualityManager.DEVICE_LEVEL_LOW, QualityManager.judgeDeviceLevel());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void deviceInfoIsWhatTheDeviceReports() {
        setMemory(3500, 1200);
        AppActivity activity = Game.start().get();

        // The 3500 and 1200 MB set above come back in bytes, and at mdpi 400 by 800 dp equals 400
        // by 800 pixels.
        assertEquals(3500 * MB, QualityManager.getTotalMemory());
        assertEquals(1200 * MB, QualityManager.getAvailMemory(activity));
        assertEquals(new Point(400, 800), QualityManager.getScreenSize());
        assertEquals(Math.round(activity.getWindowManager().getDefaultDisplay().getRefreshRate()), QualityManager.getRefreshRate());
        assertEquals(Build.BRAND, QualityManager.getBrand());
        assertEquals(Build.MODEL, QualityManager.getModel());
        // Core count and CPU level are only range-checked, and a core count of -1 is accepted.
        int cores = QualityManager.getNumberOfCPUCores();
        assertTrue(cores > 0 || cores == -1);
        assertNotNull(QualityManager.getHardWare());
        int cpuLevel = QualityManager.judgeCPU();
        assertTrue(cpuLevel >= 0 && cpuLevel <= 3);
    }
}
