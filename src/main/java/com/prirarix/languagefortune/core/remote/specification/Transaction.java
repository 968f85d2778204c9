/*
 * Runs one Retrofit call at a time for a screen and manages the busy state of the UI around it.
 * callToServer sets isRequesting, lets the ResponseInterface register extra views through
 * addViewToArrayList, dims the root's children, shows a centred spinner and enqueues the call. The
 * callback restores the UI through hideProgress, then reports success, a non-2xx reply or a
 * failure to the same ResponseInterface, with an optional toast. Later calls are ignored until
 * isRequesting is cleared again.
 */
package com.prirarix.languagefortune.core.remote.specification;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class Transaction {
    /////// 변수 ///////////////////////
    // 추가할 이벤트뷰 리스트
    public ArrayList<View> arrayViewList = null;
    // Alpha used both for dimming the root's children during a request and for views disabled
    // through enableView.
    public float alphaValue = (float) 0.4;
    public ProgressBar progressBar;
    // When false, a successful response only clears isRequesting. The spinner, the dimming and the
    // disabled added views stay until the caller runs hideProgress. Error and failure paths always
    // hide.
    public boolean isHideProgress = true;
    public boolean isShowProgress = true;
    // While true, callToServer returns at once without calling setAddEventView or enqueueing
    // anything.
    public boolean isRequesting = false;
    public boolean isShowErrMsg = true;

    public ConstraintLayout constraintRoot;
    public Context context;

    public ResponseInterface responseInterface;

    /////// 초기화
    public Transaction(ConstraintLayout constraintRoot, ResponseInterface responseInterface){
        // The root must be non-null, and its context is later used for the spinner and the toasts.
        this.context = constraintRoot.getContext();
        this.constraintRoot = constraintRoot;
        this.responseInterface = responseInterface;
    }

    //////// 함수 ///////////////////////////////////////////////
    // 리스트에 추가
    public void addViewToArrayList(View v){
        if (arrayViewList == null){
            arrayViewList = new ArrayList<>();
        }
        arrayViewList.add(v);
        // Views are disabled as soon as they are added. hideProgress re-enables them and drops
        // them from the list.
        enableView(v, false);
    }

    // 실제 레트로핏 콜
    public <T> void callToServer(Call<T> call) {
        if (isRequesting)
            return;
        else
            isRequesting = true;

        // Runs before the dimming so the implementer can register views to disable for this
        // request. With nothing to add, the implementation can do nothing.
        responseInterface.setAddEventView();
        if (isShowProgress) {
            // 컨테이너의 모든 뷰를 흐리게 한다.
            for (int i = 0; i < constraintRoot.getChildCount(); i++) {
                View tempView = constraintRoot.getChildAt(i);
                tempView.setAlpha(alphaValue);
            }
            // The spinner is added after the dimming loop, so it is not dimmed itself.
            showProgress(true);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // Hiding comes before responseSuccess, so the callback already sees
                    // isRequesting false and may start another call.
                    if (isHideProgress)
                        hideProgress();
                    else
                        isRequesting = false;
                    responseInterface.responseSuccess(response.body());
                } else {
                    // On a non-2xx reply the UI is restored whatever isHideProgress says.
                    hideProgress();
                    responseInterface.responseNoSuccess();
                    if (isShowErrMsg)
                        StaticMembers.showToastCenter(context, "Server Return : No Success(Not 200)!", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                hideProgress();
                responseInterface.responseFailed(t);
                String error = t.toString();
                if (isShowErrMsg) {
                    StaticMembers.showToastCenter(context, "onReceive : onFailure :\n" + error, Toast.LENGTH_LONG);
                }
            }
        });
    }

    public void enableView(View v, boolean enable) {
        v.setEnabled(enable);
        v.setFocusable(enable);
        if (v instanceof EditText){
            // An EditText also has its focusable-in-touch-mode flag switched along with the other
            // flags.
            v.setFocusableInTouchMode(enable);
        }
        if (enable)
            v.setAlpha(1);
        else
            v.setAlpha(alphaValue);
    }

    public void hideProgress(){
        // When isShowProgress is false no spinner was added and the root was not dimmed, so only
        // the added views are restored and the busy flag is reset.
        if (isShowProgress){
            constraintRoot.removeView(progressBar);
            progressBar = null;
            // 활성화 모든 뷰
            for (int i = 0; i < constraintRoot.getChildCount(); i++) {
                View tempView = constraintRoot.getChildAt(i);
                tempView.setAlpha(1);
            }
        }
        // 리스트 항목들 .. 활성화..
        if (arrayViewList != null){
            for (View v : arrayViewList){
                enableView(v,true);
            }
            // Clearing the list means each request starts empty, and setAddEventView fills it
            // again.
            arrayViewList.clear();
        }
        isRequesting = false;
    }

    public void showProgress(boolean show) {
        if (show){
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            // The fixed id 0 is the id that the four connect calls below refer to.
            progressBar.setId(0);
            constraintRoot.addView(progressBar);
            ConstraintSet constraintSet = new ConstraintSet();
            // The set is cloned after addView so that it already includes the spinner.
            constraintSet.clone(constraintRoot);
            // Pinning all four sides to the parent with zero margins centres the spinner in the
            // root.
            constraintSet.connect(0, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            constraintSet.connect(0, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet.connect(0, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            constraintSet.connect(0, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraintSet.applyTo(constraintRoot);
        }else{
            constraintRoot.removeView(progressBar);
            progressBar = null;
        }
    }
}
