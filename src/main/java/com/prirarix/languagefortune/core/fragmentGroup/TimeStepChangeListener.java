/*
 * Turns the checked radio button into a step of 10, 100 or 1000 milliseconds and stores it as
 * currentMilliSeconds on the owner's caption sync while isSyncStatus is set, else on its split
 * check while isButtonSplitStatus is set. With neither flag set, the choice is ignored.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.widget.RadioGroup;

import com.prirarix.languagefortune.core.R;

public class TimeStepChangeListener implements RadioGroup.OnCheckedChangeListener {
	public final CommonMediaPlayerBaseFragment owner;

	public TimeStepChangeListener(CommonMediaPlayerBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Sync mode wins: when both flags are set, only syncCaptions receives the step.
		if (owner.isSyncStatus) {
			if (checkedId == R.id.rb001) {
				owner.syncCaptions.currentMilliSeconds = 10;
			} else if (checkedId == R.id.rb010) {
				owner.syncCaptions.currentMilliSeconds = 100;
			} else if (checkedId == R.id.rb100) {
				owner.syncCaptions.currentMilliSeconds = 1000;
			}

		} else if (owner.isButtonSplitStatus) {
			if (checkedId == R.id.rb001) {
				owner.checkSplit.currentMilliSeconds = 10;
			} else if (checkedId == R.id.rb010) {
				owner.checkSplit.currentMilliSeconds = 100;
			} else if (checkedId == R.id.rb100) {
				owner.checkSplit.currentMilliSeconds = 1000;
			}

			// Only in split mode are the increase and decrease buttons handed back to the split
			// check after the step changes.
			owner.checkSplit.setEnableLeftAndRightButton(owner.btnIncreaseSeconds, owner.btnDecreaseSeconds);
		}
	}
}
