/*
 * Downloads a URL with the shared downloadClient and streams the response body into a file,
 * reporting progress to an rx Subscriber the same way DataUrlSaver does. The subscriber gets 0
 * first, then percentages while copying, then onCompleted, or onError on a failed status or any
 * IOException. execute() is OkHttp's synchronous call, so the whole download blocks the calling
 * thread.
 */
package com.torravel.foreign.system.view.widget.gallery;

import com.torravel.foreign.domain.api.FitbitClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;

public class HttpImageDownloader {
    public void download(Subscriber<? super Integer> subscriber, String sourceUrl, String destFilePath) {
        Response response = null;
        InputStream source = null;
        FileOutputStream dest = null;
        
        try {
            response = FitbitClient.getInstance().downloadClient
                    .newCall(new Request.Builder().url(sourceUrl).build())
                    .execute();
            // When isSuccessful() is false, no file is created and an error is signalled instead.
            if (response.isSuccessful()) {
                source = response.body().byteStream();
                // contentLength() is -1 when the server sends no length. The guard in the loop
                // then skips percentages, so the caller sees only 0 and completion.
                long contentSize = response.body().contentLength();

                dest = new FileOutputStream(destFilePath);
                byte[] buffer = new byte[1024 * 2];
                int readBytes = 0;
                long received = 0;

                subscriber.onNext(0);

                while ((readBytes = source.read(buffer)) != -1) {
                    received += readBytes;
                    // contentSize comes from body().contentLength(); with 1024 of 4096 bytes received
                    // this reports 25. The long arithmetic keeps 100 * received from overflowing.
                    if (contentSize > 0) {
                        subscriber.onNext((int)(100 * received / contentSize));
                    }
                    dest.write(buffer, 0, readBytes);
                }
                dest.flush();
                dest.close();
                source.close();
            } else {
                // A non-2xx status becomes an IOException, so it reaches onError through the same
                // catch, with a message such as "HTTP 404".
                throw new IOException("HTTP " + response.code());
            }
        } catch (IOException e) {
            subscriber.onError(e);
            // Returning here keeps onCompleted from following onError.
            return;
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                }
            }
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException e) {
                }
            }
            // Whenever a response was received, its body is closed here, even for a failed status,
            // which releases the connection.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        subscriber.onCompleted();
    }
}
