/*
 * Shows the mio_dialog_install layout and has no other behaviour.
 */
package com.ralnorix.jz;

import android.app.Activity;
import android.os.Bundle;

import com.ralnorix.wpjz.mi.R;

public class TextActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.mio_dialog_install);

		super.onCreate(savedInstanceState);
	}
}
