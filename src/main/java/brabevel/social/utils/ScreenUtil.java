/*
 * Converts between dp and pixels using the app context's screen density, and checks whether the
 * device's build identity is in a fixed list flagged for an image capture bug.
 */
package brabevel.social.utils;

import android.os.Build;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import brabevel.social.AppDelegate;

public class ScreenUtil {

	/**
	 * The factor is densityDpi divided by the 160 dpi baseline, rounded: at 480 dpi, 10 dp gives
	 * 30 px.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * (AppDelegate.getContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * This is the inverse of dpToPx: at 480 dpi, 45 px gives 15 dp.
	 */
	public static int pxToDp(int px) {
		return Math.round(px / (AppDelegate.getContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}

	public static boolean hasImageCaptureBug() {

		// List of known devices that have the bug
		ArrayList<String> devices = new ArrayList<String>();
		devices.add("android-devphone1/dream_devphone/dream");
		devices.add("generic/sdk/generic");
		devices.add("vodafone/vfpioneer/sapphire");
		devices.add("tmobile/kila/dream");
		devices.add("verizon/voles/sholes");
		devices.add("google_ion/google_ion/sapphire");

		// The key is BRAND/PRODUCT/DEVICE joined by slashes, and it must match a list entry
		// exactly and case-sensitively.
		return devices.contains(android.os.Build.BRAND + "/" + android.os.Build.PRODUCT + "/"
				+ android.os.Build.DEVICE);
	}
}
