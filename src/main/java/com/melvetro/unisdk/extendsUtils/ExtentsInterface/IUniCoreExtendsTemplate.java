package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

import android.app.Activity;

import com.melvetro.unisdk.data.UniPrivacyData;
import com.melvetro.unisdk.extendsUtils.Listener.UniPrivacyDialogListener;

import java.util.List;

/**
 * The core module: the common hooks plus the logo splash and the privacy dialog.
 */
public interface IUniCoreExtendsTemplate extends IUniCommonExtendsTemplate {

    void showLogoSplash(Activity activity, String fileName);

    void showPrivacyPolicyDialog(Activity activity, UniPrivacyDialogListener listener, List<UniPrivacyData> privacyList);
}
