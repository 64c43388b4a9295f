package com.evmelio.libraries.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Signs that the app runs in an emulator; each check returns true when its sign is found.
 */
public class AntiEmulator {
    /**
     * These nodes are checked by existence only, and any one present counts.
     */
    private static final String[] PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] QEMU_DRIVERS = {"goldfish"};
    private static final String[] EMULATOR_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
            "/system/bin/qemu-props"};
    private static final String[] PHONE_NUMBERS = {"15555215554", "15555215556", "15555215558", "15555215560",
            "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572",
            "15555215574", "15555215576", "15555215578", "15555215580", "15555215582", "15555215584"};
    private static final String[] DEVICE_IDS = {"000000000000000", "e21833235b6eef10", "012345678912345"};
    private static final String[] IMSI_IDS = {"310260000000000"};

    public static boolean checkPipes() {
        return anyExists(PIPES);
    }

    /**
     * Only the first 1024 bytes of /proc/tty/drivers are searched, so a name listed past that
     * point is not seen. An unreadable file or a read error gives false.
     */
    public static boolean checkQEmuDriverFile() {
        File driverFile = new File("/proc/tty/drivers");
        if (!driverFile.canRead()) {
            return false;
        }
        byte[] data = new byte[1024];
        InputStream in = null;
        try {
            in = new FileInputStream(driverFile);
            int n = in.read(data);
            // read returns -1 at end of file. The n > 0 test keeps new String from getting a
            // negative length.
            String content = n > 0 ? new String(data, 0, n) : "";
            for (String driver : QEMU_DRIVERS) {
                if (content.contains(driver)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Any one of the listed files existing counts.
     */
    public static boolean CheckEmulatorFiles() {
        return anyExists(EMULATOR_FILES);
    }

    /**
     * Compares the line number against the list, ignoring case. A null number gives false.
     */
    public static boolean CheckPhoneNumber(Context context) {
        try {
            return contains(PHONE_NUMBERS, telephony(context).getLine1Number());
        } catch (RuntimeException e) { // no READ_PHONE_STATE permission
            return false;
        }
    }

    /**
     * Same pattern as CheckPhoneNumber, applied to the device id. Any runtime failure reads as no
     * sign found.
     */
    public static boolean CheckDeviceIDS(Context context) {
        try {
            return contains(DEVICE_IDS, telephony(context).getDeviceId());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Same pattern applied to the subscriber id.
     */
    public static boolean CheckImsiIDS(Context context) {
        try {
            return contains(IMSI_IDS, telephony(context).getSubscriberId());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * True when any one Build field equals its listed value. The comparisons are exact and
     * case-sensitive.
     */
    public static boolean CheckEmulatorBuild(Context context) {
        return "unknown".equals(Build.BOARD) || "unknown".equals(Build.BOOTLOADER)
                || "generic".equals(Build.BRAND) || "generic".equals(Build.DEVICE)
                || "sdk".equals(Build.MODEL) || "sdk".equals(Build.PRODUCT) || "goldfish".equals(Build.HARDWARE);
    }

    public static boolean CheckOperatorNameAndroid(Context context) {
        String name = telephony(context).getNetworkOperatorName();
        // A null operator name gives false. Otherwise "android" matches in any case.
        return name != null && name.equalsIgnoreCase("android");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null value gives false. Otherwise it is a case-insensitive match against any entry.
     */
    private static boolean contains(String[] values, String value) {
        if (value == null) {
            return false;
        }
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
