/*
 * A click listener that captures a question page, its activity and four views when it is built. On
 * each click it passes all of them, plus the clicked view, to the static
 * QuestionActivity.handleClick. It has no logic of its own. Every field is final, so the bound
 * page, activity and views cannot change after construction.
 */
package org.brivivel.luoyanggonghui.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.brivivel.luoyanggonghui.model.QuestionPage;

public final class QuestionClickListener implements View.OnClickListener {
    public final QuestionPage page;
    public final QuestionActivity activity;
    public final Button button;
    public final TextView titleView;
    public final TextView contentView;
    public final View rootView;

    /**
     * Stores every argument as given, without null checks.
     */
    public QuestionClickListener(
            QuestionPage page,
            QuestionActivity activity,
            Button button,
            TextView titleView,
            TextView contentView,
            View rootView) {
        this.page = page;
        this.activity = activity;
        this.button = button;
        this.titleView = titleView;
        this.contentView = contentView;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view){
        QuestionActivity.handleClick(
                this.page,
                this.activity,
                this.button,
                this.titleView,
                this.contentView,
                this.rootView,
                view);
    }
}
