package com.melvetro.unisdk.extendsUtils.ExtentsInterface;

/**
 * The attribution module: the common hooks plus the sub-channel id the reports carry.
 */
public interface IUniQuantityTemplate extends IUniCommonExtendsTemplate {

    String getSubChannelId();
}
