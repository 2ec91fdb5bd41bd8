// Stand-in for the annotation IOC framework com.android.pc (BaseServiceConfigActivity: debug server settings), written from its callers.
package com.android.pc.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;

/**
 * The debug screen of the service host: shows http_type, service_ip and service_port of the Ioc
 * config, editable; "保存" keeps the edits for this run. isStart is true while it is open.
 */
public class BaseServiceConfigActivity extends Activity {

	public static boolean isStart = false;

	private static final String[] KEYS = { "http_type", "service_ip", "service_port" };
	private final EditText[] fields = new EditText[KEYS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStart = true;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < KEYS.length; i++) {
			TextView label = new TextView(this);
			label.setText(KEYS[i]);
			layout.addView(label);
			fields[i] = new EditText(this);
			fields[i].setText(Ioc.getIoc().getConfigValue(KEYS[i]));
			layout.addView(fields[i]);
		}
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < KEYS.length; i++) {
					Ioc.getIoc().setConfigValue(KEYS[i], fields[i].getText().toString().trim());
				}
				finish();
			}
		});
		layout.addView(save);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		isStart = false;
		super.onDestroy();
	}
}
