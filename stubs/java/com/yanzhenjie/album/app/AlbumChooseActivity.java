// Stand-in for the album library (the app's fork is not served): picker screen. It shows nothing
// itself; it runs the system picker and turns the chosen content into AlbumFile objects.
package com.yanzhenjie.album.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Started by the picker wrappers. Fires ACTION_GET_CONTENT, copies each returned item into
 * cacheDir/album so AlbumFile.getPath() is a real file, then answers onResult (or onCancel) and
 * finishes.
 */
public class AlbumChooseActivity extends Activity {

    private static final int CODE_PICK = 0x1A1;

    private static final String MESSAGE_CANCEL = "取消选择";

    private static final String MESSAGE_FAILED = "读取文件失败";

    /**
     * What a picker wrapper asks for.
     */
    public static final class Request {
        private final boolean video;
        private final boolean multiple;
        private final boolean camera;
        private final int selectCount;
        private final ArrayList<AlbumFile> checkedList;
        private final String title;
        private final Action<ArrayList<AlbumFile>> result;
        private final Action<String> cancel;
        private boolean done;

        public Request(boolean video, boolean multiple, boolean camera, int selectCount,
                       ArrayList<AlbumFile> checkedList, String title,
                       Action<ArrayList<AlbumFile>> result, Action<String> cancel) {
            this.video = video;
            this.multiple = multiple;
            this.camera = camera;
            this.selectCount = selectCount;
            this.checkedList = checkedList;
            this.title = title;
            this.result = result;
            this.cancel = cancel;
        }
    }

    public static void start(Context context, Request request) {
        PendingRequests.start(context, AlbumChooseActivity.class, request);
    }

    private int requestId;

    private Request request;

    private boolean copying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        requestId = PendingRequests.id(getIntent());
        request = PendingRequests.get(requestId);
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            launchPicker();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A copy started by an instance that was recreated meanwhile has already answered.
        if (request != null && request.done) {
            finish();
        }
    }

    private void launchPicker() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(request.video ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (request.multiple) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent intent = pick;
        // The library shows a camera cell inside its own grid; here the camera is a separate
        // capture app offered in the system chooser beside the picker.
        if (request.camera) {
            Intent capture = new Intent(request.video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent = Intent.createChooser(pick, request.title);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        try {
            startActivityForResult(intent, CODE_PICK);
        } catch (ActivityNotFoundException e) {
            answerCancel(MESSAGE_FAILED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE_PICK || request == null || request.done) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            answerCancel(MESSAGE_CANCEL);
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Image capture without an output uri returns only a small bitmap.
        final Bitmap shot = uris.isEmpty() ? (Bitmap) data.getParcelableExtra("data") : null;
        if (uris.isEmpty() && shot == null) {
            answerCancel(MESSAGE_CANCEL);
            return;
        }
        copying = true;
        new Thread(() -> {
            ArrayList<AlbumFile> files = new ArrayList<>();
            if (shot != null) {
                AlbumFile file = saveShot(shot);
                if (file != null) {
                    files.add(file);
                }
            }
            // The library stops the user at selectCount inside its own grid; the system picker
            // cannot, so extra items are dropped here in the order they came back.
            for (int i = 0; i < uris.size() && files.size() < request.selectCount; i++) {
                AlbumFile file = copyToCache(uris.get(i), i);
                if (file != null) {
                    files.add(file);
                }
            }
            runOnUiThread(() -> answerResult(files));
        }, "album-copy").start();
    }

    private File cacheFolder() {
        File folder = new File(getCacheDir(), "album");
        folder.mkdirs();
        return folder;
    }

    private AlbumFile copyToCache(Uri uri, int index) {
        ContentResolver resolver = getContentResolver();
        String name = displayName(uri);
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(name);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            mimeType = request.video ? "video/*" : "image/*";
        }
        // Unlike the library, whose AlbumFile paths point at the media's own file in shared
        // storage, each path here names a fresh copy in the app cache, so changing or deleting it
        // leaves the original untouched.
        File target = new File(cacheFolder(), System.currentTimeMillis() + "_" + index + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            return null;
        }
        return toAlbumFile(target, mimeType);
    }

    private AlbumFile saveShot(Bitmap bitmap) {
        File target = new File(cacheFolder(), System.currentTimeMillis() + "_camera.jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            target.delete();
            return null;
        }
        return toAlbumFile(target, "image/jpeg");
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // Providers without OpenableColumns fall back to the uri's last segment.
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "media";
        }
        return name.replaceAll("[^\\w.\\-]", "_");
    }

    private AlbumFile toAlbumFile(File file, String mimeType) {
        AlbumFile albumFile = new AlbumFile();
        albumFile.setPath(file.getAbsolutePath());
        albumFile.setMimeType(mimeType);
        albumFile.setSize(file.length());
        // Seconds, as MediaStore's DATE_ADDED.
        albumFile.setAddDate(System.currentTimeMillis() / 1000);
        albumFile.setChecked(true);
        // The library also fills bucketName, latitude and longitude from the media store and gives
        // videos a thumbnail; here those fields stay unset and a video's thumbPath stays null.
        if (mimeType.startsWith("video")) {
            albumFile.setMediaType(AlbumFile.TYPE_VIDEO);
            albumFile.setDuration(videoDuration(file));
        } else {
            albumFile.setMediaType(AlbumFile.TYPE_IMAGE);
            albumFile.setThumbPath(file.getAbsolutePath());
        }
        return albumFile;
    }

    private static long videoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
    }

    private boolean markDone() {
        if (request == null || request.done) {
            return false;
        }
        request.done = true;
        PendingRequests.remove(requestId);
        return true;
    }

    private void answerResult(ArrayList<AlbumFile> picked) {
        if (picked.isEmpty()) {
            answerCancel(MESSAGE_FAILED);
            return;
        }
        if (!markDone()) {
            return;
        }
        // Files chosen before lead, new picks follow; the same path counts once.
        ArrayList<AlbumFile> files = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        List<AlbumFile> all = new ArrayList<>();
        if (request.multiple && request.checkedList != null) {
            all.addAll(request.checkedList);
        }
        all.addAll(picked);
        for (AlbumFile file : all) {
            if (files.size() >= request.selectCount) {
                break;
            }
            if (file != null && paths.add(String.valueOf(file.getPath()))) {
                file.setChecked(true);
                files.add(file);
            }
        }
        if (!isFinishing()) {
            finish();
        }
        if (request.result != null) {
            request.result.onAction(files);
        }
    }

    private void answerCancel(String message) {
        if (!markDone()) {
            return;
        }
        if (!isFinishing()) {
            finish();
        }
        if (request.cancel != null) {
            request.cancel.onAction(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !copying) {
            answerCancel(MESSAGE_CANCEL);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
