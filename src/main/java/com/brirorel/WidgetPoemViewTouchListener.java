/*
 * Turns touches on the poem text into a highlighted selection and also reveals the zoom controls
 * for 5 seconds. A down touch records the point and start offset and posts selectRunnable after
 * one second; moving more than 20 pixels in either axis cancels it. Each move updates the end
 * offset and, while activity.selecting is true, repaints cyan between start and end. On release, a
 * non-empty selection opens the menu popup.
 */
package com.brirorel;

import android.graphics.Color;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

//Touch listener for selection of poem view
final class WidgetPoemViewTouchListener implements View.OnTouchListener {
	// Touch limit in pixels
	private final static int TOUCH_SLOP						= 20;
	final WidgetPoemViewActivity	activity;				// for the hosting
															// activity

	// initialize object
	WidgetPoemViewTouchListener(WidgetPoemViewActivity activity) {
		this.activity = activity;
	}

	// on touch event(define the selection)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A Timer is created only while the controls are hidden, so touches while they show add no
		// tasks; the timer is passed on so the hide step can cancel it.
		if (!activity.zoomControls.isShown()) {
			Timer timer = new Timer();
			HandlerTimerTask task = new HandlerTimerTask(this, timer);
			activity.zoomControls.show();
			// hide the controls again after 5 seconds
			timer.schedule(task, 5000L);
		}
		Layout layout = activity.poemText.getLayout();
		Editable text = activity.poemText.getEditableText();
		//Parse long pressed to select text
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activity.selecting = false;
			activity.downX = x;
			activity.downY = y;
			activity.handler.postDelayed(activity.selectRunnable,
					1000L);
			// Scroll offset is added because event y is relative to the view, not the text; y 40
			// with scrollY 200 looks up the line at 240.
			int line = layout.getLineForVertical(activity.poemText.getScrollY()
					+ (int) event.getY());
			activity.selStart = layout
					.getOffsetForHorizontal(line, (int) event.getX());
			activity.poemText.setSelection(activity.selStart,
					activity.selStart);
			break;
		case MotionEvent.ACTION_UP:
			if (activity.selecting) {
				if ((activity.selStart != activity.selEnd)) {
					WidgetPoemViewActivity.showMenuPopup(activity);
				} else {
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, text.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
			// The pending runnable is removed on every release, so a tap shorter than one second
			// never starts selecting.
			activity.handler.removeCallbacks(activity.selectRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(activity.downX - x) > TOUCH_SLOP
					|| Math.abs(activity.downY - y) > TOUCH_SLOP) {
				activity.handler.removeCallbacks(activity.selectRunnable);
			}
			// selEnd is updated on every move, even when not selecting, so it always holds
			// the last move point.
			line = layout.getLineForVertical(activity.poemText.getScrollY()
					+ (int) event.getY());
			activity.selEnd = layout
					.getOffsetForHorizontal(line, (int) event.getX());
			if (activity.selecting) {
				// A backward drag, e.g. start 12 and end 5, paints 0 to 5 clear, 5 to 12 cyan and
				// 12 to the end clear; equal offsets paint nothing.
				if (activity.selStart > activity.selEnd) {
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0,
							activity.selEnd,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.CYAN),
							activity.selEnd, activity.selStart,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
							activity.selStart, text.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (activity.selStart < activity.selEnd) {
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0,
							activity.selStart,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.CYAN),
							activity.selStart, activity.selEnd,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
							activity.selEnd, text.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
			break;
		default:
			break;
		}
		// Returning true while selecting consumes the event, so the view's own touch handling does
		// not run.
		return activity.selecting;
	}

}
