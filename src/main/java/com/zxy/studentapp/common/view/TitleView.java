/*
 * Builds a horizontal title bar by inflating a layout into itself, then looks up the back, title
 * and more views once. Callers get those views through the getters to set the text, visibility or
 * click handling.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.studentapp.R;

/**
 * Title bar of a screen: a back view, the title text and a "more" view.
 */
public class TitleView extends LinearLayout {
    private final View backView;
    private final TextView titleTv;
    private final View moreView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before inflating so the inflated children are laid out left to right.
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.title_bg);
        // Passing this as the root with attachToRoot true puts the children directly inside this
        // LinearLayout, which is why findViewById on this finds them straight away.
        LayoutInflater.from(context).inflate(R.layout.title_view, this, true);
        backView = findViewById(R.id.title_back);
        titleTv = findViewById(R.id.title_text);
        moreView = findViewById(R.id.title_more);
    }

    public View getBackView() {
        return backView;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public View getMoreView() {
        return moreView;
    }
}
