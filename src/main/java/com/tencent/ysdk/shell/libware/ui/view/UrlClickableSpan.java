/*
 * A clickable text span that, on tap, pairs its stored url with the runtime context in an
 * ActionRequest for ActionDispatcher, and draws itself in the paint's link colour.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.ysdk.shell.ActionRequest;
import com.tencent.ysdk.shell.ActionDispatcher;
import com.tencent.ysdk.shell.framework.SdkRuntime;

public class UrlClickableSpan extends ClickableSpan {
	private String url;

	public UrlClickableSpan(String url) {
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		// The context comes from the SdkRuntime singleton when the span is clicked, not from the
		// clicked widget.
		ActionRequest actionRequest = new ActionRequest(SdkRuntime.getInstance().getContext(), url);
		ActionDispatcher.dispatch(actionRequest);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Draw the span in the link colour, without underline or background
		ds.setUnderlineText(false);
		ds.bgColor = 0;
		ds.setColor(ds.linkColor);
	}
}
