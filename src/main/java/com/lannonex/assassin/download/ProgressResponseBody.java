/*
 * Wraps a response body so every read reports a running downloaded count, shifted by the bytes
 * already stored locally; content length and type are passed straight through from the original
 * body.
 */
package com.lannonex.assassin.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 带有进度展示的
 *
 */
public class ProgressResponseBody extends ResponseBody{

    private Response response;
    private ProgressListener listener;
    private long startOffset = 0;



    public ProgressResponseBody(Response response, ProgressListener progressListener, long startOffset){
        this.response = response;
        this.listener = progressListener;
        this.startOffset = startOffset;
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public BufferedSource source() {
        // Each call to source makes a new forwarding source whose count starts again at 0.
        return Okio.buffer(new ForwardingSource(response.body().source()) {
            private long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesReded = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing, so the listener gets one last call
                // with the final total; e.g. start 1000 and 2048 bytes read reports 3048.
                bytesRead += bytesReded == -1 ? 0 : bytesReded;
                if (listener != null){
                    listener.onProgress( bytesRead + startOffset);
                }
                return bytesReded;
            }
        });
    }


    public interface ProgressListener{
        void onProgress(long downloaded);
    }


}
