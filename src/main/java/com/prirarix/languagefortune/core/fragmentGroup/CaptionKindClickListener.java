/*
 * Cycles which caption track the caption list shows each time the caption-kind button is tapped.
 * Each tap updates the adapter's CaptionKind, the button label and its style, refreshes the list,
 * and in media screen mode redraws the current button's subtitles.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.ScreenStatus;

class CaptionKindClickListener implements View.OnClickListener {
    private final CommonMediaPlayerBaseFragment owner;

    public CaptionKindClickListener(CommonMediaPlayerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.animAlpha);

        // 자막 종류를 1st -> 2nd -> All -> 1st 순서로 바꾼다
        switch (owner.btnCaptionKind.getText().toString()) {
            // Label "1st" moves to CaptionKind 1 and switches the button to the active look.
            case "1st":
                owner.captionBaseAdapter.CaptionKind = 1;
                owner.btnCaptionKind.setText("2nd");
                owner.btnCaptionKind.setBackgroundResource(StaticMembers.activeBackground);
                owner.btnCaptionKind.setTextAppearance(owner.getActivity(), StaticMembers.activeFontStyle);
                break;
            // Only the label and kind change here, so the button keeps the active style set on the
            // previous tap.
            case "2nd":
                owner.captionBaseAdapter.CaptionKind = 2;
                owner.btnCaptionKind.setText("All");
                break;
            // Returning to "1st" sets CaptionKind 0 and restores the inactive look; a label
            // matching no case leaves everything unchanged.
            case "All":
                owner.captionBaseAdapter.CaptionKind = 0;
                owner.btnCaptionKind.setText("1st");
                owner.btnCaptionKind.setBackgroundResource(StaticMembers.inactiveBackground);
                owner.btnCaptionKind.setTextAppearance(owner.getActivity(), StaticMembers.inactiveFontStyle);
                break;
        }
        // Refreshes the list even when no case matched.
        owner.captionBaseAdapter.notifyDataSetChanged();
        if (owner.screenStatus == ScreenStatus.MEDIA) {
            if (owner.currentSbtn != null) {
                // Resetting the order index to -1 forces showSubtitleOrWords to start over for the
                // current button instead of continuing from a stale position.
                owner.captionOrWordShowSbtnOrderIndex = -1;
                owner.showSubtitleOrWords(owner.currentSbtn);
            }
        }
    }
}
