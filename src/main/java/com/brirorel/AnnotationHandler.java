/*
 * Runs when the fetch thread reports with what = 1. It shows annotationText unless the text is
 * empty, moves the selection for texts over 100 characters, and closes the progress dialog.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

/**
 * 设置注析，取消进度、ProgressDialog
 */
final class AnnotationHandler extends Handler {

	private PoemAnnotationActivity activity;
	
	AnnotationHandler(PoemAnnotationActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 1 is the value AnnotationFetchThread sends once annotationText has been set.
		case 1:
			if (!"".equals(activity.annotationText)) {
				activity.annoText.setText(activity.annotationText);
			}
			if (activity.annotationText.length() > 100) {
				activity.annoText.setSelection(1);
			}
			activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
