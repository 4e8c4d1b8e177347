// Stand-in for the album library (the app's fork is not served): global configuration.
package com.yanzhenjie.album;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

public class AlbumConfig {

    private final AlbumLoader albumLoader;

    private AlbumConfig(Builder builder) {
        // When no loader is set, this stub shows images through ImageView.setImageURI, whereas the
        // library's default loader leaves the ImageView untouched.
        this.albumLoader = builder.albumLoader == null ? new UriLoader() : builder.albumLoader;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public AlbumLoader getAlbumLoader() {
        return albumLoader;
    }

    public static final class Builder {

        private AlbumLoader albumLoader;

        private Builder() {
        }

        public Builder setAlbumLoader(AlbumLoader albumLoader) {
            this.albumLoader = albumLoader;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }

    /**
     * Used when no loader was set: hands local paths and content/file uris to the ImageView itself.
     */
    private static final class UriLoader implements AlbumLoader {

        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String url) {
            if (url == null) {
                imageView.setImageDrawable(null);
            } else if (url.startsWith("/")) {
                imageView.setImageURI(Uri.fromFile(new File(url)));
            } else {
                imageView.setImageURI(Uri.parse(url));
            }
        }
    }
}
