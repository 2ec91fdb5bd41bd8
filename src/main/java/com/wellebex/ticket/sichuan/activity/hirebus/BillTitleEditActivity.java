/*
 * Edits one stored invoice title and reuses the add screen's layout. init receives the entry
 * through the injected "billtitle" parameter and fills the text field with its title. On commit,
 * formatCheck validates the new text. The list entry whose title equals the original is then
 * renamed in place, and the list is stored back before the activity finishes with a success
 * result.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectParam;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;

import java.util.ArrayList;

@InjectLayer(R.layout.activity_billtitle_add)
public class BillTitleEditActivity extends TicketBaseActivity {
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button bill_title_add_commit_bt;
	
	@InjectView
	EditText bill_title_add_username_et;
	
	/**
	 * The entry being edited. Its title is the key used to find which list entry to rename.
	 */
	private HireBusBillTitleData hireBusBillTitleData;
	
	@InjectInit
	private void init(@InjectParam("billtitle")HireBusBillTitleData hireBusBillTitleData){
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "编辑发票抬头");
		this.hireBusBillTitleData = hireBusBillTitleData;
		
		bill_title_add_username_et.setText(hireBusBillTitleData.getBillTitle());
	}
	
	public void click(View v){
		if(v == bill_title_add_commit_bt){
			if(formatCheck()){
				String name = bill_title_add_username_et.getText().toString();
			
				ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance().getBillTitleList();
				// Entries are matched by title text, not by object reference. Only the first match
				// is renamed, which relies on titles being unique. If nothing matches, no entry
				// changes, but the list is still stored and success is still shown.
				for (int i = 0; i < bList.size(); i++) {
					if(bList.get(i).getBillTitle().equals(hireBusBillTitleData.getBillTitle())){
						bList.get(i).setBillTitle(name);
						break;
					}
				}
				
				MainApplication.getInstance().setBillTitleList(bList);
				setResult(-1);
				Toast.makeText(mThis, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	/**
	 * Applies the same rules as on the add screen. The new text is checked against every stored
	 * title, including the one being edited.
	 */
	private boolean formatCheck(){
		if(bill_title_add_username_et.getText().toString().isEmpty() ) {
			Toast.makeText(mThis, "发票抬头不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else{
			ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance().getBillTitleList();
			for (int i = 0; i < bList.size(); i++) {
				if(bList.get(i).getBillTitle().equals(bill_title_add_username_et.getText().toString())){
					Toast.makeText(mThis, "发票抬头已经存在", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}
}
