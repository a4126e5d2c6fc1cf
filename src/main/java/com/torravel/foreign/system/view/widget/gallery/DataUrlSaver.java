/*
 * Writes the image bytes carried by a base64 data URL to a file and reports progress to an rx
 * Subscriber. It sends onNext(0) first, then a percentage after each copied chunk, and ends with
 * onCompleted, or with onError when the marker is missing or an IOException occurs.
 */
package com.torravel.foreign.system.view.widget.gallery;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Subscriber;

public class DataUrlSaver {
    public void saveDataUrl(Subscriber<? super Integer> subscriber, String sourceUrl, String destFilePath) {
        // Only the text after the first ";base64," marker is decoded, so any MIME type written
        // before it is ignored.
        int startPos = sourceUrl.indexOf(";base64,");
        if (startPos == -1) {
            subscriber.onError(new RuntimeException("无效的图片data url"));
        } else {
            byte[] data = Base64.decode(sourceUrl.substring(startPos + ";base64,".length()), Base64.DEFAULT);

            InputStream source = null;
            OutputStream dest = null;

            try {
                source = new ByteArrayInputStream(data);
                long contentSize = data.length;

                dest = new FileOutputStream(destFilePath);
                byte[] buffer = new byte[1024 * 2];
                int readBytes = 0;
                long received = 0;

                subscriber.onNext(0);

                while ((readBytes = source.read(buffer)) != -1) {
                    received += readBytes;
                    // This is the percent of decoded bytes copied so far. For 5000 bytes read in
                    // 2048-byte chunks it reports 40, 81, then 100. An empty payload ends the loop
                    // at once, so a contentSize of 0 is never divided by.
                    subscriber.onNext((int)(100 * received / contentSize));
                    dest.write(buffer, 0, readBytes);
                }
                dest.flush();
                dest.close();
                source.close();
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
            }
            subscriber.onCompleted();
        }
    }
}
