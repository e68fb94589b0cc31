package com.meltarix.portal.android.lib.ott;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.loginlogic.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Dialog fragment which creates a one time token and opens the jump url in a browser. The fragment gets closed
 * after the browser is started.
 */
public class OTTJumpProgressFragment extends DialogFragment {

    public static final String TAG = "OTTJumpProgress";

    protected static final String ARGUMENTS_EXTRA_ACCOUNT = "account";
    protected static final String ARGUMENTS_EXTRA_LOGINURL = "loginUrl";
    protected static final String ARGUMENTS_EXTRA_TARGET_OTT_JUMP = "ottJump";
    protected static final String ARGUMENTS_EXTRA_CHROMETAB_COLOR = "chromeTabColor";
    protected static final String ARGUMENTS_EXTRA_THEME_RES = "theme";
    protected static final String ARGUMENTS_EXTRA_DIALOG_TEXT_RES = "textRes";
    protected static final String ARGUMENTS_EXTRA_DIALOG_TITLE_RES = "titleRes";

    private int titleRes;
    private int textRes;
    private int themeRes;
    private Disposable disposable;

    /**
     * Create a new fragment to show followed by a jumpUrl Dialog fragment is retained across device configuration.
     *
     * @param account        the account we want to share.
     * @param loginUrlString the login url.
     * @param targetJump     the target ottJump.
     * @param textRes        resource id of the dialog display message.
     * @param chromeTabColor id of the chrome tab toolbar menu color.
     * @param titleRes       resource id of dialog title.
     * @param themeRes       resource id of the theme.
     *
     * @return OttJumpProgressFragment
     */
    public static OTTJumpProgressFragment newInstance(
            final Account account,
            final String loginUrlString,
            final OTTJump targetJump,
            @ColorRes final int chromeTabColor,
            @StringRes final int titleRes,
            @StringRes final int textRes,
            @StyleRes final int themeRes
    ) {
        OTTJumpProgressFragment progressFragment = new OTTJumpProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_EXTRA_ACCOUNT, account);
        bundle.putParcelable(ARGUMENTS_EXTRA_TARGET_OTT_JUMP, targetJump);
        bundle.putString(ARGUMENTS_EXTRA_LOGINURL, loginUrlString);
        bundle.putInt(ARGUMENTS_EXTRA_CHROMETAB_COLOR, chromeTabColor);
        bundle.putInt(ARGUMENTS_EXTRA_THEME_RES, themeRes);
        bundle.putInt(ARGUMENTS_EXTRA_DIALOG_TITLE_RES, titleRes);
        bundle.putInt(ARGUMENTS_EXTRA_DIALOG_TEXT_RES, textRes);

