package com.prirarix.languagefortune.core.fragmentGroup;

import android.os.AsyncTask;
import android.view.SurfaceHolder;
import androidx.fragment.app.Fragment;
import com.torrovio.ump.middleinterface.interfaceGroup.EtcOperator;
import com.torrovio.ump.middleinterface.interfaceGroup.HandlerInterface;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.fileHistory.XmlFileHistory;
import com.prirarix.languagefortune.core.subtitleutils.Caption;
import java.util.Collection;
import java.util.List;

public class CommonMediaPlayerBaseFragment
        extends Fragment
        implements SurfaceHolder.Callback, HandlerInterface, EtcOperator {

    public double endPoint_origin;
    public double startPoint_origin;

	// caption that would be displayed on SpecialButton
	public class OneCaption {
		public String content = "";
		public int startms;
		public int endms;
		
		public OneCaption(int startms, int endms) {
			this.startms = startms;
			this.endms = endms;
		}
		
		/**
		 * The isFiller flag is not stored; fillers differ from real captions only by their empty
		 * content.
		 */
		public OneCaption(int startms, int endms, boolean isFiller) {
			this.startms = startms;
			this.endms = endms;
		}
	}

	public class SubtitleProcessingTask
        extends AsyncTask {

		// elementary subtitle info to be processed
		public List<OneCaption2> caption2List;   // list to used. to put data to dynamic list later
		// variables related to subtitle
		public Collection<Caption> subtitles;
		public int emptyCaptionCount = 0;  // number of created empty caption
		public int dessertedCaptionCount = 0;   // number of deserted caption

		// additional variables to support related activity or fragment works
		public XmlFileHistory xmlFileHistory = null;
		public SpecialButton lastSbtn = null;
		public SpecialButton newSbtn = null;
		public int threadSleepTime = 20;  // ms
		public int abnormal_error_code = -6;
		public boolean isShowProgress = true;
		public boolean isCaption_1st = false;
		public boolean isCaption_2nd = false;

		/*
		 * Copy the first 'captionCount' subtitles inside the origin range into 'list',
		 * filling gaps between captions with empty captions and dropping overlapping ones
		 */
		public void chkEmptyCaption(int captionCount, List<OneCaption> list) {
			for (int i = 0; i < captionCount; i++) {
				// Each pass converts the whole collection to an array to read one element, so the
				// loop costs time proportional to captionCount times the collection size;
				// captionCount must not exceed that size.
				Caption sub = (Caption) subtitles.toArray()[i];
				int startms = sub.start.mseconds;
				int endms = sub.end.mseconds;
				OneCaption caption = new OneCaption(startms, endms);
				caption.content = sub.content;
				boolean isAccepted;

				// Only subtitles lying entirely within [startPoint_origin, endPoint_origin] are
				// kept; a subtitle crossing either bound counts as deserted.
				if (startPoint_origin <= startms && endms <= endPoint_origin) {
					// The lead-in filler is judged only for i == 0, so if the first subtitle is
					// rejected, no filler is added from 0.
					if (i == 0) {
						if (startms > 0) {
							// empty caption before the first one
							list.add(new OneCaption(0, startms, true));
							emptyCaptionCount++;
						} else if (startms == endms) {
							// A zero-length first caption starting at 0 is stretched to the next
							// caption's start; this needs a second subtitle, or the index runs
							// past the end.
							caption.endms = ((Caption) subtitles.toArray()[i + 1]).start.mseconds;
						}
					}

					isAccepted = true;
					if (list.size() > 0) {
						OneCaption last = list.get(list.size() - 1);
						// Any start earlier than the previous end drops the whole new caption
						// rather than trimming it, which keeps the list strictly non-overlapping.
						if (last.endms > caption.startms) {
							// overlaps the previous caption
							isAccepted = false;
						} else if (last.endms < caption.startms) {
							// Gaps under 500 ms are absorbed into the previous caption, for
							// example a caption ending at 1000 followed by one at 1300 becomes
							// 1000 to 1300 wide; a gap of 500 or more gets its own empty caption.
							if (caption.startms - last.endms < 500) {
								// short gap: stretch the previous caption
								last.endms = caption.startms;
							} else {
								list.add(new OneCaption(last.endms, caption.startms, true));
								emptyCaptionCount++;
							}
						}
					}
				} else {
					isAccepted = false;
				}

				if (isAccepted) {
					list.add(caption);
				} else {
					dessertedCaptionCount++;
				}
			}

			// fill the rest up to the end point
			if (list.size() > 0) {
				OneCaption last = list.get(list.size() - 1);
				if (last.endms < endPoint_origin) {
					// The same 500 ms rule applies to the tail; this filler is not counted in
					// emptyCaptionCount.
					if (endPoint_origin - last.endms < 500) {
						last.endms = (int) endPoint_origin;
					} else {
						list.add(new OneCaption(last.endms, (int) endPoint_origin, true));
					}
				}
			}
		}

		@Override
		public Object doInBackground(Object[] os) {
			return doInBackground();
		}

		public void defaultButtonSingle(int captionCount) {
			int i = 0;
			
			// Step 1. send structure info(available count) to onProgressUpdate()
			publishProgress(new OneCaption2[]{new OneCaption2(-2, captionCount)});
			
			// Step 2. to pass all captions
			for (OneCaption2 caption2_one : caption2List) {
				++i;
				caption2_one.orderNum = String.valueOf(i);
				caption2_one.flag = 1;
				
				setThreadSleepTime(i, captionCount);
				
				publishProgress(new OneCaption2[]{caption2_one});
			}
		}
		
		public void defaultButtonGroup(int captionCount) {
			int i;
			
			StaticMembers.groupButtonTextSize = 9;
			// maxDynamicButtonCount is the group size; a zero value would make the division below
			// throw.
			i = StaticMembers.maxDynamicButtonCount;
			
			// Step 0. to get the count of defaultButton
			int available = captionCount / i;
			// captionCount % i
			int bsShift = (i * available);
			int modulus = captionCount - bsShift;

			// Step 1. send structure info(available count) to onProgressUpdate()
			publishProgress(new OneCaption2[]{new OneCaption2(-2, available)});
			
			// Step 2. to get available set
			// first define start point and end point then publish it
			for (i = 0; i < available; i++) {
				// Group i covers indices i*size to i*size+size-1 inclusive of caption2List.
				int startPoint_index = (i * StaticMembers.maxDynamicButtonCount) + 0;
				int endPoint_index = (i * StaticMembers.maxDynamicButtonCount) + StaticMembers.maxDynamicButtonCount - 1;
				
				double startPoint = caption2List.get(startPoint_index).startPoint;
				double endPoint = caption2List.get(endPoint_index).endPoint;
				String sp = String.valueOf(startPoint);
				String ep = String.valueOf(endPoint);
				
				OneCaption2 caption2_one_gr = new OneCaption2(sp, ep);
				caption2_one_gr.orderNum = String.valueOf(i+1);
				caption2_one_gr.flag = 2;
				
				setThreadSleepTime(i, available);
				
				// publish gr button
				publishProgress(new OneCaption2[]{caption2_one_gr});
				
				// publish children button
				for (int j = startPoint_index; j <= endPoint_index; j++) {
					OneCaption2 caption2_one = caption2List.get(j);
					caption2_one.childIndex = j;
					caption2_one.flag = 3;
					publishProgress(new OneCaption2[]{caption2_one});
				}
			}
			
			// Step 3. to handle modulus, the leftover
			if (modulus > 0) {
				double startPoint = caption2List.get(bsShift).startPoint;
				// The leftover group ends at the last list element, so this assumes caption2List
				// holds exactly captionCount entries.
				double endPoint = caption2List.get(caption2List.size()-1).endPoint;
				String sp = String.valueOf(startPoint);
				String ep = String.valueOf(endPoint);
				
				OneCaption2 caption2_one_gr = new OneCaption2(sp, ep);
				// After the loop, i equals available, so the leftover group is numbered available
				// + 1.
				caption2_one_gr.orderNum = String.valueOf(i+1);
				caption2_one_gr.flag = 2;
				
				// publish gr button
				try {
					Thread.sleep(threadSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(new OneCaption2[]{caption2_one_gr});
				
				for (int i2 = bsShift; i2 <= caption2List.size()-1; i2++) {
					OneCaption2 caption2_one = caption2List.get(i2);
					caption2_one.childIndex = i2;
					caption2_one.flag = 3;
					publishProgress(new OneCaption2[]{caption2_one});
				}
			}
		}
	}
}
