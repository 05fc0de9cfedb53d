/*
 * Small helpers shared by the screens: a connectivity check, a forward to ConstantMethod's
 * navigation bar colour, a short toast, and the ad consent flow. The flow asks the consent library
 * about the publisher id and records whether the user counts as EEA. It then either stores a known
 * status or shows a dialog that stores the chosen one. Results are kept as FastSave flags and in
 * ConsentInformation.
 */
package com.melbelia.findmytwin.looklike.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.melbelia.findmytwin.looklike.R;

public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline. A network that exists but is not connected is also offline.
        NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }

    /**
     * Delegates so both helper classes give the same colour.
     */
    public static void BottomNavigationColor(Activity activity) {
        ConstantMethod.BottomNavigationColor(activity);
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The consent check of SplashActivity for the other screens: a known consent of an EEA user is
     * stored with the same flags, an unknown one is asked with the consent dialog. The screen is
     * not left; its ads follow the stored flags on its next resume.
     */
    public static void DoConsentProcess(final Activity activity, final Context context) {
        String[] publisherIds = {EUGeneralHelper.admob_pub_id};
        // The listener is called later, after this method has returned.
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // An unknown location counts as EEA too, so such users are also asked.
                boolean eea_user = ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
                // Written on every successful update, so a user found outside the EEA gets the
                // flag set back to false.
                FastSave.getInstance().saveBoolean("EEA_USER", eea_user);
                // For a user outside the EEA nothing else is stored, so ADS_CONSENT_SET stays as
                // it was.
                if (eea_user) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        ShowConsentDialog(activity, context);
                    } else {
                        SaveConsent(context, consentStatus);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // Nothing is stored, so the check runs again on the next resume.
            }
        });
    }

    private static void SaveConsent(Context context, ConsentStatus consentStatus) {
        ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // PERSONALIZED stores false here and NON_PERSONALIZED stores true; REMOVE_ADS is reset to
        // false on every save.
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", consentStatus == ConsentStatus.NON_PERSONALIZED);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
    }

    private static void ShowConsentDialog(final Activity activity, final Context context) {
        // Needs the Activity, not only a Context, because a dialog must be attached to an activity
        // window.
        final Dialog eu_consent_dialog = new Dialog(activity, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        // Back and outside taps cannot dismiss it, so one of the three rows must be chosen.
        eu_consent_dialog.setCancelable(false);
        // The purchase runs on the splash only.
        eu_consent_dialog.findViewById(R.id.eu_dialog_rel_remove_ads).setVisibility(View.GONE);

        eu_consent_dialog.findViewById(R.id.eu_dialog_rel_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                SaveConsent(context, ConsentStatus.PERSONALIZED);
            }
        });
        eu_consent_dialog.findViewById(R.id.eu_dialog_rel_irrelevant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                SaveConsent(context, ConsentStatus.NON_PERSONALIZED);
            }
        });
        eu_consent_dialog.findViewById(R.id.eu_dialog_rel_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                // Closes this activity and those below it in the task with the same affinity. No
                // consent is stored, so the next check asks again.
                activity.finishAffinity();
            }
        });
        eu_consent_dialog.show();
    }
}
