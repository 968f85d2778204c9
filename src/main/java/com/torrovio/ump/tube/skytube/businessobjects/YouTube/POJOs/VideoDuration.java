/*
 * Static helpers called directly across the app: string and number parsing with fallbacks, time
 * and size formatting, view styling, popups posted to the UI thread, preferences and JSON storage,
 * file and image I/O, Retrofit services and server calls, and the tube app's saved-video data,
 * trial check and purchase prompt. The class keeps no state of its own beyond one constant. It
 * reads and writes StaticMembers, shared preferences and files under CheckFolder paths.
 * isCheckExpired and callBillingPopup work together: the trial notice's button installs the
 * purchase callback, then shows the billing offer whose OK starts the purchase.
 */
package com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.SpecialButton;
import com.prirarix.languagefortune.core.books.MultiLoginActivity;
import com.prirarix.languagefortune.core.books.user.download.DownloadMediaFile;
import com.prirarix.languagefortune.core.commonLib.CancelOkDialogRunnable;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.ClearTextOnClick;
import com.prirarix.languagefortune.core.commonLib.ConfirmDialogRunnable;
import com.prirarix.languagefortune.core.commonLib.ConfirmOkDialogRunnable;
import com.prirarix.languagefortune.core.commonLib.CoUtil;
import com.prirarix.languagefortune.core.commonLib.EmptyCallback;
import com.prirarix.languagefortune.core.commonLib.InAppBilling;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.MessageDialogRunnable;
import com.prirarix.languagefortune.core.commonLib.MyJSON;
import com.prirarix.languagefortune.core.commonLib.OkListenerDialogRunnable;
import com.prirarix.languagefortune.core.commonLib.ProgressAnimationListener;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.commonLib.VisibilityAnimationListener;
import com.prirarix.languagefortune.core.commonLib.VisibilityTextWatcher;
import com.prirarix.languagefortune.core.enumGroup.ButtonType;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem;
import com.torrovio.ump.tube.MainTubeContainerActivity;
import com.torrovio.ump.tube.TubePlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.universalchardet.UniversalDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The project's static helpers: text, numbers and time; views and popups; preferences and JSON;
 * files; the server; the tube app's trial and billing.
 */
public class VideoDuration {

    /**
     * Length of the tube app's trial, counted from its first start.
     */
    public static final long TRIAL_MILLIS = 7L * 24 * 60 * 60 * 1000;

    // ---------------------------------------------------------------- text and numbers

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String removeNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * The number in str, or 0 when it is null, empty or not a number.
     */
    public static int nv(String str) {
        return getIntFromString(str, 0);
    }

