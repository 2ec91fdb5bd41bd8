/*
 * Runs the About screen: version text, links to the company info and guide pages, a QR code
 * dialog, and an upgrade check. requestUpgrade sends the same request under two keys. 25 runs
 * silently at start and only updates the hint text. 26 is sent when the upgrade row is tapped: on
 * success it stores the returned UpgradeData and shows the upgrade dialog, asking for storage
 * permission first on Android 6.0 and above. When both debug flags are on, it also shows the
 * channel and lets the tester overwrite the static server version string.
 */
package com.wellebex.ticket.sichuan.activity.more;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.dialog.SweetAlertDialog;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.activity.guide.GuideImageActivity;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.constant.HttpConstant;
import com.wellebex.ticket.sichuan.constant.PermissionConstant;
import com.wellebex.ticket.sichuan.entity.RequestConfig;
import com.wellebex.ticket.sichuan.entity.RequestEntity;
import com.wellebex.ticket.sichuan.message.AppMessageUtils;
import com.wellebex.ticket.sichuan.object.UpgradeData;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.SystemUtils;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialog;
import com.wellebex.ticket.sichuan.view.dialog.CustomDialogStyle;
import com.wellebex.ticket.sichuan.view.dialog.SweetDialog;
import com.wellebex.ticket.sichuan.view.dialog.UpgradeDialog;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_about_us)
public class AboutUsActivity extends TicketBaseActivity {
    @InjectView
    TextView about_us_appInfor;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout about_us_companyInfo;
    @InjectView
    TextView about_us_upgrade_hint;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout about_us_upgrade;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    ImageView about_us_barcode;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    RelativeLayout about_us_guidePage;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "verSet"))
    TextView btn_setvice_ver_setting;
    @InjectView
    LinearLayout about_us_service_ver_layout;
    @InjectView
    EditText about_us_service_ver;

    /**
     * Set only when a key 26 request succeeds, and read by showUpgrade. The dialog therefore
     * always shows the data from the latest manual check.
     */
    private UpgradeData upgradeData;

    @InjectInit
    public void init() {
        Navigation.setBack(mThis);
        Navigation.setTitle(mThis, "关于我们");
        about_us_appInfor.setText("版本号 V " + MainApplication.getInstance().getAppVerName());
        // Key 25 marks the silent check made on opening. success and failed only recolour the hint
        // for this key and never show a dialog.
        requestUpgrade(25);
        // Both flags must be true. If either is false the plain version text stays and the server
        // version editor stays hidden.
        if (Ioc.getIoc().isDebug() && ConfigUtils.isDebug()) {
            about_us_appInfor.setText("版本号 V " + MainApplication.getInstance().getAppVerName() + "\n" + "渠道" + MainApplication.getInstance().getChannelVer());
            about_us_service_ver_layout.setVisibility(View.VISIBLE);
            about_us_service_ver.setText(HttpConstant.SERVICE_VER);

        }
        about_us_guidePage.setVisibility(View.VISIBLE);
    }

    /**
     * The version is replaced only in debug mode, when the text is not empty and contains a
     * lowercase "v". For example, "V2" is ignored. On a change it shows both a toast and a dialog.
     */
    public void verSet(View v) {
        if (v == btn_setvice_ver_setting) {
            if (Ioc.getIoc().isDebug() && ConfigUtils.isDebug()) {
                String ver = about_us_service_ver.getText().toString();
                if (StringUtils.isStrNotEmpty(ver) && ver.contains("v")) {
                    HttpConstant.SERVICE_VER = ver;
                    Toast.makeText(mThis, "设置服务器链接版本为" + ver, Toast.LENGTH_SHORT).show();
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("设置服务器链接版本为" + ver).show();
                }
            }
        }
    }

    /**
     * Click handler that the injection annotations bind to the four tappable views, switching on
     * the view id. The guide page is opened with argument 2.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.about_us_companyInfo:
                openActivity(CompanyInfoActivity.class, null);
                break;
            case R.id.about_us_barcode:
                SweetDialog sweetDialog = new SweetDialog(mThis, R.layout.dialog_about_us_barcode);
                sweetDialog.setCancelable(true);
                sweetDialog.setCanceledOnTouchOutside(true);
                sweetDialog.show();
                break;
            case R.id.about_us_upgrade:
                // Key 26 marks a manual check. Its success opens the upgrade dialog, and any other
                // outcome shows a message.
                requestUpgrade(26);
                break;
            case R.id.about_us_guidePage:
                openActivity(GuideImageActivity.class, Integer.valueOf(2));
                break;

        }


    }

    private void showUpgrade() {
        UpgradeDialog dialog = new UpgradeDialog(mThis, upgradeData);
        dialog.show();
    }

    /**
     * 判断是否有存储权限
     */
    private void checkStoragePermission() {
        // Asks for external storage write permission with request code 1. The first Runnable runs
        // on grant and shows the upgrade dialog, and the second runs on denial.
        requestPermission(1,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                new Runnable() {
                    @Override
                    public void run() {
                        showUpgrade();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        callPermissionDenied();
                    }
                });
    }

    /**
     * The confirm button opens this app's system settings page so the user can grant the
     * permission there. The dialog's cancel text comes from PERMISSION_CONTINUE.
     */
    private void callPermissionDenied() {
        final CustomDialogStyle style = new CustomDialogStyle(
                PermissionConstant.PERMISSION_TITLE, PermissionConstant.WRITE_EXTERNAL_STORAGE_WARNING);
        style.setConfirmText(PermissionConstant.PERMISSION_CONFIRM);
        style.setCancelText(PermissionConstant.PERMISSION_CONTINUE);
        CustomDialog dialog = new CustomDialog(mThis, style, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至权限设置
                SystemUtils.showInstalledAppDetails(mThis, "com.wellebex.InternetSaleTicket.sichuan");
            }
        });
        dialog.show();
    }


    /**
     * If a put fails, the trace is printed and the request is still sent with the fields added so
     * far. httpID is stored in the config so the response handlers can tell the silent check from
     * the manual one.
     */
    private void requestUpgrade(int httpID) {
        JSONObject object = new JSONObject();
        try {
            object.put("os", "Android");
            object.put("curUpVersion", MainApplication.getInstance().getAppVer());
            object.put("versionType", MainApplication.getInstance().getChannelVer());
            object.put("upgradeType", MainApplication.getInstance().getUpgradeType());
            object.put("platformCode", MainApplication.getInstance().getPlatformCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = new RequestConfig(mThis, 10, "/cloud_upgrade/getUpgradeNew.htm", object);
        config.setBeanClass(UpgradeData.class);
        config.setRequestType(1);
        config.setHttpConstant(httpID);
        RequestEntity.sendRequest(config, ConfigUtils.getUpgradeHost());
    }

    /**
     * A null entity is ignored. The config key chooses the branch, and the two ifs can both match
     * only if one key is both 25 and 26, so at most one runs.
     */
    @InjectHttpOk
    private void success(ResponseEntity entity) {
        if (entity != null) {
            if (entity.isSuccessResult()) {
                int httpID = entity.getConfig().getKey();
                if (httpID == 25) {
                    about_us_upgrade_hint.setText("有新版本");
                    about_us_upgrade_hint.setTextColor(ContextCompat.getColor(mThis, R.color.red_text));
                }
                if (httpID == 26) {
                    // Below API 23 the dialog opens right away. From API 23 on, runtime permission
                    // is requested first and the dialog opens only after it is granted.
                    upgradeData = (UpgradeData) entity.getObject();
                    //android6.0及以上需要先申请存储权限
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        showUpgrade();
                    } else {
                        checkStoragePermission();
                    }
                }
            } else {
                // For the silent check, a result that is not a success is shown as "already up to
                // date" in grey. For a manual check, the server's message is shown instead.
                if (entity.getConfig().getKey() == 25) {
                    about_us_upgrade_hint.setText("已经是最新版本");
                    about_us_upgrade_hint.setTextColor(ContextCompat.getColor(mThis, R.color.gray_main_text));
                } else {
                    AppMessageUtils.showInfo(mThis, entity.getMessage());
                }
            }
        }
    }

    /**
     * Network failure follows the same split as a failed result. The silent check quietly shows
     * "already up to date", while a manual check shows the network error alert.
     */
    @InjectHttpErr
    private void failed(ResponseEntity entity) {
        if (entity.getConfig().getKey() == 25) {
            about_us_upgrade_hint.setText("已经是最新版本");
            about_us_upgrade_hint.setTextColor(ContextCompat.getColor(mThis, R.color.gray_main_text));
        } else {
            AppMessageUtils.showAlert(mThis, getString(R.string.network_connect_error));
        }
    }

}
