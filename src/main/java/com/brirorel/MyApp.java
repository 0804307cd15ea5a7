/*
 * Builds one device identifier when the application starts, from the telephony device id, the SIM
 * serial and ANDROID_ID, and keeps it as the string that getDeviceUuid returns.
 */
package com.brirorel;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class MyApp extends Application {
	private String DEVICE_UUID;
	 @Override
	    public void onCreate() {
		  super.onCreate();
		  //由设备号、SIM序列号和ANDROID_ID生成UUID

		  final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		  final String tmDevice, tmSerial, androidId;
		  // Prefixing "" turns a null result into the text "null", so hashCode() never sees null.
		  tmDevice = "" + tm.getDeviceId();
		  tmSerial = "" + tm.getSimSerialNumber();
		  androidId = "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		  UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		  DEVICE_UUID = deviceUuid.toString();
	 }
	public final String getDeviceUuid(){
		
		return DEVICE_UUID;
	}
}
