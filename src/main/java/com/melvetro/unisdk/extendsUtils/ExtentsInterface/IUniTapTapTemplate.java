/*
 * Adds a review hook that reports its outcome as a boolean.
 */
package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

import android.app.Activity;

public interface IUniTapTapTemplate extends IUniCommonExtendsTemplate {

    boolean openReview(Activity activity);
}
