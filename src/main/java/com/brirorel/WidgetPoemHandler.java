package com.brirorel;

import android.os.Handler;
import android.os.Message;

//handler for receive the random poem from server
final class WidgetPoemHandler extends Handler {
	// the parent service holding the poem text
	private WidgetGetPoemService service;

	WidgetPoemHandler(WidgetGetPoemService service) {
		this.service = service;
	}

	// for handle the message
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The fetch thread has already stored poemText, and that text is copied here for display.
		case MESSAGE_GET_POEM:
			System.out.println(service.poemText);
			service.poemBody = service.poemText;
			break;
		}
	}

	// message type for get random poem
	static final int MESSAGE_GET_POEM = 0x1;
}
