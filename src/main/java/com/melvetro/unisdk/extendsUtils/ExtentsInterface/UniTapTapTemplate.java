/*
 * Keeps the empty common callbacks but redeclares openReview abstract, so each concrete subclass
 * must implement it.
 */
package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

import android.app.Activity;

public abstract class UniTapTapTemplate extends UniCommonExtendsTemplate implements IUniTapTapTemplate {

    @Override
    public abstract boolean openReview(Activity activity);
}
