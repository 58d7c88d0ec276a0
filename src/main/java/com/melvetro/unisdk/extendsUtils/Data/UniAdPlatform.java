package com.melvetro.unisdk.extendsUtils.Data;

/**
 * The ad platforms an ad module can be registered for.
 */
public enum UniAdPlatform {
    CSJ,
    YLH
}
