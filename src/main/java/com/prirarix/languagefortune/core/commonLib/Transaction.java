/*
 * Shows a centered spinner over a ConstraintLayout while work is running, and dims and disables
 * the views registered with addViewToArrayList. showProgress changes the views directly, so it
 * must be called on the UI thread. hideProgress posts its work to the UI thread through the
 * context, which must be an Activity; it undoes the dimming and clears isRequesting. With a null
 * root, isShowProgress is false and both methods skip the progress bar, which is then never
 * created.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.ArrayList;

//거래(Transaction) : 진행바 처리 클래스
public class Transaction {
    public Context context;
    public boolean isRequesting;

    public ConstraintLayout constraintRoot;
    public ProgressBar progressBar;
    public ArrayList<View> arrayViewList = null;
    /**
     * Opacity of the registered views while progress is shown; 0.4 means 40%.
     */
    public float alphaValue = 0.4f;
    public boolean isShowProgress = true;

    /**
     * A null root disables the progress display, and no progress bar is added.
     */
    public Transaction(Context context, ConstraintLayout constraintRootView){
        this.context = context;
        this.constraintRoot = constraintRootView;
        if(constraintRootView == null){
            this.isShowProgress = false;
        } else {
            addProgress(android.R.attr.progressBarStyleLarge);
        }
    }

    /**
     * The context comes from the root view, so a null root throws here and isShowProgress stays
     * true.
     */
    public Transaction(ConstraintLayout constraintRootView){
        this.context = constraintRootView.getContext();
        this.constraintRoot = constraintRootView;

        addProgress(android.R.attr.progressBarStyleLarge);
    }

    //제약레이아웃에 프로그레스바 추가
    public void addProgress(int attrStyle){
        progressBar = new ProgressBar(this.context, null, attrStyle);
        // The progress bar needs an id of its own: with PARENT_ID as its id, the layout would take
        // it for the parent and every child constrained to the parent would collapse onto it.
        progressBar.setId(View.generateViewId());
        this.constraintRoot.addView(progressBar);

        //프로그레스바 정중앙에 배치
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the constraints of the children already there, so applyTo adds the
        // spinner's constraints without dropping theirs.
        set.clone(this.constraintRoot);
        // Tying all four sides to the parent centers the spinner both ways.
        set.connect(progressBar.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        set.connect(progressBar.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
        set.connect(progressBar.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(progressBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        set.applyTo(this.constraintRoot);

        // Hidden until showProgress is called.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The list is created on first use; adding the same view twice just lists it twice.
     */
    public void addViewToArrayList(View view){
        if(this.arrayViewList == null) {
            this.arrayViewList = new ArrayList<>();
        }

        this.arrayViewList.add(view);
    }

    //프로그레스바 숨기기
    public void hideProgress(final boolean isClear) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // When progress display is off, only isRequesting is reset, which also keeps the
                // null progressBar from being touched.
                if(isShowProgress)
                {
                    Transaction.this.progressBar.setVisibility(View.GONE);
                    if(arrayViewList != null) {
                        for (View v : arrayViewList) {
                            // Every registered view is set back to enabled, focusable and fully
                            // opaque, whatever its state was before showProgress.
                            v.setEnabled(true);
                            v.setFocusable(true);
                            v.setAlpha(1);
                        }

                        // After clearing, later showProgress calls affect no views until new ones
                        // are registered.
                        if(isClear){
                            arrayViewList.clear();
                        }
                    }
                }
                isRequesting = false;
            }
        });
    }

    //프로그레스바 표시
    public void showProgress() {
        if(isShowProgress) {
            if(arrayViewList != null) {
                for (View v : arrayViewList) {
                    v.setEnabled(false);
                    v.setFocusable(false);
                    v.setAlpha(alphaValue);
                }
            }

            Transaction.this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
