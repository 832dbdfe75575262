/*
 * Rates the device as low, mid or high from total RAM and the highest CPU frequency, then caps the
 * render surface's resolution to match. When the engine hands over its GL surface view,
 * setGLSurfaceView calls judgeDeviceLevel, which combines judgeMemory and judgeCPU. setFixedSize
 * then shrinks the surface buffer to 720 or 1080 pixels wide, keeping the screen's aspect ratio.
 * CPU data comes from sysfs and /proc/cpuinfo with fallbacks, and -1 marks unknown values
 * throughout. init must store instance before the surface view arrives, because getTotalMemory and
 * setFixedSize read through it.
 */
package org.cocos2dx.javascript.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class QualityManager extends SDKClass {
    public static final String TAG = "QualityManager";
    /**
     * Levels returned by judgeDeviceLevel; setGLSurfaceView treats everything below HIGH,
     * including UNKNOWN, as a 720-wide target.
     */
    public static final int DEVICE_LEVEL_LOW = 0;
    public static final int DEVICE_LEVEL_MID = 1;
    public static final int DEVICE_LEVEL_HIGH = 2;
    public static final int DEVICE_LEVEL_UNKNOWN = -1;

    public static final int DEVICEINFO_UNKNOWN = -1;
    @SuppressLint("StaticFieldLeak")
    private static QualityManager instance = null;
    /**
     * Set in setGLSurfaceView; setFixedSize does nothing while it is null.
     */
    private Cocos2dxGLSurfaceView surfaceView = null;

    /**
     * Unlike the other queries, this one uses the Context passed in rather than instance, and
     * returns bytes.
     */
    public static long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the highest cpuinfo_max_freq across cores in kHz, so cores reporting 1804800 and
     * 2841600 give 2841600. If no core file yields a number, it parses "cpu MHz" from
     * /proc/cpuinfo and multiplies by 1000; any IOException gives -1.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            // getNumberOfCPUCores is called again on each iteration, and a result of -1 skips the
            // loop and goes straight to the /proc/cpuinfo fallback.
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        // A file starting with a non-digit gives an empty string, whose parse
                        // throws NumberFormatException and so skips that core.
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            // Reached only when no core reported a frequency. A line "cpu MHz : 1800.000" yields
            // 1800, then 1800000 kHz; if the line is missing, -1 becomes -1000, which is not above
            // -1, so the result stays unknown.
            if (maxFreq == DEVICEINFO_UNKNOWN) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    freqBound = freqBound * 1000;  //MHz -> kHz
                    if (freqBound > maxFreq) maxFreq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            maxFreq = DEVICEINFO_UNKNOWN; //Fall through and return unknown.
        }
        return maxFreq;
    }

    /**
     * Method for reading the number of cores from a file.
     * The file must be a single line with a mask of the number of cores with the format "0-N"
     *
     * @param filePath
     * @return The number of cores, or -1 if failed to get result
     */
    private static int getCoresFromFileInfo(String filePath) {
        // Only the first line is read; a missing or unreadable file gives -1 so the caller can try
        // the next source.
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            String line = buf.readLine();
            buf.close();
            return getCoresFromFileString(line);
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Helper method for reading the number of cores from a file.
     * The file must be a single line with a mask of the number of cores with the format "0-N"
     *
     * @param str
     * @return The number of cores, or -1 if failed to get result
     */
    private static int getCoresFromFileString(String str) {
        // matches needs the whole string to fit, so "0-7" passes and yields 7 + 1 = 8 cores, while
        // "0-3,5-7" or a range not starting at 0 gives -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }

    /**
     * Keeps the last /proc/cpuinfo line containing "Hardware" and returns the text after the colon
     * and the whitespace that follows it, so "Hardware : ABC123" gives "ABC123". It falls back to
     * Build.HARDWARE when no such line exists or the file cannot be read.
     */
    public static String getHardWare() {
        String model = "";
        /** Read CPU info */
        try (FileReader reader = new FileReader("/proc/cpuinfo");
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            String content = "";
            while ((content = bufferedReader.readLine()) != null) {
                if (content.contains("Hardware")) {
                    model = content;
                }
            }
            if (model.contains("Hardware")) {
                return model.split(":\\s+", 2)[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or -1 if failed to get result
     */
    public static int getNumberOfCPUCores() {
        // Tries the possible range, then the present range, then counts cpuN entries in the sysfs
        // directory. listFiles returns null when the directory cannot be listed, and the resulting
        // NullPointerException maps to -1.
        int cores;
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                return new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
            }
        } catch (SecurityException e) {
            return DEVICEINFO_UNKNOWN;
        } catch (NullPointerException e) {
            return DEVICEINFO_UNKNOWN;
        }
        return cores;
    }

    /**
     * Rounds the default display's refresh rate to the nearest integer, so 59.94 Hz gives 60; this
     * needs instance to hold an Activity.
     */
    public static int getRefreshRate() {
        Activity act = (Activity)instance.getContext();
        WindowManager windowManager = act.getWindowManager();
        float refreshRate = windowManager.getDefaultDisplay().getRefreshRate();
        return Math.round(refreshRate);
    }

    /**
     * Returns the full physical pixel size, or (0, 0) when init has not run or the context is
     * gone.
     */
    public static Point getScreenSize() {
        Point point = new Point(0, 0);
        if (instance == null || instance.getContext() == null) {
            return point;
        }
        WindowManager wm = (WindowManager) instance.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // 包括虚拟按键的尺寸
        display.getRealMetrics(metrics);
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

    /**
     * Total RAM in bytes; judgeMemory divides it by 1024 * 1024 to get MB.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) instance.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Turns the max frequency into a level from 0 to 3. Up to 1804 MHz is 0, below 2300 is 1,
     * below 2450 is 2, and 2450 or more is 3. The two middle bands drop to 0 when the hardware
     * string contains lowercase "kirin". For example, 2200000 kHz gives 2200 MHz and level 1,
     * while an unknown -1 kHz becomes 0 MHz by integer division and gives level 0.
     */
    public static int judgeCPU() {
        int cpuLevel = 0;
        String hardWare = getHardWare();
        int freqMHz = getCPUMaxFreqKHz() / 1000;
        if (freqMHz > 1804) {
            if (freqMHz < 2300) {
                if (!hardWare.contains("kirin")) {
                    cpuLevel = 1;
                }
            } else if (freqMHz < 2450) {
                if (!hardWare.contains("kirin")) {
                    cpuLevel = 2;
                }
            } else {
                cpuLevel = 3;
            }
        }
        Log.d(TAG, "cpuLevel:" + cpuLevel + " freqMHz:" + freqMHz);
        return cpuLevel;
    }

    /**
     * Low if the memory level is 0 or 1 or the CPU level is 0. Memory level 2 with any higher CPU
     * level is mid. Above memory level 2, only CPU level 3 gives high, otherwise mid. For example,
     * memory level 4 with CPU level 2 gives MID.
     */
    public static int judgeDeviceLevel() {
        int deviceLevel = DEVICE_LEVEL_UNKNOWN;
        int judgeMemory = judgeMemory();
        int judgeCPU = judgeCPU();
        if (judgeMemory == 0 || judgeMemory == 1 || judgeCPU == 0) {
            deviceLevel = DEVICE_LEVEL_LOW;
        } else if (judgeMemory == 2 && judgeCPU >= 1) {
            deviceLevel = DEVICE_LEVEL_MID;
        } else if (judgeMemory > 2) {
            if (judgeCPU > 2) {
                deviceLevel = DEVICE_LEVEL_HIGH;
            } else {
                deviceLevel = DEVICE_LEVEL_MID;
            }
        }
        return deviceLevel;
    }

    /**
     * Buckets total RAM in MB: up to 2000 is 0, up to 3000 is 1, up to 4000 is 2, up to 6000 is 3,
     * and above that is 4; 3800 MB gives level 2.
     */
    public static int judgeMemory() {
        int memoryLevel = 0;
        long ramMB = getTotalMemory() / (1024 * 1024);
        if (ramMB <= 2000) {
            memoryLevel = 0;
        } else if (ramMB <= 3000) {
            memoryLevel = 1;
        } else if (ramMB <= 4000) {
            memoryLevel = 2;
        } else if (ramMB <= 6000) {
            memoryLevel = 3;
        } else {
            memoryLevel = 4;
        }
        Log.d(TAG, "memoryLevel:" + memoryLevel + " ramMB:" + ramMB);
        return memoryLevel;
    }

    /**
     * From pos, skips ahead on the current line to the first digit and parses the run of digits
     * there, stopping at a decimal point so "1800.000" gives 1800. The four-argument String
     * constructor with high byte 0 turns each byte into one char. A line with no digit gives -1.
     */
    private static int extractValue(byte[] buffer, int pos) {
        while (pos < buffer.length && buffer[pos] != '\n') {
            if (Character.isDigit(buffer[pos])) {
                int start = pos;
                pos++;
                while (pos < buffer.length && Character.isDigit(buffer[pos])) {
                    pos++;
                }
                String str = new String(buffer, 0, start, pos - start);
                return Integer.parseInt(str);
            }
            pos++;
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Looks only at the first read of up to 1024 bytes for a line starting with textToMatch, where
     * a line start is position 0 or the byte after a newline. It returns the number after the
     * match via extractValue, or -1 if no line matches or the number does not parse.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        //Text doesn't match query at some point.
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        //Text matches query here.
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            //Ignore any exceptions and fall through to return unknown value.
        } catch (NumberFormatException e) {
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Shrinks the surface buffer to the given width while keeping the screen's aspect ratio, and
     * stores the scale on the view as well. A 1080 x 2400 screen with width 720 gives scale 0.667
     * and height 1600 after truncation. Screens no wider than width keep their native size.
     */
    public static void setFixedSize(int width) {
        if (instance == null || instance.getContext() == null || instance.surfaceView == null) {
            return;
        }
        Point p = getScreenSize();
        Log.d(TAG, "display width:" + p.x + " height:" + p.y);
        if (p.x <= width) {
            Log.d(TAG, "display width is less equal than target width, skip setFixedSize");
            return;
        }
        float scale = (float)width / p.x;
        instance.surfaceView.scale = scale;
        int height = (int)(p.y * scale);
        Log.d(TAG, "view width:" + width + " height:" + height);
        instance.surfaceView.getHolder().setFixedSize(width, height);
    }

    /** Filter to detect "cpu" followed only by digits. */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Stores instance, which judgeDeviceLevel (through getTotalMemory) and setFixedSize need when
     * setGLSurfaceView runs.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        instance =  this;
    }

    /**
     * The view has to be stored before setFixedSize, which returns early without it. HIGH devices
     * get a 1080-wide buffer and all others 720.
     */
    @Override
    public void setGLSurfaceView(GLSurfaceView surfaceView) {
        super.setGLSurfaceView(surfaceView);
        this.surfaceView = (Cocos2dxGLSurfaceView)surfaceView;
        int deviceLevel = judgeDeviceLevel();
        int width;
        if (deviceLevel < DEVICE_LEVEL_HIGH) {
            width = 720;
        } else {
            width = 1080;
        }
        Log.d(TAG, "deviceLevel:" + deviceLevel + " width:" + width);
        setFixedSize(width);
    }
}
