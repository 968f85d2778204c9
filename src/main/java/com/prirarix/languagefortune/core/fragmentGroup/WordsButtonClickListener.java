/*
 * Handles taps on the Words button. In the Books app it opens the word view only if words were
 * paid for, and otherwise shows either a purchase prompt or a not-available notice. In other apps
 * it switches views directly, using switchToOne for MediaPlayerScreenFragment owners and
 * switchToMemoOrWord for the rest. Every tap first plays the owner's alpha animation on the
 * button.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;

/**
 * Words 버튼 클릭 리스너
 */
class WordsButtonClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public WordsButtonClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.animAlpha);
        if (StaticMembers.currentApp == CurrentApp.Books) { // 전자책
            // Paid users skip all prompts and go straight to the word view.
            if (owner.isPaid_word) {
                owner.switchToMemoOrWord(false);
            } else if (!owner.isPreview && owner.isPossiblePay_word) { //결제 Dialog 생성
                String title = owner.getString(R.string.popup_title_ask_payment);
                String lblWord = owner.getString(R.string.lbl_words);
                // The localized word label is inserted into the format string, so the message
                // names the feature being bought.
                String message = String.format(owner.getString(R.string.popup_msg_ask_payment), lblWord);
                // Confirming this popup runs the owner's okPurchaseOnClickListener, which handles
                // the purchase flow.
                VideoDuration.showCommonPopup2(owner.getActivity(), title, message, true, owner.okPurchaseOnClickListener);
            } else { //결제 불가능 Dialog 생성
                String title = owner.getString(R.string.popup_title_notice_not_provided);
                String lblWord = owner.getString(R.string.lbl_words);
                // Reached in preview mode or when words cannot be purchased.
                String message = String.format(owner.getString(R.string.popup_msg_notice_not_provided2), lblWord);
                VideoDuration.showCommonPopup(owner.getActivity(), title, message, true);
            }
        } else {
            // A media player screen owner uses switchToOne with false, false, true; other owners
            // use the same word switch as paid Books users.
            if (owner instanceof MediaPlayerScreenFragment) {
                owner.switchToOne(false, false, true);
            } else {
                owner.switchToMemoOrWord(false);
            }
        }
    }
}
