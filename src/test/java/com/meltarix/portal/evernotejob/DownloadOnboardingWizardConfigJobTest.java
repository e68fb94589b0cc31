/*
 * Serves a wizard config document from the config server, runs the download job through
 * BackgroundJobs, and checks that its reference name was written to the shared preferences file
 * the onboarding module names.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evernote.android.job.Job;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The onboarding wizard config job (scheduled at app start) takes over the reference name of the
 * wizard configuration cocos offers, which PCL display filters compare against.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadOnboardingWizardConfigJobTest {

    private CocosServer cocos;

    @Before
    public void setUp() throws Exception {
        // Started per test and stopped in tearDown, so the port is free for the next test.
        cocos = BackgroundJobs.startCocosServer();
    }

    @After
    public void tearDown() {
        cocos.stop();
    }

    @Test
    public void jobStoresTheWizardReferenceName() throws Exception {
        // Only referenceName is checked below; the screens list just makes the document complete.
        cocos.putDocument("mail.onboarding", "{\"referenceName\":\"wizard-spring\",\"screens\":[\"tracking\"]}");

        DownloadOnboardingWizardConfigJob.schedule();
        assertEquals(Job.Result.SUCCESS, run(DownloadOnboardingWizardConfigJob.TAG));

        // The default is null, so a job that stored nothing fails the comparison instead of
        // throwing.
        assertEquals("wizard-spring", RuntimeEnvironment.getApplication()
                .getSharedPreferences(OnboardingWizardCocosModule.ONBOARDING_WIZARD_CONFIG_DEPENDENCY_NAME, Context.MODE_PRIVATE)
                .getString("onboarding_wizard.reference_name", null));
    }
}
