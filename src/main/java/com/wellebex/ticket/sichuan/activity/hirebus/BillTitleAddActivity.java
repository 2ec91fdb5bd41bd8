/*
 * Lets the user type a new invoice title and appends it to the app-wide title list held by
 * MainApplication. The injected commit button calls click, which runs formatCheck first. Only when
 * the text is non-empty and not already in the list does it build a HireBusBillTitleData, add it,
 * store the list back and finish the activity with a success result.
 */
package com.wellebex.ticket.sichuan.activity.hirebus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.InternetSaleTicket.sichuan.R;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.base.Navigation;
import com.wellebex.ticket.sichuan.base.TicketBaseActivity;
import com.wellebex.ticket.sichuan.object.HireBusBillTitleData;

import java.util.ArrayList;

@InjectLayer(R.layout.activity_billtitle_add)
public class BillTitleAddActivity extends TicketBaseActivity {
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "click") })
	Button bill_title_add_commit_bt;
	
	@InjectView
	EditText bill_title_add_username_et;
	
	@InjectInit
	private void init(){
		Navigation.setBack(mThis);
		Navigation.setTitle(mThis, "新增常用发票抬头");
	}
	
	public void click(View v){
		if(v == bill_title_add_commit_bt){
			if(formatCheck()){
				String name = bill_title_add_username_et.getText().toString();
				HireBusBillTitleData hireBusBillTitleData = new HireBusBillTitleData(name);
			
				// The list is appended to and then passed back through setBillTitleList, so saving
				// does not depend on the getter returning the stored list itself.
				ArrayList<HireBusBillTitleData> bList = MainApplication.getInstance().getBillTitleList();
				bList.add(hireBusBillTitleData);
				
				MainApplication.getInstance().setBillTitleList(bList);
				// -1 equals Activity.RESULT_OK, which tells the launching screen that a title was
				// saved.
				setResult(-1);
				Toast.makeText(mThis, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	/**
	 * Titles are compared with exact, case-sensitive String.equals. So "ABC" and "abc" are both
	 * accepted as separate titles. Input made only of spaces is not empty, so it passes.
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
