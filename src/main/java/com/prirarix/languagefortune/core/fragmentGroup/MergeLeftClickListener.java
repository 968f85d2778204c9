/*
 * Merges the current button, or the selected child of a group, with its left neighbour. It pauses
 * playback first. When a child is first in its group and the group has a left neighbour, it asks
 * whether to move into the previous group. Otherwise it makes the left neighbour current, copies
 * the clicked and playing state onto it, and calls mergeRightSbtn so the merge runs from the left
 * side.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.view.View;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;

public class MergeLeftClickListener implements View.OnClickListener {

    public final CommonMediaPlayerBaseFragment owner;

    public MergeLeftClickListener(CommonMediaPlayerBaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(owner.animAlpha);

        if (owner.currentSbtn != null) {
            try {
                SpecialButton sb = owner.currentSbtn;
                if (sb.isGroup) {
                    sb = sb.curSbtnChild;
                }

                owner.mpc.pause(null);

                // A child with no left sibling cannot merge inside its group. If the group has a
                // left neighbour the user is asked and the click ends here; otherwise the click
                // falls through and does nothing, since leftSbtn is null.
                if (sb.isChildButton() && sb.leftSbtn == null) {
                    if (sb.groupButton.leftSbtn != null) {
                        String msg = owner.getString(R.string.confirm_move_prev_group);
                        MakeDialog builder = new MakeDialog(owner.getActivity());

                        builder.ab.setNegativeButton(R.string.m_cancel
                                , new PreviousGroupMoveCancelListener(owner, builder));

                        builder.ab.setPositiveButton(R.string.answer_yes
                                , new PreviousGroupMoveConfirmListener(owner, sb, builder));

                        builder.setMessage(msg);
                        builder.showDialog();

                        return;
                    }
                }

                // A left neighbour that is not clickable is not merged.
                if (sb.leftSbtn != null && sb.leftSbtn.isClickable()) {
                    SpecialButton ps = sb.leftSbtn;

                    // The left neighbour takes the CLICKED or ONGOING style to match the current
                    // button's clicked state.
                    if (sb.isClicked) {
                        owner.changeButtonStyle(ps, ButtonType.CLICKED);
                    } else {
                        owner.changeButtonStyle(ps, ButtonType.ONGOING); // 다시 버튼터스타일을 변경
                    }

                    ps.isClicked = sb.isClicked;
                    ps.setOnPlayingStarted(sb.isOnPlayingStarted);

                    // A top-level button becomes the fragment's currentSbtn, and a child becomes
                    // its group's current child, so the following mergeRightSbtn starts from the
                    // left neighbour.
                    if (!sb.isChildButton()) {
                        owner.setInitPrevSbtn(true);
                        owner.currentSbtn = ps;
                    } else {
                        SpecialButton gb = sb.groupButton;
                        gb.setClickCurChildSbtn(ps);
                    }

                    owner.mergeRightSbtn(); // 버튼 합치기
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
