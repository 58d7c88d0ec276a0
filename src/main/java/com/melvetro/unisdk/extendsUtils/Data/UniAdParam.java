package com.melvetro.unisdk.extendsUtils.Data;

/**
 * Names the ad platform whose module an ad call goes to.
 */
public class UniAdParam {
    private final UniAdPlatform platform;

    public UniAdParam(UniAdPlatform platform) {
        this.platform = platform;
    }

    public UniAdPlatform getPlatform() {
        return platform;
    }
}
