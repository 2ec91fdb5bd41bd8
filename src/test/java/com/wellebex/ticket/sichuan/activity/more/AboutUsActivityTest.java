package com.wellebex.ticket.sichuan.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.pc.ioc.app.Ioc;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.HomeActivity;
import com.wellebex.ticket.sichuan.activity.guide.GuideImageActivity;
import com.wellebex.ticket.sichuan.constant.HttpConstant;

import stubs.server.TicketServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@After
	public void stopServer() {
		TicketServer.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** the app starts as the installed version, then About opens from the My tab */
	static AboutUsActivity open(int versionCode) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.navigation_my).performClick();
		home.findViewById(R.id.about_us_rl).performClick();
		Intent about = shadowOf(home).getNextStartedActivity();
		while (!AboutUsActivity.class.getName().equals(about.getComponent() == null ? null : about.getComponent().getClassName())) {
			about = shadowOf(home).getNextStartedActivity();
		}
		return Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
	}

	static String hint(AboutUsActivity about) {
		return ((TextView) about.findViewById(R.id.about_us_upgrade_hint)).getText().toString();
	}

	@Test
	public void theUpgradeCheckShowsTheServersNewerVersion() throws Exception {
		TicketServer.start();
		AboutUsActivity about = open(1);
		assertEquals("版本号 V 1.0.0", ((TextView) about.findViewById(R.id.about_us_appInfor)).getText().toString());
		waitFor(() -> "有新版本".equals(hint(about)));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		about.findViewById(R.id.about_us_upgrade).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 V2.0", ((TextView) upgrade.findViewById(R.id.upgrade_title_tv)).getText().toString());
		assertEquals("修复已知问题", ((TextView) upgrade.findViewById(R.id.upgrade_desc_tv)).getText().toString());
	}

	@Test
	public void theLatestVersionIsToldSoAndTheGuideOpens() throws Exception {
		TicketServer.start();
		AboutUsActivity about = open(2);
		waitFor(() -> "已经是最新版本".equals(hint(about)));
		// a tap tells the server's answer instead of a dialog
		about.findViewById(R.id.about_us_upgrade).performClick();
		waitFor(() -> about.findViewById(R.id.app_msg_content_tv) != null);
		assertEquals("当前已是最新版本", ((TextView) about.findViewById(R.id.app_msg_content_tv)).getText().toString());

		about.findViewById(R.id.about_us_guidePage).performClick();
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(2, guide.getIntExtra("data", 0));
		GuideImageActivity pages = Robolectric.buildActivity(GuideImageActivity.class, guide).setup().get();
		assertEquals(3, ((ViewPager) pages.findViewById(R.id.guide_image_vp)).getAdapter().getCount());
	}

	@Test
	public void inDebugModeSettingTheServiceVersionIsToasted() {
		String version = HttpConstant.SERVICE_VER;
		Ioc.getIoc().setDebug(true);
		Ioc.getIoc().setConfigValue("is_debug", "true");
		try {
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
