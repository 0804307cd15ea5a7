/*
 * Click listener on the about-and-registration screen that opens a fixed web page through whatever
 * app handles ACTION_VIEW for that URI.
 */
package com.brirorel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AlipayClickListener implements View.OnClickListener{
	private AboutAndRegActivity activity;
	
	AlipayClickListener(AboutAndRegActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		
		Uri uri = Uri.parse("http://me.alipay.com/example");
		Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intent1);
	}
}
