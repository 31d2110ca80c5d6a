/*
 * Wraps a request body so each write into the network sink is counted. After about every percent
 * of the length, and at the last byte, it posts onLoading with the total and the bytes written
 * through OkHttpUtils' delivery. Content type and length come from the wrapped body, so the
 * request headers stay the same.
 */
package com.jaltalor.common.http.request;

import com.jaltalor.common.http.OkHttpUtils;
import com.jaltalor.common.http.callback.HttpRequestCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body that reports how much of the wrapped body was written, through
 * HttpRequestCallback.onLoading on the main thread.
 */
class CountingRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final HttpRequestCallback callback;
    private final int id;

    CountingRequestBody(RequestBody delegate, HttpRequestCallback callback, int id) {
        this.delegate = delegate;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The counting sink sits under a fresh buffer, so it counts bytes as that buffer passes
        // them on, in segments rather than per write of the delegate.
        BufferedSink counting = Okio.buffer(new CountingSink(sink, total));
        delegate.writeTo(counting);
        // Without this flush, bytes still held in the wrapping buffer would neither reach the sink
        // nor be counted.
        counting.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private final long total;
        private final long step;
        private long written;
        private long lastPosted;

        CountingSink(Sink delegate, long total) {
            super(delegate);
            this.total = total;
            // About one report per percent (per 64 KB when the length is unknown).
            this.step = total > 0 ? Math.max(total / 100, 8192) : 65536;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            // Waits until a full step has passed since the last post, or until written equals
            // total. With total 500,000, total/100 is 5,000, so the 8192 floor applies. With an
            // unknown length of -1, written never equals total, so reports come only every 64 KB.
            if (written - lastPosted < step && written != total) {
                return;
            }
            lastPosted = written;
            // Copied into a final local because written keeps changing after the task is posted.
            final long current = written;
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onLoading(total, current, id);
                }
            });
        }
    }
}
