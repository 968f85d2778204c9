/*
 * Wraps an OkHttp request body so each chunk written to the network is counted and shown on the
 * main thread as a progress percentage and a byte label. writeTo routes the delegate's output
 * through a CountingSink, which posts a ProgressUpdater to the main looper after each chunk.
 * progressBarUpload and lblDisplaySize must be set before the body is written, because the updater
 * uses them directly.
 */
package com.prirarix.languagefortune.core.books.provider.uploadMediaFile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody 
{
    public RequestBody delegate;
    public CountingSink countingSink;
    
    public TextView lblDisplaySize;
    public ProgressBar progressBarUpload;
    
    // 업로드할 파일의 전체 크기에서 현재 업로드할 파일의 순서번호
    public int orderNum = -1;
   
    // 업로드 대상 파일들의 총 갯수
    public int totalCount = -1;

    public CountingRequestBody(RequestBody delegate) 
    {
        this.delegate = delegate;
    }

    @Override
    public long contentLength() 
    {
        try 
        {
            return delegate.contentLength();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        // Reached only when the delegate throws IOException.
        return -1;
    }
    @Override
    public MediaType contentType() 
    {
        return delegate.contentType();
    }
    @Override
    public void writeTo(BufferedSink sink) throws IOException 
    {
        // A new sink per write restarts the count at zero if the body is written again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through CountingSink before returning, so the
        // final post reaches the total.
        bufferedSink.flush();
    }

    public final class CountingSink extends ForwardingSink 
    {
        public long bytesWritten = 0;
        public Handler handler = new Handler(Looper.getMainLooper());

        public CountingSink(Sink delegate)
        {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException 
        {
            super.write(source, byteCount);
            
            bytesWritten += byteCount;
            
            handler.post(new ProgressUpdater(bytesWritten,contentLength()));
        }
    }

    public class ProgressUpdater implements Runnable 
    {
        public long mUploaded;
        public long mTotal;
        
        public ProgressUpdater(long uploaded, long total) 
        {
        	mUploaded = uploaded;
        	mTotal = total;
        }

        @Override
        public void run() 
        {
            // Multiplying before dividing keeps precision in long arithmetic: 512000 of 2048000
            // bytes gives 25, not 0.
            progressBarUpload.setProgress((int)(100 * mUploaded / mTotal));
            
            String strCount = "";
            if(orderNum > -1)
            {
            	// With orderNum 2 and totalCount 5, the label reads "512000/2048000 Bytes ( 2/5
            	// )".
            	strCount = " ( " + orderNum + "/" + totalCount + " )";
            }
            lblDisplaySize.setText(mUploaded + "/" + mTotal + " Bytes" + strCount);
        }
    }
}
