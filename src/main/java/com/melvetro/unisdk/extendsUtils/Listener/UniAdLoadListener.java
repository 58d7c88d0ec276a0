/*
 * An empty callback type passed when loading a reward video ad.
 */
package com.melvetro.unisdk.extendsUtils.Listener;

public interface UniAdLoadListener {
}
