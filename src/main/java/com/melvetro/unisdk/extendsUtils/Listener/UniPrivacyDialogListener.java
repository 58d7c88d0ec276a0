/*
 * An empty callback type passed to the core module's privacy policy dialog.
 */
package com.melvetro.unisdk.extendsUtils.Listener;

public interface UniPrivacyDialogListener {
}
