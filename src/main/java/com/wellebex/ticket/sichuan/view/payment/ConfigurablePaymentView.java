/*
 * Builds a payment-method chooser in which the Alipay and WeChat rows act as a pair of radio
 * buttons, with a bank-card row that only ever shows as coming soon. The constructors all call
 * initView, which inflates the layout, reads config flags to enable or grey out each row and picks
 * a default selection. bankId holds the app meta-data value for the selected method and is read
 * through getBankId. Row clicks go through one shared listener to paymentClick, and enableAlipay
 * or enableWxPay can switch rows on after construction.
 */
package com.wellebex.ticket.sichuan.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.utils.ConfigUtils;
import com.wellebex.ticket.sichuan.utils.SystemUtils;

/**
 * 根据配置文件中的支付配置，允许多种支付方式的视图
 *
 */
public class ConfigurablePaymentView extends LinearLayout {

    /**
     * Stays empty in edit mode, or when the pay config is on and both methods are set to "false",
     * since no branch then assigns it.
     */
    private String bankId = "";//支付方式（不能多选）
    private boolean enableAlipay = false;
    private boolean enableWxpay = false;
    LinearLayout payment_alipay_layout, payment_wechat_layout;
    private ImageView payment_alipay_img, payment_wechat_img;
    private ImageView payment_alipay_iv, payment_wechat_iv, payment_bank_iv;
    private TextView payment_alipay_tv, payment_wechat_tv, payment_bank_tv;
    private Context mContext;

    public ConfigurablePaymentView(Context context) {
        super(context);
        initView(context);
    }

    public ConfigurablePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConfigurablePaymentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void enableAlipay(boolean enable) {
        enableAlipay = enable;
        if (enable) {
            // Passing false only records the flag; the row's look and bankId are left as they
            // were.
            payment_alipay_tv.setText("支付宝支付");
            payment_alipay_iv.setImageResource(R.drawable.icon_payment_alipay);
            payment_alipay_layout.setEnabled(true);
            payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
            payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
            // Selecting Alipay here replaces any earlier choice, including one made by
            // enableWxPay.
            bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_ALIPAY");
        }
    }

    public void enableWxPay(boolean enable) {
        enableWxpay = enable;
        if (enable) {
            payment_wechat_tv.setText("微信支付");
            payment_wechat_iv.setImageResource(R.drawable.icon_payment_wechat);
            payment_wechat_layout.setEnabled(true);
            // With Alipay already enabled, WeChat is shown as available but not selected, so
            // Alipay stays the default.
            if (!enableAlipay) {
                payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
                bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_WEIXIN");
            }
        }
    }

    /**
     * 当前选择的支付方式
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * 点击事件
     */
    private OnClickListener paymentClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disabled rows normally get no click events, so only enabled rows reach paymentClick
            // this way.
            paymentClick(v);
        }
    };

    public void paymentClick(View v) {
        // Matches by identity against the two row layouts; any other view is ignored and bankId is
        // unchanged.
        if (v == payment_alipay_layout) {
            payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
            payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
            bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_ALIPAY");

        } else if (v == payment_wechat_layout) {
            payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
            payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
            bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_WEIXIN");

        }
    }

    private void initView(Context context) {
        mContext = context;
        // With this as root the layout's children are attached to this view, so the lookups below
        // search inside it.
        View view = View.inflate(context, R.layout.module_view_payment, this);

        payment_alipay_layout = ((LinearLayout) view.findViewById(R.id.payment_alipay_layout));
        payment_wechat_layout = ((LinearLayout) view.findViewById(R.id.payment_wechat_layout));

        payment_alipay_iv = (ImageView) view.findViewById(R.id.payment_alipay_iv);
        payment_alipay_tv = (TextView) view.findViewById(R.id.payment_alipay_tv);
        payment_alipay_img = (ImageView) view.findViewById(R.id.payment_alipay_img);

        payment_wechat_iv = (ImageView) view.findViewById(R.id.payment_wechat_iv);
        payment_wechat_tv = (TextView) view.findViewById(R.id.payment_wechat_tv);
        payment_wechat_img = (ImageView) view.findViewById(R.id.payment_wechat_img);

        payment_bank_iv = (ImageView) view.findViewById(R.id.payment_bank_iv);
        payment_bank_tv = (TextView) view.findViewById(R.id.payment_bank_tv);

        // Skips config and meta-data reads in the layout editor preview, leaving the layout's
        // default look.
        if (!isInEditMode()) {
            // The whole pay config applies only when the flag is exactly "true"; any other value
            // leaves both rows as inflated and defaults to Alipay.
            if ("true".equals(ConfigUtils.getConfigValue("enable_payConfig"))) {
                // Only the exact string "false" greys the row out; any other value, null included,
                // enables it.
                if ("false".equals(ConfigUtils.getConfigValue("enable_payment_alipay"))) {
                    payment_alipay_tv.setText("支付宝支付(敬请期待)");
                    payment_alipay_iv.setImageResource(R.drawable.icon_payment_alipay_unable);
                    payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
                    payment_alipay_layout.setEnabled(false);
                } else {
                    // With Alipay enabled it becomes the default choice, and the WeChat branch
                    // below leaves that choice alone.
                    enableAlipay = true;
                    payment_alipay_tv.setText("支付宝支付");
                    payment_alipay_iv.setImageResource(R.drawable.icon_payment_alipay);
                    payment_alipay_layout.setEnabled(true);
                    payment_alipay_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
                    bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_ALIPAY");
                }
                if ("false".equals(ConfigUtils.getConfigValue("enable_payment_wechat"))) {
                    payment_wechat_tv.setText("微信支付(敬请期待)");
                    payment_wechat_iv.setImageResource(R.drawable.icon_payment_wechat_unable);
                    payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_unselected);
                    payment_wechat_layout.setEnabled(false);
                } else {
                    enableWxpay = true;
                    payment_wechat_tv.setText("微信支付");
                    payment_wechat_iv.setImageResource(R.drawable.icon_payment_wechat);
                    payment_wechat_layout.setEnabled(true);
                    // Checks the Alipay flag again: for example, with Alipay "false" and WeChat
                    // unset, WeChat becomes selected and bankId takes PAYMENT_WEIXIN.
                    if ("false".equals(ConfigUtils.getConfigValue("enable_payment_alipay"))) {
                        payment_wechat_img.setBackgroundResource(R.drawable.new_icon_radio_button_selected);
                        bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_WEIXIN");
                    }
                }
            } else {
                bankId = SystemUtils.getAppMetaData(mContext, "PAYMENT_ALIPAY");
            }
        }
        // The bank row gets no click listener, so it can never become the selected method.
        payment_bank_tv.setText("银行卡支付(敬请期待)");
        // The listener field is already set here, because field initializers run after super
        // returns and before the constructor body calls initView.
        payment_alipay_layout.setOnClickListener(paymentClickListener);
        payment_wechat_layout.setOnClickListener(paymentClickListener);

        invalidate();
    }

}
