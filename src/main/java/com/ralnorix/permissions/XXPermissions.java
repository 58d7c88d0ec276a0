package com.ralnorix.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's permission helper. A request goes to Android through a headless fragment added to the
 * activity, so the activity itself needs no onRequestPermissionsResult.
 */
public final class XXPermissions {

	private static final String TAG = "XXPermissions";

	private final Activity mActivity;
	private final List<String> mPermissions = new ArrayList<String>();

	private XXPermissions(Activity activity) {
		mActivity = activity;
	}

	public static XXPermissions with(Activity activity) {
		return new XXPermissions(activity);
	}

	public XXPermissions permission(String... permissions) {
		mPermissions.addAll(Arrays.asList(permissions));
		return this;
	}

	/**
	 * Asks Android for the permissions given to permission(). When all are held already (always
	 * so below API 23), hasPermission(all, true) is called at once without asking.
	 * It may be called before the activity's super.onCreate: the fragment is committed allowing
	 * state loss, and it asks once the FragmentManager has created it.
	 */
	public void request(OnPermission callback) {
		String[] permissions = mPermissions.toArray(new String[mPermissions.size()]);
		if (isHasPermission(mActivity, permissions)) {
			callback.hasPermission(new ArrayList<String>(mPermissions), true);
			return;
		}
		PermissionFragment fragment = new PermissionFragment();
		Bundle args = new Bundle();
		args.putStringArray(PermissionFragment.ARG_PERMISSIONS, permissions);
		fragment.setArguments(args);
		fragment.callback = callback;
		mActivity.getFragmentManager().beginTransaction()
				.add(fragment, PermissionFragment.TAG)
				.commitAllowingStateLoss();
	}

	/**
	 * True when every permission is granted; below API 23 permissions are granted at install.
	 */
	public static boolean isHasPermission(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the permission is denied and Android will not show the rationale any more, that
	 * is, the user chose not to be asked again (or a policy forbids it). Before the first request
	 * this is also true, since no rationale is due yet.
	 */
	public static boolean checkPermissionPermanentDenied(Activity activity, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
				&& !activity.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Opens this app's details page in Settings, where the user can grant permissions by hand.
	 */
	public static void gotoPermissionSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Headless fragment that makes one request and hands the answer to its OnPermission, then
	 * removes itself. Recreated by the system (after the activity was recreated) it has no
	 * OnPermission to answer, so it removes itself without asking.
	 */
	public static final class PermissionFragment extends Fragment {

		public static final String TAG = "XXPermissions.PermissionFragment";
		static final String ARG_PERMISSIONS = "permissions";
		static final int REQUEST_CODE = 1024;

		OnPermission callback = null;

		public PermissionFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String[] permissions = getArguments() == null ? null : getArguments().getStringArray(ARG_PERMISSIONS);
			if (callback == null || permissions == null || savedInstanceState != null) {
				removeSelf();
				return;
			}
			Log.i(XXPermissions.TAG, "requestPermissions " + Arrays.toString(permissions));
			requestPermissions(permissions, REQUEST_CODE);
		}

		/**
		 * Splits Android's answer: all granted → hasPermission(granted, true); some granted →
		 * hasPermission(granted, false) then noPermission(denied, quick); none granted →
		 * noPermission(denied, quick). quick is true when any denied permission is denied for good.
		 * An empty answer (the request was interrupted) counts every requested permission as denied.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			OnPermission call = callback;
			callback = null;
			Activity activity = getActivity();

			List<String> granted = new ArrayList<String>();
			List<String> denied = new ArrayList<String>();
			if (permissions == null || permissions.length == 0) {
				String[] requested = getArguments().getStringArray(ARG_PERMISSIONS);
				denied.addAll(Arrays.asList(requested));
			} else {
				for (int i = 0; i < permissions.length; i++) {
					if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						granted.add(permissions[i]);
					} else {
						denied.add(permissions[i]);
					}
				}
			}
			removeSelf();
			if (call == null) {
				return;
			}

			if (denied.isEmpty()) {
				call.hasPermission(granted, true);
				return;
			}
			boolean quick = false;
			if (activity != null) {
				for (String permission : denied) {
					if (checkPermissionPermanentDenied(activity, permission)) {
						quick = true;
						break;
					}
				}
			}
			if (!granted.isEmpty()) {
				call.hasPermission(granted, false);
			}
			call.noPermission(denied, quick);
		}

		private void removeSelf() {
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
		}
	}
}
