/*
 * Holds app-wide state as public static fields that any class can read or overwrite, with no
 * synchronization; fields without an initializer start as null, false or 0. It also has small UI
 * and string helpers: a centered toast that replaces the previous one, a one-button alert dialog,
 * a scan of /proc/mounts for a secondary FAT storage mount, a YouTube thumbnail URL builder and a
 * string shortener. The helpers depend on shared state only through g_toast and
 * youTubeThumbnailBaseUrl.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.torrovio.ump.tube.GeneratorTube;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.torrovio.ump.tubeplayer.TubePlayerGenerator;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.ParserInterviewXml;
import com.prirarix.languagefortune.core.books.MainBooksActivity;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.enumGroup.CurrentOauth;
import com.prirarix.languagefortune.core.fragmentGroup.CommonMediaPlayerBaseFragment;
import com.prirarix.languagefortune.core.fragmentGroup.MediaPlayerScreenFragment;
import com.prirarix.languagefortune.core.fragmentGroup.ModelAnswerFragment;
import com.prirarix.languagefortune.core.fragmentGroup.QuestionFragment;
import com.prirarix.languagefortune.core.remote.item.ContentItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StaticMembers {

	public static String curFileFullPathOnPlayerTab; //(영상자료..) 미디어를 선택하고, 미디어 재생화면으로 갈 때값을 담기위한 변수
	public static boolean isNewYouTubeVideoAdded;
	public static boolean isNeedUpdate;
	public static boolean isCurFileDeletedFromHistoryList; //(최근히스토리) : 대기자료 목록버튼을 눌렀을 때의 목록들을 Refresh 처리하기 위한 flag값
	public static boolean isFromChildActivity;
	/**
	 * Keeps the last toast made by showToastCenter so that the next call can cancel it before
	 * showing its own.
	 */
	public static Toast g_toast;
	public static GeneratorTube generator;
	public static Bitmap bitmapCover;
	public static Bitmap bitmapCoverTemp;
	public static boolean isLogin;
	public static boolean isPaymentHappen;
	public static boolean isShowTimeDifference;
	public static boolean isAutoPauseWhenTimeDifference;
	public static boolean isMultiMagicPlayer;
	public static boolean isAutoLoadSubtitle; //자막 자동로드 여부
	public static boolean isAutoLoadMediaFile; //로컬에 있더라도 자동으로 재생화면 및 음성을 로딩처리 할 것인가 여부
	public static boolean isCheckBeforeSplit; //WAV 분할할 때 미리 볼 것인가의 여부
	public static boolean isVideoTutorialOnStart; //맨 처음 실행하면서 비디오튜토리얼 보여주기 여부
	public static boolean isInitKakaoSDK;
	public static CurrentApp currentApp_origin;
	public static CurrentApp currentApp_target;
	public static CommonMediaPlayerBaseFragment currentPlayerFragmentExoPlayer;
	public static String currrent_country_code = "";
	public static boolean isManualsVideo; //사용법동영상
	public static boolean isTube;
	public static int video_size_type = 2; //0 : 사이즈X, 1 : 90%, 2 : Full Screen

	public static ContentItem contentItem;
	public static CurrentOauth currentOauth;
	public static TubePlayerGenerator mediaPlayerGenerator;
	public static QuestionFragment qf;
	public static ModelAnswerFragment af;
	public static MediaPlayerScreenFragment mf;
	public static int user_id = -1;
	public static String device_id;

	// Server addresses, read from the settings in UltraMagicPlayerApplication.onCreate.
	public static String serverBaseUrl;
	public static String contentImageBaseUrl;
	public static String youTubeApiRootUrl;
	public static String youTubeTimedTextUrl;
	/**
	 * getAnotherCoverJpg uses this as the prefix of the thumbnail URL, so it must be set before
	 * that method is called.
	 */
	public static String youTubeThumbnailBaseUrl;
	public static String uuid;

	public static String filesDir; //파일디렉토리명
	public static String filePrefix = "ip"; //외부 자원 프리픽스

	public static int buttonPlayTimeDifference;

	public static int backwardTime = 5000; //Back Forward 이동시간(ms)
	public static int forwardTime = 5000; //Back Forward 이동시간(ms)

	public static SettingConfig settingConfig;
	public static MainBooksActivity mainBooksActivity;
	public static Activity parentActivity;
	public static Transaction tran;

	public static InterfaceCollection.UpdatePlayPositionInterface updatePlayPositionInterface;
	public static CurrentApp currentApp;
	public static boolean isWithYouTube; //'영상자료' 탬에 YouTube 재생화면을 있음을 알리는 Flag변수

	public static int providerAction = -1;
	public static int userAction = -1;

	//파서(Parser)
	public static ParserInterviewXml parserInterviewXml;

	public static String cur_subtitle_color_1st_hex = "#FFFFFF"; //첫자막의 기본색상(SeekBarTouch할 때 Preview영역에 사용)
	public static String cur_subtitle_color_2nd_hex = "#33dd44"; //1:n영상의 2번째 자막색상(SeekBarTouch할 때 Preview영역에 사용)
	public static int maxDynamicDefaultCount = 20; //Default로 설정되는 자막개수
	public static int maxDynamicButtonCount = 10;  //일반버튼에서 한번에 처리하는 자막개수

	public static boolean isAutoSaveButtonsInfo = true; //버튼정보 자동저장 여부

	public static int left_menu_intro_id = -1;

	public static String subtitle_text_encoding = "Auto"; //AutoDetect, EUC-KR, GBK (중국어 번체는 UTF-8)

	public static int activeBackground = R.drawable.btn_backgroud_new_orange2;
	public static int activeFontStyle = R.style.btnFontDark2;
	public static int inactiveBackground = R.drawable.btn_backgroud_new_blue2;
	public static int inactiveFontStyle = R.style.btnFontWhite2;
	public static int childButtonTextSize = 9; //(문장활성화) 고정 자막단어 사이즈
	public static int groupButtonTextSize = 11; //(문장활성화) 그룹 자막단어 사이즈

	public static XmlOneCategoryManager xmlOneCategoryManager;

	public static boolean isPro;

	/**
	 * Returns the mount point of the first FAT-type mount that is not the primary external storage
	 * directory, or null when there is none or reading fails.
	 */
	public static String getExternalStorage(){
		// The primary storage path is kept only so that its own mount line can be told apart and
		// skipped.
		String exts = Environment.getExternalStorageDirectory().getPath();

		try {
			// Each line of /proc/mounts is device, mount point, filesystem type and options,
			// separated by whitespace.
			FileReader fr = new FileReader(new File("/proc/mounts"));
			BufferedReader br = new BufferedReader(fr);
			String line;
			String extts = null;
			while ((line = br.readLine()) != null) {
				// Lines containing "secure" or "asec" are passed over even if they also mention
				// fat.
				if (line.contains("secure")) continue;
				if (line.contains("asec")) continue;
				// A plain substring test, so "vfat" matches, and so does "fat" appearing anywhere
				// else in the line.
				if (line.contains("fat")) {
					// For "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw" this gives columns[1] =
					// "/mnt/sdcard2", the mount point.
					String columns[] = line.split("\\s");
					if (columns.length >= 2) {
						// The first match wins because of the break, so later FAT mounts are never
						// looked at.
						if(!columns[1].equals(exts)){
							extts = columns[1];
							break;
						}
					}
				}
			}
			fr.close();
			br.close();
			// Still null when the whole file is read without a match.
			return extts;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * At most one toast from this method is on screen: the previous one is cancelled before the
	 * new one is shown.
	 */
	public static void showToastCenter(Context context, String msg, int duration){
		if(g_toast != null){
			g_toast.cancel();
		}

		g_toast = Toast.makeText(context, msg, duration);
		// Centered horizontally with no offset; the vertical position is left to the gravity
		// default.
		g_toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		g_toast.show();
	}

	//쓰레드 처리된 토스트메시지 뿌리기
	public static void showToastCenter2(final Context context, final String msg, final int duration){
		((Activity)context).runOnUiThread(new Runnable() {
			public void run() {
				// Each call makes a new toast that is not stored in g_toast, so showToastCenter
				// cannot cancel it; the context must be an Activity or the cast throws
				// ClassCastException.
				Toast toast = Toast.makeText(context, msg, duration);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Shows a modal dialog whose only button uses the m_confirm string; a null title and an icon
	 * of 0 leave those parts unset.
	 */
	public static void alert(Context context, String title, String msg, int icon){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Back and outside touches do not close it, so the confirm button is the only way out.
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.m_confirm),
						new DialogInterface.OnClickListener() {
							// Nothing to do here; the dialog closes itself when the positive
							// button is pressed.
							public void onClick(DialogInterface dialog, int id) {

							}
						});

		AlertDialog alert = builder.create();

		if(title != null){
			alert.setTitle(title);
		}

		if(icon != 0){
			alert.setIcon(icon);
		}

		alert.show();
	}

	//유튜브 영상 ID로 대체 커버 이미지(mqdefault.jpg) URL 반환
	public static String getAnotherCoverJpg(String videoId){
		// Example: with videoId "abc" the result is youTubeThumbnailBaseUrl + "abc/mqdefault.jpg";
		// an id that VideoDuration.isNullOrEmpty rejects gives null.
		if(!VideoDuration.isNullOrEmpty(videoId)){
			return youTubeThumbnailBaseUrl + videoId + "/mqdefault.jpg";
		}

		return null;
	}

	/**
	 * Strings longer than limitLength are cut to limitLength - 2 characters and ".." is added, so
	 * the result is exactly limitLength long; null or short strings come back unchanged.
	 */
	public static String getLimitStr(String str, int limitLength){
		if(str != null && str.length() > limitLength) {
			// Example: "abcdefgh" with limit 5 gives "abc.."; when limitLength - 2 is negative one
			// character is kept, so limit 1 on "ab" gives "a..", three characters.
			String nameStr = str.substring(0, (limitLength - 2) < 0 ? 1 : (limitLength - 2)) + "..";
			return nameStr;
		}

		return str;
	}
}