    public static int getIntFromString(String str, int defaultValue) {
        // Any failure returns defaultValue, including a null str (trim throws) or text such as
        // "12a". Surrounding spaces are allowed, so " 42 " gives 42.
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double doubleValue(String str) {
        // Same fallbacks as getIntFromString, with 0 as the default: null or "abc" gives 0.0, and
        // " 2.5 " gives 2.5.
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Thousands separators, for example 1500 gives "1,500".
     */
    public static String numberComma(long number) {
        return String.format(Locale.US, "%,d", number);
    }

    public static Spanned htmlColor(String html) {
        // A null string renders as empty text instead of failing.
        return Html.fromHtml(removeNull(html));
    }

    public static boolean isEmailValid(String email) {
        // A null address counts as invalid rather than throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String createTempPassword() {
        // Eight characters are drawn with SecureRandom from this 56-character alphabet, which
        // leaves out the look-alikes I, O, l, o, 0 and 1.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    // ---------------------------------------------------------------- time, price, locale

    public static long getMllisecondsFromCurdatetime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeToDateTimePattern(String pattern) {
        // Locale.US keeps digits and month names the same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Milliseconds as seconds with one decimal, for example 15000 gives "15.0".
     */
    public static String displayTime(double milliseconds) {
        // Locale.US forces a dot as the decimal mark; 1234 gives "1.2".
        return String.format(Locale.US, "%.1f", milliseconds / 1000);
    }

    /**
     * Milliseconds as a clock time: "02:05" below one hour, "1:02:05" from one hour on.
     */
    public static String displayTime2(double milliseconds) {
        // Fractions of a second are dropped. For example, 3725999 ms is 3725 s, which is at least
        // 3600, so it prints "1:02:05"; 125000 ms prints "02:05".
        int seconds = (int) (milliseconds / 1000);
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as seconds rounded to two decimals, for example 3456 gives 3.46.
     */
    public static double displayTwoNumber(double milliseconds) {
        // Dividing by 10 and rounding gives whole hundredths of a second: 1004 becomes 100.4, then
        // 100, then 1.0.
        return Math.round(milliseconds / 10) / 100.0;
    }

    public static String getLocalePrice(int price, Locale locale) {
        // The integer price is formatted as the locale's currency, for example 1500 in Locale.US
        // gives "$1,500.00".
        return NumberFormat.getCurrencyInstance(locale).format(price);
    }

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    // ---------------------------------------------------------------- views and styles

    /**
     * Disabled views are dimmed to 30% but stay visible.
     */
    public static void setButtonEnabled(boolean enabled, View button) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0f : 0.3f);
        // Visibility is forced to VISIBLE, so a hidden view becomes shown whether it is enabled or
        // disabled.
        button.setVisibility(View.VISIBLE);
    }

    /**
     * NORMAL is the inactive look, ONGOING the active one, CLICKED the red one.
     */
    public static void changeButtonStyle(Context context, TextView button, ButtonType buttonType) {
        // A null buttonType throws NullPointerException in the switch. Any value other than NORMAL
        // and CLICKED, ONGOING included, gets the active look.
        switch (buttonType) {
            case NORMAL:
                button.setBackgroundResource(StaticMembers.inactiveBackground);
                button.setTextAppearance(context, StaticMembers.inactiveFontStyle);
                break;
            case CLICKED:
                button.setBackgroundResource(R.drawable.btn_backgroud_new_red);
                button.setTextAppearance(context, StaticMembers.inactiveFontStyle);
                break;
            default:
                button.setBackgroundResource(StaticMembers.activeBackground);
                button.setTextAppearance(context, StaticMembers.activeFontStyle);
                break;
        }
    }

    public static void changeButtonStyle(Context context, TextView button, ButtonType buttonType, int textSizeSp) {
        changeButtonStyle(context, button, buttonType);
        // Runs after the style change because setTextAppearance can replace the text size.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /**
     * Underlines the text of a segment button that has a caption; the mark survives style changes.
     */
    public static void setButtonHasCaption(Context context, SpecialButton button) {
        // Only the underline flag is added; the button's other paint flags stay as they are.
        button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void setStyle(Context context, TextView textView, int styleResId) {
        textView.setTextAppearance(context, styleResId);
    }

    public static void activateView(View view, boolean isActive) {
        view.setSelected(isActive);
        // Selection state and half opacity mark the view; its enabled state is left untouched.
        view.setAlpha(isActive ? 1.0f : 0.5f);
    }

    public static void setDividerColor(NumberPicker picker, int color) {
        try {
            // NumberPicker offers no public setter for its divider, so the private field is set by
            // reflection. If the field is absent or inaccessible, the stack trace is printed and
            // the picker keeps its divider.
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(color));
            // invalidate redraws the picker so the new divider shows at once.
            picker.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clear button shows only while the field has text, and empties the field.
     */
    public static void setTextRemover(EditText editText, ImageButton clearButton) {
        // The text watcher is added alongside any existing ones, while the click listener replaces
        // the button's previous one.
        editText.addTextChangedListener(new VisibilityTextWatcher(clearButton));
        clearButton.setOnClickListener(new ClearTextOnClick(editText));
    }

    public static Drawable resizeIcon(Context context, int drawableResId, int size) {
        // The drawable is scaled into a size-by-size bitmap regardless of its aspect ratio. For
        // example, a 96×48 icon with size 48 is squeezed to 48×48.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Animation animAlpha(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
    }

    /**
     * Shows the Up button unless isHideHome; a null title keeps the current one.
     */
    public static void setActionBar(AppCompatActivity activity, boolean isHideHome, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        // An activity without an action bar leaves nothing to set.
        if (actionBar == null) return;
        actionBar.setDisplayHomeAsUpEnabled(!isHideHome);
        if (title != null) actionBar.setTitle(title);
    }

    /**
     * Fades the progress view in and the content out (show), or the reverse.
     */
    public static void showProgress(Context context, boolean show, ProgressBar progressBar, View content) {
        // Both views animate at the same time over the platform's short animation duration.
        int duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        content.animate().setDuration(duration).alpha(show ? 0 : 1).setListener(new VisibilityAnimationListener(content, show));
        progressBar.animate().setDuration(duration).alpha(show ? 1 : 0).setListener(new ProgressAnimationListener(progressBar, show));
    }

    // ---------------------------------------------------------------- popups (posted to the UI thread)

    public static void showCommonPopup(Activity activity, String title, String msg, boolean isCancelable) {
        showCommonPopup(activity, title, msg, isCancelable, null);
    }

    public static void showCommonPopup(Activity activity, String title, String msg, boolean isCancelable, View.OnClickListener onClickListener) {
        // runOnUiThread lets these popups be requested from a background thread; on the UI thread
        // the runnable runs at once.
        activity.runOnUiThread(new OkListenerDialogRunnable(activity, onClickListener, title, msg, isCancelable));
    }

    /**
     * Cancel only closes; OK runs the listener, then closes. labels, if given, are the Cancel and
     * OK texts.
     */
    public static void showCommonPopup2(Activity activity, String title, String msg, boolean isCancelable,
                                        View.OnClickListener onClickListener, String... labels) {
        activity.runOnUiThread(CoUtil.showCommonPopup2(activity, title, msg, isCancelable, null, onClickListener, labels));
    }

    public static void showCommonPopupNoTitle(Activity activity, String msg, boolean isCancelable, View.OnClickListener onClickListener) {
        activity.runOnUiThread(new MessageDialogRunnable(activity, onClickListener, msg, isCancelable));
    }

    public static void showCommonPopup2NoTitle(Activity activity, String msg, boolean isCancelable, View.OnClickListener onClickListener) {
        activity.runOnUiThread(new CancelOkDialogRunnable(activity, onClickListener, msg, isCancelable));
    }

    public static void showConfirm(Activity activity, String title, String msg, boolean isCancelable) {
        activity.runOnUiThread(new ConfirmDialogRunnable(activity, title, msg, isCancelable));
    }

    /**
     * The network error notice; with a listener its button runs it, otherwise the button only
     * closes. isSetDefaultButton also lets Back close it.
     */
    public static void showNetworkEorr_confirm(Activity activity, boolean isSetDefaultButton, View.OnClickListener onClickListener) {
        // The title and message are read from the activity's resources before the dialog is
        // posted.
        String title = activity.getString(R.string.popup_title_network_error);
        String msg = activity.getString(R.string.popup_msg_network_error);
        activity.runOnUiThread(onClickListener == null
                ? new ConfirmOkDialogRunnable(activity, title, msg, isSetDefaultButton)
                : new OkListenerDialogRunnable(activity, onClickListener, title, msg, isSetDefaultButton));
    }

    // ---------------------------------------------------------------- preferences and JSON

    public static String loadStrValue(SharedPreferences pref, String key) throws JSONException {
        // Returns null when nothing is stored under key.
        return pref.getString(key, null);
    }

    public static void saveStrValue(SharedPreferences pref, String key, String value) {
        // apply writes to disk in the background, but later reads through the same preferences see
        // the new value at once.
        pref.edit().putString(key, value).apply();
    }

    public static void remove(SharedPreferences pref, String key) {
        pref.edit().remove(key).apply();
    }

    /**
     * An empty object when nothing is saved under key yet (first run).
     */
    public static JSONObject loadJSONObject(SharedPreferences pref, String key) throws JSONException {
        // A stored value that is not valid JSON throws JSONException to the caller.
        return new JSONObject(pref.getString(key, "{}"));
    }

    public static void saveJSONObject(SharedPreferences pref, String key, JSONObject jsonObject) {
        // Stored as text, so loadJSONObject can parse it back.
        pref.edit().putString(key, jsonObject.toString()).apply();
    }

    // ---------------------------------------------------------------- files and images

    public static String getFileName(String path) {
        // Only the last path segment is returned: "/a/b/c.srt" gives "c.srt".
        return new File(path).getName();
    }

    /**
     * The text after the last dot, without the dot.
     */
    public static String getExtensionFromFileName(String fileName) {
        // With no dot, lastIndexOf returns -1 and the whole name comes back, so "README" gives
        // "README"; "a.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    public static String getFileFullPathExceptExtension(String path) {
        // A dot counts only if it lies after the last separator, so "/dir.v2/file" stays whole
        // while "/dir/file.mp3" gives "/dir/file".
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
    }

    /**
     * Bytes as "12.3 KB" below one megabyte, else as "4.5 MB".
     */
    public static String getFileSizeKB_MB(double bytes) {
        // Below 1,048,576 bytes the size is shown in KB: 12595 gives "12.3 KB", and 4718592 gives
        // "4.5 MB".
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024 * 1024));
    }

    public static void copyFile(File source, File target) throws IOException {
        // Both streams are closed on exit, even on failure, and an existing target is overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public static String readStringFromFile(String path) {
        // Any read error, including a missing file, gives null.
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The charset name of a subtitle file; "UTF-8" when nothing else is detected.
     */
    public static String readEncoding(File file) {
        try {
            String charset = UniversalDetector.detectCharset(file);
            if (charset != null) return charset;
        } catch (IOException e) {
            // Detection errors are printed, not thrown, and the method falls through to the
            // default.
            e.printStackTrace();
        }
        return "UTF-8";
    }

    public static String readAsset(Context context, String name, String defaultValue) {
        // A missing asset returns defaultValue instead of throwing.
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        } catch (IOException e) {
            return defaultValue;
        }
    }

    /**
     * Reads to the end of the stream into memory and decodes it all as UTF-8, whatever the source
     * encoding. The stream is not closed here; callers close it.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return out.toString("UTF-8");
    }

    public static boolean loadPicfileToImageView(String path, ImageView imageView) {
        // A missing file or one that cannot be decoded returns false and leaves the view
        // unchanged.
        Bitmap bitmap = new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) return false;
        imageView.setImageBitmap(bitmap);
        return true;
    }

    public static void saveAsBitmap(String path, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect. Write errors are printed, not
            // thrown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the shown cover as <provider_id>.<content_id>.cover.png in the running app's folder (Books or Publisher).
     */
    public static void saveImageViewToPic(ImageView imageView, int provider_id, int content_id) {
        // For example, provider 3 and content 17 give "3.17.cover.png".
        saveImageViewToPic(imageView, new File(StaticMembers.currentApp == CurrentApp.Publisher ? CheckFolder.Publisher : CheckFolder.Books, provider_id + "." + content_id + ".cover.png"));
    }

    public static void saveImageViewToPic(ImageView imageView, File file) {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable == null) return;
        // Drawables without an intrinsic size report -1, so max(1, …) keeps the bitmap at least
        // 1×1. The image is saved at its own pixel size, not at the view's size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        saveAsBitmap(file.getPath(), bitmap);
    }

    /**
     * The album art embedded in the audio file, or the music placeholder.
     */
    public static void setAlbumFromAudioFile(Context context, String path, ImageView imageView) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] picture = null;
        try {
            retriever.setDataSource(path);
            picture = retriever.getEmbeddedPicture();
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A file without embedded art and a file that cannot be read both get the placeholder.
        if (picture != null) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        } else {
            imageView.setImageResource(R.drawable.music_icon_black2);
        }
    }

    // ---------------------------------------------------------------- server

    /**
     * Plain-text bodies (Call<String>) are read by the scalars converter, the others by Gson.
     */
    public static <T> T createService(Class<T> service) {
        // A new Retrofit instance is built on every call, and Retrofit requires the base URL to
        // end with "/". Converter order matters: scalars is asked first and handles only String
        // and primitive bodies, so every other type falls through to Gson.
        return new Retrofit.Builder()
                .baseUrl(StaticMembers.serverBaseUrl)
                // replies on the main thread, as Retrofit does by itself only when it sees Dalvik
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * No certificate ships with the app, so this is the platform's factory.
     */
    public static SSLSocketFactory getPinnedCertSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /**
     * Logs the action on the current content item; the answer is not awaited.
     */
    public static void write_log_to_server(int action_id) {
        ContentItem item = StaticMembers.contentItem;
        // Without a current content item, nothing is sent.
        if (item == null) return;
        createService(RemoteService.class)
                .write_log_to_server(item.provider_id, item.content_id, StaticMembers.user_id, action_id)
                .enqueue(new EmptyCallback());
    }

    public static void login(Activity activity, int requestCode) {
        // The result arrives in the caller's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, MultiLoginActivity.class), requestCode);
    }

    /**
     * With a preview (cnt_prev > 0) the preview comes first and the core file follows
     * (AfterMediaFileDownloaded_Handler 4, then 5); otherwise the core file alone (1).
     */
    public static void checkContentFileForDownload(int cnt_prev, int provider_id, int content_id, Context context, Handler handler) {
        // A cnt_prev of 0 or less fetches the core file alone.
        if (cnt_prev > 0) {
            new DownloadMediaFile(provider_id, content_id, 0, 4, context, handler).run();
        } else {
            new DownloadMediaFile(provider_id, content_id, 1, 1, context, handler).run();
        }
    }

    // ---------------------------------------------------------------- tube

    /**
     * How many videos a non-premium user has opened (tube_config "info", kept by TubeMediaPlayer).
     */
    public static int getVideCountFromExternalFile(Context context) {
        JSONObject config = MyJSON.getJSONOject(context, CheckFolder.torrovio_home_tube + File.separator + "tube_config");
        // A missing or unreadable config counts as 0 opened videos.
        return config == null ? 0 : config.optInt("info", 0);
    }

    /**
     * How many videos were watched (keys of youTubeVideoIdsList.json, kept by TubeMediaPlayer).
     */
    public static int getYouTubeVideoListCountFromJson(Context context) {
        JSONObject list = MyJSON.getJSONOject(context, CheckFolder.Tube + File.separator + "youTubeVideoIdsList.json");
        // A missing file counts as 0 watched videos.
        return list == null ? 0 : list.length();
    }

    public static void loadUmpTubePlayer(Context context, String videoId, String mediaFileFullPath, boolean isVideoFromShareLink) {
        Intent intent = new Intent(context, TubePlayerActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("MediaFilefullPathFromYoutube", mediaFileFullPath);
        intent.putExtra("isVideoFromShareLink", isVideoFromShareLink);
        context.startActivity(intent);
    }

    /**
     * The video as kept in CheckFolder.Tube/<videoId>/videoInfo.json; null if there is none.
     */
    public static YouTubeVideo getYouTubeVideoFromJson(String videoId) {
        // Returns null when the file is missing or cannot be read as JSON.
        JSONObject info = MyJSON.getJSONOject(null, CheckFolder.Tube + File.separator + videoId + File.separator + "videoInfo.json");
        if (info == null) return null;
        YouTubeVideo video = new YouTubeVideo();
        video.id = info.optString("videoId", videoId);
        video.title = info.optString("videoTitle", null);
        video.channel.id = info.optString("videoChannelId", null);
        // The channel title falls back to the videoAuthor key when videoChannelName is absent.
        video.channel.title = info.optString("videoChannelName", info.optString("videoAuthor", null));
        // Missing numeric keys give 0 for the length and -1 for the thumbs-up percentage.
        video.duration = info.optLong("videoLength", 0);
        video.thumbnailUrl = info.optString("videoThumnailUrl", null);
        video.thumbnailMaxResUrl = info.optString("videoThumbnailMaxResUrl", null);
        video.publishDate = info.optString("videoPublishDate", null);
        video.viewsCount = info.optString("videoViewCount", null);
        video.thumbsUpPercentage = info.optInt("videoThumbsUpPercentageStr", -1);
        video.description = info.optString("videoDescription", null);
        return video;
    }

    public static void d(Object caller, String format, Object... args) {
        // The format uses the default locale, and args that do not fit the format throw an
        // IllegalFormatException.
        Log.d(caller.getClass().getSimpleName(), String.format(format, args));
    }

    /**
     * The tube app's trial: it runs TRIAL_MILLIS from the first start, which the first call stores
     * and nothing resets. A purchase recorded in tube_config (MainTubeContainerActivity.savePurchase)
     * returns false. Within the trial the time left is shown and false is returned; after it, or
     * when the stored start cannot be read or lies in the future, a notice with a purchase button
     * stays up and true is returned; a purchase that the billing client reports from there is
     * recorded and the activity is created again, now past the check.
     */
    public static boolean isCheckExpired(final Activity activity) {
        JSONObject config = MyJSON.getJSONOject(activity, CheckFolder.torrovio_home_tube + File.separator + "tube_config");
        if (config != null && config.has("version")) return false;
        SharedPreferences pref = activity.getSharedPreferences("trial", Context.MODE_PRIVATE);
        // One timestamp is used for storing, comparing and computing the remaining time, so all
        // three agree.
        long now = System.currentTimeMillis();
        long firstStart;
        try {
            if (!pref.contains("first_start_time")) {
                // commit writes synchronously, so the start time is saved before the check
                // continues; later calls find the key and keep the first value.
                pref.edit().putLong("first_start_time", now).commit();
            }
            firstStart = pref.getLong("first_start_time", now);
        } catch (ClassCastException e) {
            // A value of another type under the key is treated as an unreadable start.
            // Long.MAX_VALUE lies in the future, so the error notice is shown.
            firstStart = Long.MAX_VALUE;
        }
        long remain = firstStart + TRIAL_MILLIS - now;
        // Example: with 3 hours left, hours = 3 and the hours text shows 3; with 90 minutes left,
        // hours = 1 and the one-hour text is used; with 59 minutes left, hours = 0 and the
        // under-one-hour text is used.
        if (firstStart <= now && remain > 0) {
            long hours = remain / (60 * 60 * 1000);
            String time = hours > 1 ? activity.getString(R.string.notice_trial_hours_remain, hours)
                    : activity.getString(hours == 1 ? R.string.notice_trial_one_hour_remain : R.string.notice_trial_less_than_one_hour_remain);
            StaticMembers.showToastCenter(activity, activity.getString(R.string.notice_trial_version) + "\n"
                    + activity.getString(R.string.notice_trial_remain_time) + " " + time, Toast.LENGTH_LONG);
            return false;
        }
        // A start in the future selects the error message, otherwise the expired message; both are
        // followed by the purchase prompt.
        MakeDialog mdPopup = new MakeDialog(activity, R.layout.app_common_popup);
        ((TextView) mdPopup.findViewById(R.id.txtTitle)).setText(R.string.notice_trial_title);
        ((TextView) mdPopup.findViewById(R.id.txtMsg)).setText(activity.getString(firstStart > now
                ? R.string.notice_trial_error : R.string.notice_trial_expired) + "\n" + activity.getString(R.string.notice_trial_purchase));
        Button btnPurchase = mdPopup.findViewById(R.id.btnPopupOk);
        btnPurchase.setText(R.string.notice_trial_purchase_button);
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is set on the InAppBilling instance before the offer is shown. When
                // it runs, savePurchase records the purchase, the notice closes, and recreate runs
                // onCreate again, where this check now returns false.
                InAppBilling.getInstance(activity).agentInterface = new InterfaceCollection.AgentInterface() {
                    @Override
                    public <T, V> void doAnything(T first, V second) {
                        MainTubeContainerActivity.savePurchase(activity);
                        mdPopup.setDismiss();
                        activity.recreate();
                    }
                };
                // "premium_upgrade" is the product id bought from the offer.
                callBillingPopup(activity, "premium_upgrade");
            }
        });
        // The dialog is shown directly, not posted, so this method must be called on the UI
        // thread.
        mdPopup.showDialog();
        return true;
    }

    /**
     * The premium offer; OK starts the purchase of productId.
     */
    public static void callBillingPopup(final Context context, final String productId) {
        // The context must be an Activity, since it is cast both for the popup and for billing.
        showCommonPopup2((Activity) context, context.getString(R.string.billing_title), context.getString(R.string.billing_msg), true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InAppBilling.getInstance((Activity) context).puchaseItem(productId);
                    }
                });
    }
}
