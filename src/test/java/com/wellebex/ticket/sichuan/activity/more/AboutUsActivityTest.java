/*
 * Exercises the About screen with the server rule from Steps: the version shown, the upgrade
 * check, the guide pages and the debug-only service version setting. The first two tests set the
 * installed versionCode before opening, and the server's answer then differs: 1 leads to an
 * upgrade dialog and 2 to the latest-version message. The third test changes global state, namely
 * the Ioc debug flags and HttpConstant.SERVICE_VER, and restores it in a finally block so later
 * tests see the defaults.
 */
package com.wellebex.ticket.sichuan.activity.more;

import static com.wellebex.ticket.sichuan.Steps.shows;
import static com.wellebex.ticket.sichuan.Steps.tap;
import static com.wellebex.ticket.sichuan.Steps.text;
import static com.wellebex.ticket.sichuan.Steps.until;
import static com.wellebex.ticket.sichuan.Steps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.pc.ioc.app.Ioc;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.Steps;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.guide.GuideImageActivity;
import com.wellebex.ticket.sichuan.constant.HttpConstant;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Rule
	public final ExternalResource server = Steps.server();

	/** the app starts as the installed version, then About opens from the My tab */
	static AboutUsActivity open(int versionCode) throws Exception {
		// Writing versionCode into the shadow package manager's package info makes the app report
		// that installed version. The server's upgrade answer depends on it: 1 gets a newer
		// version and 2 does not.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
		HomeActivity home = Steps.home();
		// The About row sits under the My tab, so that tab is selected before about_us_rl is
		// tapped.
		home.findViewById(R.id.navigation_my).performClick();
		// tap returns the intent the home screen started, and Steps.open builds AboutUsActivity
		// from it.
		return Steps.open(AboutUsActivity.class, tap(home, R.id.about_us_rl, AboutUsActivity.class));
	}

	@Test
	public void theUpgradeCheckShowsTheServersNewerVersion() throws Exception {
		AboutUsActivity about = open(1);
		assertEquals("版本号 V 1.0.0", text(about, R.id.about_us_appInfor));
		// The hint is filled in only after the server replies, so it is waited for rather than
		// read at once.
		waitForText(about, R.id.about_us_upgrade_hint, "有新版本");

		// Storage write permission is granted up front, so the tap below goes on to the upgrade
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		about.findViewById(R.id.about_us_upgrade).performClick();
		// The wait requires the latest dialog to be showing and to contain upgrade_title_tv, so a
		// dialog without that view does not end it.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_title_tv) != null);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		// The version and description shown come from the server's answer for versionCode 1.
		assertEquals("发现新版本 V1.1.0", text(upgrade, R.id.upgrade_title_tv));
		assertEquals("修复已知问题", text(upgrade, R.id.upgrade_desc_tv));
	}

	@Test
	public void theLatestVersionIsToldSoAndTheGuideOpens() throws Exception {
		AboutUsActivity about = open(2);
		waitForText(about, R.id.about_us_upgrade_hint, "已经是最新版本");
		// a tap tells the server's answer instead of a dialog
		about.findViewById(R.id.about_us_upgrade).performClick();
		// shows checks the screen's visible text; here the answer is a message, not the dialog the
		// first test waits for.
		until(() -> shows(about, "当前已是最新版本"));

		about.findViewById(R.id.about_us_guidePage).performClick();
		// The guide tap only records a started intent, so the test takes that intent from the
		// shadow and builds GuideImageActivity from it by hand.
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(2, guide.getIntExtra("data", 0));
		GuideImageActivity pages = Robolectric.buildActivity(GuideImageActivity.class, guide).setup().get();
		// The guide built from that intent shows three pages in its ViewPager.
		assertEquals(3, ((ViewPager) pages.findViewById(R.id.guide_image_vp)).getAdapter().getCount());
	}

	@Test
	public void inDebugModeSettingTheServiceVersionIsToasted() {
		// SERVICE_VER is a mutable static that every test in the JVM shares, so its value is saved
		// here and put back in the finally block.
		String version = HttpConstant.SERVICE_VER;
		// Both the Ioc debug flag and the is_debug config value are switched on to put the screen
		// into debug mode.
		Ioc.getIoc().setDebug(true);
		Ioc.getIoc().setConfigValue("is_debug", "true");
		try {
			// No wait follows the click: the version is set and the toast shown synchronously, as
			// the immediate assertions require.
			AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
			((EditText) about.findViewById(R.id.about_us_service_ver)).setText("v2");
			about.findViewById(R.id.btn_setvice_ver_setting).performClick();
			assertEquals("v2", HttpConstant.SERVICE_VER);
			assertEquals("设置服务器链接版本为v2", ShadowToast.getTextOfLatestToast());
		} finally {
			Ioc.getIoc().setDebug(false);
			Ioc.getIoc().setConfigValue("is_debug", "false");
			HttpConstant.SERVICE_VER = version;
		}
	}
}