        progressFragment.setArguments(bundle);
        // The retained instance survives rotation, so the running token request is not restarted
        // and onCreate runs only once per jump.
        progressFragment.setRetainInstance(true);
        return progressFragment;
    }

    /**
     * Create a new fragment to show followed by a jumpUrl Dialog fragment is retained across device configuration.
     *
     * @param account        the account we want to share.
     * @param loginUrlString the login url.
     * @param targetJump     the target ottJump.
     * @param textRes        resource id of the dialog display message.
     * @param chromeTabColor id of the chrome tab toolbar menu color.
     * @param titleRes       resource id of dialog title.
     *
     * @return OttJumpProgressFragment
     */
    public static OTTJumpProgressFragment newInstance(
            final Account account,
            final String loginUrlString,
            final OTTJump targetJump,
            @ColorRes final int chromeTabColor,
            @StringRes final int titleRes,
            @StringRes final int textRes
    ) {

        // A theme of 0 lets AlertDialog.Builder fall back to the activity's default alert dialog
        // theme.
        return newInstance(account, loginUrlString, targetJump, chromeTabColor, titleRes, textRes, 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Account account = getArguments().getParcelable(ARGUMENTS_EXTRA_ACCOUNT);
        final OTTJump jump = getArguments().getParcelable(ARGUMENTS_EXTRA_TARGET_OTT_JUMP);
        final String loginUrl = getArguments().getString(ARGUMENTS_EXTRA_LOGINURL);
        final int chromeTabColor = getArguments().getInt(ARGUMENTS_EXTRA_CHROMETAB_COLOR);
        titleRes = getArguments().getInt(ARGUMENTS_EXTRA_DIALOG_TITLE_RES);
        textRes = getArguments().getInt(ARGUMENTS_EXTRA_DIALOG_TEXT_RES);
        themeRes = getArguments().getInt(ARGUMENTS_EXTRA_THEME_RES);

        // Missing arguments end the fragment straight away with a toast, and no token is
        // requested.
        if (jump == null || !loginParametersValid(jump, account, loginUrl)) {
            showError();
            closeDialog();
        } else {
            doOttJump(account, loginUrl, jump, chromeTabColor);
        }
    }

    /**
     * Perform the OTT jump by getting one time oauth2 token and open the chrome tab with jumpURL replaced by
     * created OTTtoken.
     *
     * @param account        the account we want to open the url with.
     * @param loginUrlString the login url.
     * @param targetJump     contains the service and jumpUrl for final url where chrome tab will lead to.
     * @param chromeTabColor chrome tab color
     */
    private void doOttJump(
            final Account account,
            final String loginUrlString,
            final OTTJump targetJump,
            @ColorRes final int chromeTabColor) {

        final FragmentActivity activity = getActivity();
        // Without an attached activity nothing is started, and the dialog stays open until it is
        // dismissed elsewhere.
        if (activity != null) {
            OneTimeTokenProvider tokenProvider = new OneTimeTokenProvider(
                    activity,
                    account,
                    loginUrlString,
                    targetJump.getServiceId(),
                    targetJump.getScope());

            // Token creation and URL building run on the io scheduler, and only the browser start
            // runs on the main thread. Every failure reaches the error consumer, including a null
            // token, which fromCallable reports as an error. Each "<OTT>" placeholder in the jump
            // URL is replaced by the token.
            disposable = Observable.fromCallable(tokenProvider::createOneTimeToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(oneTimeToken -> Uri.parse(targetJump.createJumpUrl().replace("<OTT>", oneTimeToken)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uri -> {
                                startBrowserActivity(new Intent(Intent.ACTION_VIEW, uri), chromeTabColor);
                                // Both the success and error paths close the dialog, so the
                                // progress UI never stays up after the request finishes.
                                closeDialog();
                            }, throwable -> {
                                showError();
                                closeDialog();
                                Timber.e(throwable, "Error while creating a jump.");
                            }
                    );
        }
    }

    @SuppressWarnings("SameParameterValue")
    protected Intent createBrowserIntent(final String oneTimeToken, final String jumpUrl) {

        // With an empty or null token the jump URL is opened unchanged, placeholder included.
        if (!TextUtils.isEmpty(oneTimeToken)) {
            return new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(jumpUrl.replace("<OTT>", oneTimeToken)));
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
    }

    protected void startBrowserActivity(final Intent browserIntent, @ColorRes final int chromeTabColor) {
        try {
            final Context context = getContext();
            // A detached fragment cannot start an activity, so the user gets the error toast
            // instead when a context is still available.
            if (context != null && isAdded()) {
                Bundle extras = new Bundle();
                // The custom tabs session extra, even with a null value, makes a supporting
                // browser open the URL as a custom tab rather than a plain page.
                extras.putString("android.support.customtabs.extra.SESSION", null);
                // chromeTabColor must be a valid color resource. An invalid id throws
                // Resources.NotFoundException here, which this catch block does not handle.
                extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", context.getResources().getColor(chromeTabColor));
                browserIntent.putExtras(extras);

                context.startActivity(browserIntent);
            } else {
                showError();
            }
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "Could not find browser to open link");
            showError();
        }
    }

    private void closeDialog() {
        if (isAdded()) {
            // Results can arrive after onSaveInstanceState. Dismissing with state loss avoids an
            // IllegalStateException, and the isAdded check skips fragments already removed.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a late result from touching a destroyed fragment. Because the instance
        // is retained, this runs on real removal, not on rotation.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), themeRes);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_with_text_right, null);
        builder.setView(view);
        builder.setTitle(titleRes);
        final TextView textView = view.findViewById(R.id.txtMessage);
        textView.setText(textRes);

        final AlertDialog alertDialog = builder.create();
        // Taps outside the dialog do not close it, so the jump cannot be left half done by
        // accident.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * getContext may be null after detaching, so callers check attachment first where they can.
     */
    private void showError() {
        final Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.error_ott_jump, Toast.LENGTH_LONG).show();
        }
    }

    private boolean loginParametersValid(
            OTTJump targetJump, Account account, String loginUrl) {

        return account != null && targetJump != null && loginUrl != null;
    }

}
