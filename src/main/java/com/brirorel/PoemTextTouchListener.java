/*
 * Implements press-and-hold text selection on the poem view. A press records its point, places the
 * caret and posts selectRunnable to run after one second. A move of more than 20 pixels cancels
 * that post. Once selectMode is on, moves paint a cyan span between the press offset and the
 * current offset and disable pager swiping. Release either opens the popup menu for a non-empty
 * range or clears the highlight, then restores swiping. Any touch also shows the zoom controls.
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

/**
 * 文章显示框触触摸事件监听类
 *
 */
final class PoemTextTouchListener implements View.OnTouchListener {

	/** 文章显示框主活动界面类 */
	final PoemViewTabsActivity activity;

	//构造函数
	PoemTextTouchListener(PoemViewTabsActivity me){
		this.activity = me;
	}

	/**
	 * 触摸事件
	 * @param v 活动视图对象
	 * @param event 触摸事件
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		//判断控制面板是否处于显示状态,如果不是,初始化隐藏任务
		if (!activity.poemZoomControls.isShown()) {
			final Timer timer = new Timer();
			final ControlsTimerTask timerTask = new ControlsTimerTask(this, timer);
			activity.poemZoomControls.show();
			// The hide task is scheduled once, 5000 ms after the controls appear. Touches while
			// the controls are visible schedule nothing new.
			timer.schedule(timerTask, 5000);
		}
		
		//获取文本布局
		Layout layout = activity.poemText.getLayout();
		Editable text = activity.poemText.getEditableText();
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		switch (event.getAction()) {
		//按下事件
		case MotionEvent.ACTION_DOWN:
			activity.selectMode = false;
			activity.downX = x;
			activity.downY = y;
			activity.handler.postDelayed(activity.selectRunnable, 1000);
			// Adds the scroll offset to the touch y, because event coordinates are relative to the
			// visible area, not to the top of the text.
			int line = layout.getLineForVertical(activity.poemText.getScrollY()
					+ (int) event.getY());
			activity.selectionStart = layout.getOffsetForHorizontal(line, (int) event.getX());
			activity.poemText.setSelection(activity.selectionStart, activity.selectionStart);
			break;
		//移动事件
		case MotionEvent.ACTION_MOVE:
			// Drifting more than 20 pixels on either axis cancels the pending switch into
			// selection mode. For example, a move from (100,50) to (100,75) cancels it.
			if (Math.abs(activity.downX - x) > 20 || Math.abs(activity.downY - y) > 20) {
				activity.handler.removeCallbacks(activity.selectRunnable);
			}
			if (activity.selectMode) {
				activity.viewPager.setSwipeEnabled(false);
			}
			line = layout.getLineForVertical(activity.poemText.getScrollY()
					+ (int) event.getY());
			activity.selectionEnd = layout.getOffsetForHorizontal(line, (int) event.getX());
			if (activity.selectMode) {
				if (activity.selectionStart > activity.selectionEnd) {
					// When dragging backwards, the cyan span runs from the current offset to the
					// press offset. The text on both sides gets transparent spans that cover
					// earlier highlights.
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, activity.selectionEnd,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.CYAN), activity.selectionEnd, activity.selectionStart,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), activity.selectionStart, text
							.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (activity.selectionStart < activity.selectionEnd) {
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, activity.selectionStart,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.CYAN), activity.selectionStart, activity.selectionEnd,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), activity.selectionEnd, text
							.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (activity.selectMode) {
				if (activity.selectionStart != activity.selectionEnd) {
					// copy
					PoemViewTabsActivity.showPopupMenu(activity);
				} else {
					// A drag that ends at its starting offset clears every highlight instead of
					// opening the menu.
					text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, text.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				activity.viewPager.setSwipeEnabled(true);
			}
			activity.handler.removeCallbacks(activity.selectRunnable);
			break;
		}
		// The event is consumed only in selection mode, so ordinary touches still reach the view's
		// own scrolling and handling.
		return activity.selectMode;
	}

}
