/*
 * Test screen that drives the BeeSdkBaseTransit singleton from six buttons: init, login, logout,
 * pay, and show or hide the float button. onCreate binds each button to this activity, and onClick
 * picks the SDK call by view id. Results come back through the listener classes, which toast or
 * log them. Configuration changes and destruction are passed to the same singleton.
 */
package com.ralnorix.jz;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnorix.jz.platform.BeeOrderInfo;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;
import com.ralnorix.jz.utils.LogUtil;
import com.ralnorix.wpjz.mi.R;

public class MainActivity extends Activity implements View.OnClickListener {

	Button initButton, loginButton, logoutButton, payButton, showFloatButton,hideFloatButton;

	@Override
	public void onClick(View v) {
		// Each tap builds new listener objects that hold this activity. Init also hands over the
		// logout listener.
		if (v.getId() == R.id.init_bt) {			
			BeeSdkBaseTransit.getInstance().init(this,
					new InitResultListener(MainActivity.this), 
					new LogoutResultListener(MainActivity.this));
		}else if (v.getId() == R.id.login_bt) {			
			BeeSdkBaseTransit.getInstance().login(this,
					new LoginResultListener(MainActivity.this));
		} else if (v.getId() == R.id.logout_bt) {
			BeeSdkBaseTransit.getInstance().logout(this);
		} else if (v.getId() == R.id.pay_bt) {
			// The order is fixed test data, so every pay tap sends the same 0.1 amount, custom
			// data, game, role, product and server ids.
			BeeOrderInfo beeOrderInfo = new BeeOrderInfo();
			beeOrderInfo.setAmount(0.1f);
			beeOrderInfo.setCustomData("customData");
			beeOrderInfo.setGameId("6000");
			beeOrderInfo.setGameRoldId("10001");
			beeOrderInfo.setProductId("100001");
			beeOrderInfo.setProductName("大宝剑");
			beeOrderInfo.setProductDesc("可以砍人的大宝剑");
			beeOrderInfo.setServerId("10000001");
			BeeSdkBaseTransit.getInstance().pay(this, beeOrderInfo,
					new PayResultListener(MainActivity.this));
			
		} else if (v.getId() == R.id.show_float_bt) {
			LogUtil.log("MainActivity", "show_float_bt onclick");
			BeeSdkBaseTransit.getInstance().showFloatBtn(this);

		}else if (v.getId() == R.id.hide_float_bt) {
			LogUtil.log("MainActivity", "hide_float_bt onclick");
			BeeSdkBaseTransit.getInstance().hideFloatBtn(this);

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
		// This runs after the framework has handled the change, so the SDK gets each configuration
		// update this activity receives.
		BeeSdkBaseTransit.getInstance().onConfigurationChanged(newconfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mio_activity_paylist);
		// All six buttons use this activity as their click listener. If an id were missing from
		// the layout, findViewById would return null and setOnClickListener would throw here.
		initButton = findViewById(R.id.init_bt);
		initButton.setOnClickListener(this);
		loginButton = findViewById(R.id.login_bt);
		loginButton.setOnClickListener(this);
		logoutButton = findViewById(R.id.logout_bt);
		logoutButton.setOnClickListener(this);
		payButton = findViewById(R.id.pay_bt);
		payButton.setOnClickListener(this);
		showFloatButton = findViewById(R.id.show_float_bt);
		showFloatButton.setOnClickListener(this);
		hideFloatButton = findViewById(R.id.hide_float_bt);
		hideFloatButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// The SDK is notified before super.onDestroy, while the activity is still being torn down.
		BeeSdkBaseTransit.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
