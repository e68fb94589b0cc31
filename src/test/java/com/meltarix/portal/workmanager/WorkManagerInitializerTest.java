package com.meltarix.portal.workmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkManagerInitializerTest {

    public static class NoOpWorker extends Worker {
        public NoOpWorker(Context context, WorkerParameters parameters) {
            super(context, parameters);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    @Test
    public void initializedWorkManagerAcceptsWork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An earlier test in this JVM may have left its WorkManager behind (a process starts it once).
        WorkManagerImpl.setDelegate(null);
        // Through androidx.startup, as the InitializationProvider does at app start; a second
        // initialization returns the same instance.
        WorkManager workManager = AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        assertSame(workManager, WorkManager.getInstance(context));

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NoOpWorker.class).build();
        workManager.enqueue(request).getResult().get(5, TimeUnit.SECONDS);
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get(5, TimeUnit.SECONDS);
        assertNotNull(info);
    }
}
