/*
 * Finds the current process name by matching its pid in ActivityManager's running-process list,
 * and treats the process named exactly like the package as the mail process.
 */
package com.meltarix.portal.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import javax.inject.Inject;

/**
 * Tells which of the app's processes the code runs in; the mail process is the one named like
 * the package.
 */
public class ProcessHelper {
    private final Context context;

    @Inject
    public ProcessHelper(Context context) {
        this.context = context;
    }

    public String getCurrentProcessName() {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When the pid is not listed, falls back to the default process name from the application
        // info.
        return context.getApplicationInfo().processName;
    }

    public boolean isMailProcess() {
        String name = getCurrentProcessName();
        // A null name counts as the mail process; a name such as "<package>:sync" does not.
        return name == null || name.equals(context.getPackageName());
    }
}
