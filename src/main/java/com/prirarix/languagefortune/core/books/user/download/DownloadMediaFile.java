/*
 * Downloads one file from the server with a form POST, shows a progress dialog while it streams,
 * saves the body in a folder named after the provider and content ids, and passes the saved path
 * to the caller's Handler. Each constructor picks the endpoint, form fields, file name and message
 * code. run() builds the request and an OkHttp client whose network interceptor wraps each
 * response body in ProgressResponseBody, whose source reports byte counts to a ProgressListener
 * that posts ProgressUpdater runnables to the main-thread handler. The dialog fields are shared
 * between run() and the OkHttp callbacks, and isSourceUrl and onNetworkErr_caller must be set
 * before run().
 */
package com.prirarix.languagefortune.core.books.user.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.InterfaceCollection;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.DelegatingHostnameVerifier;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadMediaFile {

    /**
     * Endpoint set by the constructor: the media-file endpoint or the content endpoint.
     */
    public String url;
    // 변수들을 form데이터 로 가져간다
    public FormBody.Builder formBuilder;

    public Context context;

    /**
     * Built from formBuilder only when run() starts.
     */
    public RequestBody requestBody;

    /**
     * Bound to the main looper, so progress, toast and popup work posted from OkHttp's worker
     * thread touches views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProgressBar progressBarDownload;
    public TextView lblDisplaySize; // 진행상환표시 '12342/50000'
    /**
     * Progress dialog created in run(). The progress listener's done branch, onFailure and
     * onResponse each dismiss it and set it to null, so whichever path runs later skips the
     * dismiss.
     */
    public MakeDialog mdDownload;

    /**
     * Receives a single Message on success, with what set to msgWhat and a Bundle holding
     * downFileFullPath, provider_id and content_id.
     */
    public Handler afterMediaFileDownloaded_handler;
    // 미디어파일 다운로드가 완료된 후 호출된 Caller 의 정보
    public int provider_id, content_id;
    public String media_file_name; // 확장자를 허용한 파일명

    /**
     * The media-file constructor always sets 2 and the content constructor passes its argument
     * through. Only 0, 5 and 2 get a not-found popup on an unsuccessful response.
     */
    public int msgWhat = -1;
    // 0:미리보기 다운로드, 5:core 다운로드, 2:미디어 파일 다운로드

    public boolean isSourceUrl = false; // db에서 선택한 video 의 source_url을 사용할지의 여부
    /**
     * Called with two nulls when the request fails or the file cannot be written. If it is left
     * null, a failure only closes the dialog.
     */
    public InterfaceCollection.AgentInterface onNetworkErr_caller;


    // 미디어파일 다운로드 시에 사용
    public DownloadMediaFile(int provider_id, int content_id, String media_file_name, Context context, Handler afterMediaFileDownloaded_handler) {
        // user_id is read from StaticMembers when the object is constructed, not when run() is
        // called.
        this.url = StaticMembers.serverBaseUrl + "content/download_media_file";

        this.formBuilder = new FormBody.Builder();
        this.formBuilder.add("provider_id", String.valueOf(provider_id));
        this.formBuilder.add("content_id", String.valueOf(content_id));
        this.formBuilder.add("media_file_name", media_file_name);
        this.formBuilder.add("user_id", String.valueOf(StaticMembers.user_id));

        this.provider_id = provider_id;
        this.content_id = content_id;
        this.media_file_name = media_file_name;
        this.msgWhat = 2;

        this.context = context;
        this.afterMediaFileDownloaded_handler = afterMediaFileDownloaded_handler;
    }
    // 콘텐츠 파일(prev/core) 다운로드 시에 사용
    public DownloadMediaFile(int provider_id, int content_id, int kind, int msgWhat, Context context, Handler afterMediaFileDownloaded_handler) {
        this.url = StaticMembers.serverBaseUrl + "content/download_content";

        this.formBuilder = new FormBody.Builder();
        this.formBuilder.add("provider_id", String.valueOf(provider_id));
        this.formBuilder.add("content_id", String.valueOf(content_id));
        this.formBuilder.add("kind", String.valueOf(kind));
        this.formBuilder.add("user_id", String.valueOf(StaticMembers.user_id));

        this.provider_id = provider_id;
        this.content_id = content_id;
        // Follows the same kind rule as getDownloadFileFullPath, so the saved content file lands
        // exactly at the path that method builds. For example, kind 0 gives ContentPrev.
        this.media_file_name = (kind == 0 ? "ContentPrev" : "ContentCore");
        this.msgWhat = msgWhat;

        this.context = context;
        this.afterMediaFileDownloaded_handler = afterMediaFileDownloaded_handler;
    }

    /**
     * Rebuilds the path that onResponse writes for content downloads. Provider 3, content 17, kind
     * 1 gives CheckFolder.MediaFiles, then 3.17, then ContentCore. Any kind other than 0 maps to
     * ContentCore.
     */
    public static String getDownloadFileFullPath(int kind, int provider_id, int content_id){
        // 이 콘텐츠(contents) 화일(core,prev)의 path를 구성해주는 명령
        // kind 가 0이면 prev 1이면 core
        String fileFolder1 = String.valueOf(provider_id) + "." + String.valueOf(content_id);
        String fileFolder2 = CheckFolder.MediaFiles + File.separator + fileFolder1;
        String contentFolder = kind == 0 ? "ContentPrev" : "ContentCore";
        fileFolder2 =  fileFolder2 + File.separator + contentFolder;
        return fileFolder2;
    }

    /**
     * Starts the download and returns at once; the result arrives later through
     * afterMediaFileDownloaded_handler or onNetworkErr_caller. context must be an Activity,
     * because it is cast when the dialog is created.
     */
    public void run() {

        // Built here rather than in the constructor, so fields added to the public formBuilder
        // before run() are still sent.
        this.requestBody = this.formBuilder.build();

        // 리퀘스트 객체 생성
        Request.Builder builder = new Request.Builder();
        builder.url(this.url);
        builder.post(this.requestBody);
        Request request = builder.build();

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                String.format("%d%% done\n", (100 * bytesRead) / contentLength);
                // done becomes true only when the source reaches end of stream. That happens
                // inside writeAll in onResponse, so the dialog can close before the file is closed
                // and the caller is messaged.
                if (done) {
                    // 다운로드 완료 되고 프로그래스바 닫히게 한다
                    if (mdDownload != null){
                        mdDownload.setDismiss();
                        mdDownload = null;
                    }
                    // 완료 알림 (on the UI thread; this runs on OkHttp's thread)
                    if ( msgWhat == 2 )
                        handler.post(() -> StaticMembers.showToastCenter2(context, context.getString(R.string.msg_media_file_down_success ), Toast.LENGTH_SHORT));
                } else {
                    // Each read posts its own snapshot of the counts, so the last runnable to run
                    // shows the latest values.
                    handler.post(new ProgressUpdater(bytesRead, contentLength));
                }
            }
        };
        // the two-argument form: OkHttp can't read the trust manager out of a factory on JDK 9+
        X509TrustManager trustManager;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(VideoDuration.getPinnedCertSslSocketFactory(), trustManager)
                .hostnameVerifier(new DelegatingHostnameVerifier())


                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        // Only the body is replaced; status and headers are kept, so
                        // response.isSuccessful() in onResponse still sees the server's code.
                        return originalResponse.newBuilder()
                                .body(new DownloadMediaFile.ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                }).build();


        this.mdDownload = new MakeDialog((Activity) context, R.layout.activity_dialog_upload_media_file);

        TextView mediaFileName = (TextView) this.mdDownload.findViewById(R.id.lblMediaFileName);

        TextView lblMessage = (TextView) this.mdDownload.findViewById(R.id.lblMsg1);

        // Media downloads show the file name unless isSourceUrl is set. Content downloads never
        // show it.
        if ( this.msgWhat == 2 ) {
            if (!this.isSourceUrl) {
                mediaFileName.setText(this.media_file_name);
                lblMessage.setText(this.context.getString(R.string.downloading_media_file));
            }
            else {
                mediaFileName.setVisibility(View.GONE);
                lblMessage.setText(this.context.getString(R.string.streaming_converting_file));
            }
        }
        else {
            mediaFileName.setVisibility(View.GONE);
            lblMessage.setText(this.context.getString(R.string.downloading_content_file));
        }
        this.lblDisplaySize = (TextView) this.mdDownload.findViewById(R.id.lblDisplaySize);
        if ( this.isSourceUrl )
            this.lblDisplaySize.setVisibility(View.GONE);

        this.progressBarDownload = (ProgressBar) this.mdDownload.findViewById(R.id.progressBarUpload);
        this.mdDownload.showDialog();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 서버 접속이 안돼 다운로드프로그래스바가 종료되게 한다
                if (mdDownload != null){
                    mdDownload.setDismiss();
                    mdDownload = null;
                }

                // 모든 화면 프로그래스바 종료 및 인터넷 접속불량 알림
                if (onNetworkErr_caller != null)
                    onNetworkErr_caller.doAnything(null, null);

            }
            @Override
        public void onResponse(Call call, Response response) throws IOException {
            // A non-2xx status is reported as the file missing on the server. The popup is posted
            // to the main handler because this callback runs on OkHttp's thread, and no Message
            // reaches the caller.
            if (!response.isSuccessful()) {
                String msg = null;
                if ( msgWhat == 0 )
                    msg = "미리보기 파일이 서버에 존재하지 않습니다.";
                else if ( msgWhat == 5)
                    msg = "Core 파일이 서버에 존재하지 않습니다.";
                else if ( msgWhat == 2 )
                    msg =  "미디어 파일이 서버에 존재하지 않습니다.";

                final String popupMsg = msg;
                if ( msg != null )
                    handler.post(() -> VideoDuration.showCommonPopup((Activity)context, "에러 메시지", popupMsg, true));

                // 팝업 닫기
                if (mdDownload != null){
                    mdDownload.setDismiss();
                    mdDownload = null;
                }

                return;
            }
            // Same folder as getDownloadFileFullPath, minus the last segment. It is created the
            // first time this content is downloaded.
            String fileFolder1 = String.valueOf(provider_id) + "." + String.valueOf(content_id);
            String fileFolder2 = CheckFolder.MediaFiles + File.separator + fileFolder1;
            File f = null;
            f = new File( fileFolder2 );
            if ( f.exists() != true )
                // 폴더가 없으면 생성함.
                f.mkdirs();
            // 앞에서 계산해서 가져온 Path에 파일명을 덧붙임으로써 최정적으로 위치 Path 
            String downFileFullPath = fileFolder2 + File.separator + media_file_name;
            // An existing file at this path is overwritten.
            File destinationFile = new File(downFileFullPath);
            Source source = response.body().source();
            BufferedSink sink = null;
            try {
                sink = Okio.buffer(Okio.sink(destinationFile));
                // Pulls the whole body through ProgressResponseBody, which drives every progress
                // update and the final done call.
                sink.writeAll(source);
                sink.close();
            } catch (IOException e) {
                // On a write error the partial file is deleted, so the caller never receives the
                // path of a truncated file. The error is then handled by onFailure.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException ignored) {
                    }
                }
                response.close();
                destinationFile.delete();
                // ends as a failed connection does: the dialog closes and the caller is told
                onFailure(call, e);
                return;
            }

            Log.d("tag::DownloadMediaFile.run()", "downFileFullPath : " + downFileFullPath);

            // 미디어파일 다운로드가 완료된 후 호출된 Caller 에게 파일의 최종 Path 를 보내줘야 한다
            Bundle data = new Bundle();
            data.putString("downFileFullPath", downFileFullPath);
            data.putInt("provider_id", provider_id);
            data.putInt("content_id", content_id);
            // The message is sent only after the file has been fully written and closed.
            Message msg = afterMediaFileDownloaded_handler.obtainMessage();
            msg.setData(data);
            msg.what = msgWhat; // msgWhat를 보내줘서 미리보기 파일을 보냈는지 중요도 높은 content를 보냈는지를 판별할수있도록한다
            afterMediaFileDownloaded_handler.sendMessage(msg);

            // 팝업 닫기
            if (mdDownload != null){
                mdDownload.setDismiss();
                mdDownload = null;
            }
         }

        });
    }

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Delegating body that keeps the original content type and length but swaps in a byte-counting
     * source.
     */
    public static class ProgressResponseBody extends ResponseBody {

        public final ResponseBody responseBody;
        public final DownloadMediaFile.ProgressListener progressListener;
        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, DownloadMediaFile.ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one counter instead of
            // restarting at zero.
            if (bufferedSource == null) {
                // 읽은 바이트 수를 progressListener 에 알려주는 Source 로 감싼다
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // A read that returns -1 marks end of stream: it adds nothing to the total
                        // and sets done. For example, a 1000-byte body read as 600 then 400
                        // reports (600, 1000, false), (1000, 1000, false), then (1000, 1000,
                        // true).
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }

    // 프로그래스바 갱신용 Runnable
    public class ProgressUpdater implements Runnable {
        public long mDownloaded;
        public long mTotal;

        public ProgressUpdater(long downloaded, long total) {
            this.mDownloaded = downloaded;
            this.mTotal = total;
        }

        @Override
        public void run() {
            // Runs on the main thread through handler. The percent uses integer math, so 600 of
            // 1000 bytes sets the bar to 60 and the label to 600/1000 Bytes.
            progressBarDownload.setProgress((int)(mDownloaded * 100 / mTotal));
            lblDisplaySize.setText(mDownloaded + "/" + mTotal + " Bytes");
        }
    }

}
