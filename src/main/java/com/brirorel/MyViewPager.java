/*
 * A ViewPager whose swipe can be switched off: after setSwipeEnabled(false), onInterceptTouchEvent
 * returns false, so the pager stops taking touches away from its children.
 */
package com.brirorel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//定制的ViewPager实现左右滚动时的禁用
public class MyViewPager extends ViewPager {
    private boolean scrollable = true; 
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public final void setSwipeEnabled(boolean b) {
        scrollable = b;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable ? super.onInterceptTouchEvent(event) : false;
    }
}
