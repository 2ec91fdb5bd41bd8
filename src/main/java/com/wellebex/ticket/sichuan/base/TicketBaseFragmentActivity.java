package com.wellebex.ticket.sichuan.base;

/**
 * 功能：放 Fragment 的界面的基类。TicketBaseActivity 本身已是 FragmentActivity（标题栏、mThis、
 * openActivity 等都在那里），这里不再另加内容。
 */
public class TicketBaseFragmentActivity extends TicketBaseActivity {
}
