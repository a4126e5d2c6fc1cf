/*
 * Resolves a local path for an image source and makes sure the file exists there, choosing a
 * writer by the source prefix. An existing file skips both writers, an http or https URL goes to
 * HttpImageDownloader, a data:image URL goes to DataUrlSaver, and any other source gets a
 * RuntimeException.
 */
package com.torravel.foreign.system.view.widget.gallery;

import com.a.a.b.d_2;
import com.torravel.foreign.other.file.FileUtils;

import java.io.File;

import rx.f_2;
import rx.l;

public class GalleryImageLoader {
    private final String sourceUrl;
    private String path;

    public GalleryImageLoader(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public f_2<Integer> load() {
        return f_2.a(new f_2.a_2<Integer>() {
            @Override
            public void a(l<? super Integer> subscriber) {
                subscriber.a_(0);
                // path is only assigned when this work runs, so getPath returns null before then.
                path = resolvePath(sourceUrl);
                if (FileUtils.exists(path)) {
                    subscriber.a_(100);
                    subscriber.s_();
                } else if (sourceUrl.startsWith("http")) {
                    new HttpImageDownloader().download(subscriber, sourceUrl, path);
                } else if (sourceUrl.startsWith("data:image")) {
                    new DataUrlSaver().saveDataUrl(subscriber, sourceUrl, path);
                } else {
                    subscriber.a(new RuntimeException("图片无效"));
                }
            }
        }).b(rx.f.a_2.c()).c().a(rx.a.a.a_2.a());
    }

    public String getPath() {
        return path;
    }

    String resolvePath(String sourceUrl) {
        if (sourceUrl.startsWith("file://")) {
            return sourceUrl.substring("file://".length());
        } else {
            File cache = d_2.a().b().a(sourceUrl);
            if (cache == null) {
                return d_2.a().b().a().toString()
                        + File.separatorChar + FileUtils.nameGenerator.generate(this.sourceUrl);
            } else {
                return cache.getAbsolutePath();
            }
        }
    }
}
