/*
 * Runnable that passes an activity's destroy event to the login SDK held by a LoginSdkManager, or
 * logs a warning when none is set.
 */
package com.melvetro.unisdk.platform;

import android.app.Activity;

import com.melvetro.unisdk.utils.UniSdkLog;

/**
 * Class for defining a execution for destroy a login sdk instance.
 */
final class DestroyRunnable 
implements Runnable 
{
   DestroyRunnable(
		   LoginSdkManager lm, 
		   Activity act ) 
   {
	   this.loginSdkManager = lm;
	   this.activity = act;
   }

   /* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
   public final void run() 
   {
	   // The manager's field is read when the task runs, not when it is built, so a login SDK set
	   // or cleared in between decides the outcome.
	   if( this.loginSdkManager.loginSdk != null )
	   {
		   UniSdkLog.d( this.loginSdkManager.logTag, " onDestroy : 调用底层sdk" );
		   this.loginSdkManager.loginSdk.onDestroy(this.activity);		   
	   }
	   else
	   {
		   UniSdkLog.w( this.loginSdkManager.logTag , 
				   "logout : _loginSdkManager = null. 无法调用底层sdk,接口为空,请检查配置文件" );
	   }
   }

   private final Activity activity;   
   private final LoginSdkManager loginSdkManager;   
}
