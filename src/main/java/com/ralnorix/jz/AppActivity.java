/*
 * Hosts the Cocos2d-x game. On creation it sets a launch-source flag, asks for runtime permissions
 * and sets up crash reporting, the UniSdkOpenApi SDK, a background service and version checking.
 * It then picks the native engine library to load, either a downloaded copy in app-private storage
 * or the one in the APK, and calls super.onCreate last. Each later lifecycle callback calls the
 * superclass and then forwards the event to the UniSdkOpenApi singleton, and the back key goes to
 * that SDK's exit flow. A Handler re-applies full-screen flags three seconds after each system UI
 * visibility change.
 */
package com.ralnorix.jz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.melvetro.unisdk.base.UniSdkOpenApi;
import com.melvetro.unisdk.listener.UniShowLogoCallback;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.permissions.OnPermission;
import com.ralnorix.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.utils.UniSDKUitls;
import com.utils.UpdateVersionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	
	/**
	 * File name of the engine library; onCreate joins it to the library folder under the files dir
	 * to find the downloaded copy.
	 */
	private String cocos2dxSoName = "libcocos2dcpp.so";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("FG", "AppActivity onCreate" + this.toString());
		// Sets JniInterface.launcherFormVivo from the launch intent before any other setup step.
		getIntentParams();
		// The permission result comes back later through callbacks, so onCreate carries on without
		// waiting for it.
		checkPermission();
		// 初始化bugly，收集错误日志
		initBugly("YOUR_BUGLY_APP_ID", false);

		// The SDK is handed the activity before the native library is loaded and before
		// super.onCreate.
		UniSdkOpenApi.GetInstance().onCreateGame(this);

		//  开启服务
		startService(new Intent(this, FGService.class));

		// 设置当前activity
		UpdateVersionUtils.GetInstance().setCrtActivity(AppActivity.this);

		// 设置渠道ID
		 JniInterface.setChannel(1); // with update and crashlog

		// 设置当前Activity
        JniInterface.setActivityContext(AppActivity.this);

		// 检测版本信息
		UpdateVersionUtils.GetInstance().initCheckVersion();
        
        // 设置PackageName
        JniInterface.initAppPackageName();
        
 		// getExtras() is null when the launch intent carries no extras, and that choice selects
 		// which of the two decision paths below picks the library.
 		Bundle bundle = this.getIntent().getExtras();

 		// 读取保存地址
 		String rootPath = this.getFilesDir().getAbsolutePath();
         
 		// For example this gives <filesDir>/library/libcocos2dcpp.so, an absolute path that
 		// System.load can take.
 		String newSoPath =  rootPath + File.separator + "library" + File.separator + cocos2dxSoName;
 		// When the launch intent has any extras, the downloaded library is used whenever its file
 		// exists and the package is not newer than it.
 		if (bundle != null) {
 			Log.i("FG", "has bundle.");

 			File newFile = new File(newSoPath);
 			// The downloaded file is used only if it exists and checkWholeUpdateStatus returns
 			// false for the local and package versions; otherwise the library bundled in the APK
 			// is loaded.
 			if (newFile.exists() && !UpdateVersionUtils.GetInstance().checkWholeUpdateStatus(
 					UpdateVersionUtils.GetInstance().getLocalVersion(), UpdateVersionUtils.GetInstance().getPackageVersion())) {
 				// System.load needs an absolute path, while System.loadLibrary("cocos2dcpp")
 				// resolves the bundled libcocos2dcpp.so by its short name.
 				System.load(newSoPath);
 			} else {
 				System.loadLibrary("cocos2dcpp");
 			}
 		} else {
 			Log.i("FG", "has no bundle.");
 			
 			// With no extras, the choice is: an empty package version loads the bundled library;
 			// equal versions load the downloaded file if it exists; different versions depend on
 			// checkWholeUpdateStatus.
 			String localVersion = UpdateVersionUtils.GetInstance().getLocalVersion();
 			String packageVersion = UpdateVersionUtils.GetInstance().getPackageVersion();
 			// Tested first, so the null checks in the next branch only guard the local version.
 			if (packageVersion == null || packageVersion.equals("")) {
 				Log.i("FG", "has no bundle. load cocos2dcpp ori");
 				System.loadLibrary("cocos2dcpp");
 				
 			} else if (localVersion != null && packageVersion != null
 					&& !localVersion.equals("") && !packageVersion.equals("")) {
 				// 当本地版本和安装包版本相等时
 				if (localVersion.equals(packageVersion)) {
 					// For example local "1.2.0" and package "1.2.0" come here, and the choice
 					// depends only on whether the downloaded file exists.
 					File newFile = new File(newSoPath);
 					if (newFile.exists()) {
						Log.i("FG", "has no bundle. load cocos2dcpp new");
 						System.load(newSoPath);
 					} else {
 						Log.i("FG", "has no bundle. load cocos2dcpp ori");
 						System.loadLibrary("cocos2dcpp");
 					}
 				} else {
 					// For example local "1.2.3" and package "1.2.0": true keeps the bundled
 					// library, while false uses the downloaded file when it is present.
 					boolean updateFlag = UpdateVersionUtils.GetInstance().checkWholeUpdateStatus(localVersion, packageVersion);
 					if (updateFlag) {
 						Log.i("FG", "has no bundle. load cocos2dcpp ori");
 						System.loadLibrary("cocos2dcpp");
 					} else {
 						File newFile = new File(newSoPath);
 						if (newFile.exists()) {
							Log.i("FG", "updateFlag = false , load new new");
 							System.load(newSoPath);
 						} else {
							Log.i("FG", "has no bundle. load cocos2dcpp ori");
 							System.loadLibrary("cocos2dcpp");
 						}
 					}
 				}
 			} else {
 				// Reached only when the package version is non-empty but the local version is null
 				// or empty.
 				System.loadLibrary("cocos2dcpp");
 			}
 		}

 		// 设置虚拟按键隐藏
 		setHideVirtualKey();
 		// Any visibility change, such as a swipe that brings back the navigation bar, queues a
 		// re-hide for three seconds later.
 		Window window = getWindow();
		window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Earlier pending messages are not removed, so several changes queue several
                // messages, and each one re-applies the same flags.
                mHandler.sendEmptyMessageDelayed(HANDLER_FLAG_HIDE_VIRTUALKEY, 3000);
            }
        });
		
		// isShowLogo lives on the UpdateVersionUtils singleton, so an activity created again while
		// it holds true skips the logo.
		if(!UpdateVersionUtils.GetInstance().isShowLogo){
			UniSdkManager.getInstance().showLogo(UpdateVersionUtils.GetInstance().getCrtActivity(), "healthy_flash.png",new UniShowLogoCallback() {

				@Override
				public void onShowLogoCallback(String logoName, int code) {
					String channelId = String.valueOf(UniSdkOpenApi.GetInstance().getUniConfig(UpdateVersionUtils.GetInstance().getCrtActivity(), UniSdkStaticContent.CHANNEL_ID_KEY));

					// The second logo is requested inside the first logo's callback, so it comes
					// after the first, and only for channel ids "1029" and "1014".
					if("1029".equals(channelId) || "1014".equals(channelId)){
						// 游戏启动时展示联运平台LOGO
						UniSdkManager.getInstance().showLogo(UpdateVersionUtils.GetInstance().getCrtActivity(), "uni_logo.png", new UniShowLogoCallback() {
							public void onShowLogoCallback(String logoName, int code) {
							//游戏可根据不同的状态码进行自己的逻辑处理	
							}
						});
					}
					
				}
			});
			// The flag is set right after the first logo is requested, not when its callback
			// fires.
			UpdateVersionUtils.GetInstance().isShowLogo = true;
		}		 
 		// 设计不灭屏
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		// Runs after the native library is loaded and the window flags are set.
		super.onCreate(savedInstanceState);
	}
	
	/**
     * 初始化bugly
     * @param appId  bugly id
     * @param isDebug 是否debug 模式
     */
    private void initBugly(String appId, boolean isDebug) {
        // Crash reports are uploaded only from the main process, whose name equals the package
        // name; an unknown (null) process name counts as the main one.
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, appId, isDebug, userStrategy);
    }

    /**
     * /proc/<pid>/cmdline holds NUL-separated arguments with no newline, so readLine returns the
     * whole buffer, and trim() strips the trailing NULs because it removes every char at or below
     * U+0020.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // An empty file makes readLine return null, and any error also ends in null after
            // finally has closed the reader.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
				// Asks for red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits, an RGB565
				// surface with no alpha channel.
				glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("FG", "onStart" + this.toString());

		UniSdkOpenApi.GetInstance().onStartGame(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("FG", "onRestart");
		UniSdkOpenApi.GetInstance().onRestartGame(this);
	}

	@Override
	protected void onStop() {
		// In this method and the lifecycle methods below, the SDK is notified after the superclass
		// has handled the event.
		Log.i("FG", "APPActivity onStop " + this.toString());
		super.onStop();
		Log.i("FG", "onStop " + this.toString());
		UniSdkOpenApi.GetInstance().onStopGame(this);
	}

	@Override
	protected void onDestroy() {
		Log.i("FG", "APPActivity onDestroy " + this.toString());
		super.onDestroy();
		Log.i("FG", "appActivityonDestroy = " + this.toString());
		UniSdkOpenApi.GetInstance().onDestroy(this);
	}

	@Override
	protected void onPause() {
		Log.i("FG", "APPActivity onPause " + this.toString());
		super.onPause();
		Log.i("FG", "appActivity onPause " + this.toString());
		UniSdkOpenApi.GetInstance().onPauseGame(this);
	}

	@Override
	protected void onResume() {
		Log.i("FG", "APPActivity onResume " + this.toString());
		super.onResume();
		Log.i("FG", "appActivity onResume " + this.toString());
		UniSdkOpenApi.GetInstance().onResumeGame(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("FG", "onSaveInstanceState");
		UniSdkOpenApi.GetInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("FG", "onNewIntent");
		UniSdkOpenApi.GetInstance().onNewIntent(this, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("FG", "onConfigurationChanged");
		UniSdkOpenApi.GetInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("FG", "onActivityResult");
		// Forwards the result together with the current game data held by UniSDKUitls.
		UniSdkOpenApi.GetInstance().onActivityResult(this, requestCode, resultCode, data, UniSDKUitls.GetInstance().getGameData());
	}
	
	// 返回键交给SDK处理退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;

		// Only the first down event of a press starts the SDK exit; repeat events fall through to
		// super.onKeyDown. Returning true without calling super skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Log.i("AppActivity", "onKeyDown_BackKey");
			UniSdkOpenApi.GetInstance().UniExit(UniSDKUitls.GetInstance().getGameData());
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
	// 删除文件
	public boolean deleteFile(String path) {	
	    // Returns true for any existing regular file whatever delete() reports; directories and
	    // missing paths give false. Because this overrides Context.deleteFile, callers get path
	    // semantics instead of a name inside the files dir.
	    boolean result = false;
	    File file = new File(path);
	    if ((file.isFile()) && (file.exists())) {
	        file.delete();
	        result = true;
	    }
	    return result;
	}	
	
	// Handle the virtual key view
	private final int HANDLER_FLAG_HIDE_VIRTUALKEY = 999;

    /**
     * Created without a Looper during construction on the main thread, so handleMessage runs
     * there, where the decor view may be changed.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_FLAG_HIDE_VIRTUALKEY) {
                setHideVirtualKey();
            }
        }

    };	
	public void setHideVirtualKey(){

		int uiOptions;
		// From API 19 IMMERSIVE_STICKY makes a swipe show the bars only for a short time. Older
		// versions use LOW_PROFILE, where the navigation bar returns on any touch until the
		// delayed message hides it again.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			uiOptions= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			|View.SYSTEM_UI_FLAG_FULLSCREEN
			|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;			
		} else{
			uiOptions= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			|View.SYSTEM_UI_FLAG_FULLSCREEN
			|View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}
	
    /**
     * 检测权限
     */
    public void checkPermission() {
        // targetSdkVersion >= 23 时需要动态申请权限
        int targetSdkVersion = 0;
        try {
            // If the lookup fails, targetSdkVersion stays 0 and no runtime request is made.
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both the device and the app's target must be at API 23 or above for runtime permissions
        // to be requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            // The request is skipped when XXPermissions reports both permissions as held.
            if (!XXPermissions.isHasPermission(AppActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
                XXPermissions.with(AppActivity.this)
                        // 申请多个权限
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // Only permanently denied permissions get a dialog, one for each,
                                // so two dialogs can stack. The positive button opens the settings
                                // page, and cancel or dismiss does nothing.
                                for (String permission : denied) {
                                    boolean permanentlyDenied = XXPermissions.checkPermissionPermanentDenied(AppActivity.this, permission);
                                    if (permanentlyDenied) {
                                        new AlertDialog.Builder(AppActivity.this)
                                                .setMessage("获取相关权限失败:" + permission + ",将导致部分功能无法正常使用，需要到设置页面手动授权")
                                                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                                        XXPermissions.gotoPermissionSettings(AppActivity.this);
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                    }
                                                })
                                                .show();
                                    }
                                }

                            }
                        });
            }
        }
    }
    
    /**
     * 判断是否从vivo游戏中心启动
     */
    public void getIntentParams(){
        // The flag becomes true only when the "fromPackage" extra exactly equals the package name
        // in the code; a null intent or a missing or different extra sets it false.
        Intent intent = getIntent();
        if(intent != null){
            String from = intent.getStringExtra("fromPackage");
			if (!TextUtils.isEmpty(from) && from.equals("com.vivo.game")) { 
				JniInterface.launcherFormVivo = true;
			} else {
				JniInterface.launcherFormVivo = false;
			}
        }else{
            JniInterface.launcherFormVivo = false;
        }
    }
	
}
