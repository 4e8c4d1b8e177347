package com.uni.baselib.utils.aria;

import com.arialyy.aria.util.BufferedRandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What Aria (BlueAriaLightUtils' downloader) needs to run under Robolectric on the JVM. */
public final class AriaShadows {

    private AriaShadows() {
    }

    /**
     * Aria reads a download's length with getHeaderFields().get("Content-Length") (or "Content-Range"). Android's
     * HttpURLConnection gives a header map that ignores case; the JVM's keeps the server's spelling ("Content-length"
     * from the JDK server), so Aria saw no length. This hands Aria's own code the map as Android would.
     */
    @Implements(className = "com.arialyy.aria.http.download.HttpDFileInfoTask$FileLenAdapter", isInAndroidSdk = false)
    public static class FileLength {

        @RealObject
        private Object real;

        @Implementation
        public long handleFileLen(Map<String, List<String>> headers) {
            Map<String, List<String>> ignoringCase = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null) ignoringCase.put(e.getKey(), e.getValue());
            }
            return Shadow.directlyOn(real, "com.arialyy.aria.http.download.HttpDFileInfoTask$FileLenAdapter", "handleFileLen",
                    ClassParameter.from(Map.class, ignoringCase));
        }
    }

    /**
     * Aria's download thread reports completion before it closes its buffered file, and Aria's state thread then checks
     * the file; a file smaller than the buffer may still be empty on disk. Writing each chunk through leaves nothing
     * buffered. (Not needed where the server answers Range requests, as the stand-in's /files/ does: Aria then writes
     * a part file and renames it.)
     */
    @Implements(className = "com.arialyy.aria.util.BufferedRandomAccessFile", isInAndroidSdk = false)
    public static class WriteThrough {

        @RealObject
        private BufferedRandomAccessFile real;

        @Implementation
        public void write(byte[] b, int off, int len) throws IOException {
            Shadow.directlyOn(real, "com.arialyy.aria.util.BufferedRandomAccessFile", "write",
                    ClassParameter.from(byte[].class, b), ClassParameter.from(int.class, off), ClassParameter.from(int.class, len));
            real.flush();
        }
    }
}
