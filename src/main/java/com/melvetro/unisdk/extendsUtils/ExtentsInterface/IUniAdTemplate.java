package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

import android.app.Activity;

import com.melvetro.unisdk.extendsUtils.Data.UniAdParam;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdInitListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdLoadListener;
import com.melvetro.unisdk.extendsUtils.Listener.UniAdRewardVideoListener;

/**
 * An ad module: the common hooks plus the reward video calls of its platform.
 */
public interface IUniAdTemplate extends IUniCommonExtendsTemplate {

    void initAd(Activity activity, UniAdParam param, UniAdInitListener listener);

    void loadAdRewardVideo(UniAdParam param, UniAdLoadListener listener);

    void showAdRewardVideo(UniAdParam param, UniAdRewardVideoListener listener);
}
