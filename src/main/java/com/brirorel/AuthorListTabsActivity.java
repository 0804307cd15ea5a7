/*
 * Builds a tab host with one tab per dynasty, each hosting an AuthorListActivity for that dynasty,
 * and lets a radio group switch between them. Tab i carries DYNASTYID i and the i-th entry of
 * dynastyNames, and is tagged "TAB_i". onCheckedChanged maps each radio button id to the matching
 * tag, so the buttons, the names and the tags must keep the same one-to-fourteen order.
 */
package com.brirorel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;

public class AuthorListTabsActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private ScrollView scrollView;
	private TabHost tabHost;
	private RadioGroup radioGroup;
	/**
	 * Fourteen names indexed from 0, while dynasty ids run from 1 to 14; onCreate reads name i - 1
	 * for id i.
	 */
	private String[] dynastyNames = new String[] { "先秦", "汉代", "魏晋", "南北朝",
			"隋代", "唐代", "宋代", "辽代", "金代", "元代", "明代", "清代", "近现代", "不明" };

	/**
	 * A checked id other than the fourteen buttons matches no case and leaves the current tab as
	 * it is.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button1:
			this.tabHost.setCurrentTabByTag("TAB_1");
			break;

		case R.id.radio_button2:
			this.tabHost.setCurrentTabByTag("TAB_2");
			break;
		case R.id.radio_button3:
			this.tabHost.setCurrentTabByTag("TAB_3");
			break;
		case R.id.radio_button4:
			this.tabHost.setCurrentTabByTag("TAB_4");
			break;
		case R.id.radio_button5:
			this.tabHost.setCurrentTabByTag("TAB_5");
			break;
		case R.id.radio_button6:
			this.tabHost.setCurrentTabByTag("TAB_6");
			break;
		case R.id.radio_button7:
			this.tabHost.setCurrentTabByTag("TAB_7");
			break;
		case R.id.radio_button8:
			this.tabHost.setCurrentTabByTag("TAB_8");
			break;
		case R.id.radio_button9:
			this.tabHost.setCurrentTabByTag("TAB_9");
			break;
		case R.id.radio_button10:
			this.tabHost.setCurrentTabByTag("TAB_10");
			break;
		case R.id.radio_button11:
			this.tabHost.setCurrentTabByTag("TAB_11");
			break;
		case R.id.radio_button12:
			this.tabHost.setCurrentTabByTag("TAB_12");
			break;
		case R.id.radio_button13:
			this.tabHost.setCurrentTabByTag("TAB_13");
			break;
		case R.id.radio_button14:
			this.tabHost.setCurrentTabByTag("TAB_14");
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.maintabs);
		this.scrollView = ((ScrollView) this.findViewById(R.id.ScrollView1));
		this.scrollView.setFillViewport(true);
		this.tabHost = this.getTabHost();
		// Each tab shows the author list of one dynasty
		for (int i = 1; i < 15; i++) {
			Intent intent = new Intent();
			intent.setClass(this, AuthorListActivity.class);
			intent.putExtra("DYNASTYID", i);
			intent.putExtra("DYNASTYNAME", dynastyNames[i - 1]);
			this.tabHost.addTab(this.tabHost.newTabSpec("TAB_" + i)
					.setIndicator("TAB_" + i).setContent(intent));
		}
		// Index 0 is the first tab added, TAB_1.
		this.setDefaultTab(0);
		this.radioGroup = ((RadioGroup) this.findViewById(R.id.main_radio));
		this.radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		if (this.dynastyNames != null) {
			this.dynastyNames = null;
		}
		if (this.tabHost != null) {
			this.tabHost.removeAllViews();
			this.tabHost = null;
		}
		super.onDestroy();
	}

}
