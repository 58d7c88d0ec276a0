/*
 * An empty type that the core module's privacy dialog receives in a list.
 */
package com.melvetro.unisdk.data;

public class UniPrivacyData {
}
