/*
 * Turns touches on a TextView's ClickableSpans into select on down and click on up, using one
 * lazily created shared instance. Down selects the span's text, move clears the selection, and up
 * fires onClick and clears it. Each of these cases also lays a transparent background span over
 * the link.
 */
package com.cyvara.cloud.patient.utils;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 自定义LinkMovementMethod，处理ClickableSpan的点击与选中状态
 *
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

	public static LinkMovementMethod sInstance;

	/**
	 * 获取构造LinkMovementMethod的实例。
	 */
	public static MovementMethod getInstance() {
		// The instance is created on the first call and reused afterwards. This static method
		// hides LinkMovementMethod.getInstance, so calls through this class return a
		// MyLinkMovementMethod.
		if (sInstance == null)
			sInstance = new MyLinkMovementMethod();

		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
								MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Touch points arrive in view coordinates; removing the padding and adding the scroll
			// offset maps them into the text layout before the line and character offset are
			// looked up.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			if (link.length != 0) { // 控件内容的某个拥有点击事件
				if (action == MotionEvent.ACTION_UP) { // ACTION_UP时执行点击
					link[0].onClick(widget);
					buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.removeSelection(buffer);
				} else if (action == MotionEvent.ACTION_DOWN) { // ACTION_DOWN时选中链接文本
					buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
				} else if (action == MotionEvent.ACTION_MOVE) {// MOVE时取消选中
					buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Selection.removeSelection(buffer);
				}

				// Touches on a link are consumed. Touches elsewhere clear any selection and return
				// false without reaching the superclass, and other actions such as cancel return
				// false unchanged.
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return false;
	}
}
