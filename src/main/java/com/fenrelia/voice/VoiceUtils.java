/*
 * Records microphone audio to AMR files, plays audio files at a shared volume, and moves files to
 * and from servers over HTTP. One recorder and one player are kept in static fields shared by
 * every caller. Starting a recording first stops any recording and playback; starting playback
 * releases the previous player. Failures are logged under the platform tag and leave the field
 * null instead of reaching the caller, except a bad volume string.
 */
package com.fenrelia.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import com.fenrelia.KYPlatform;
import com.fenrelia.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 语音录制与播放, 文件上传与下载.
 */
public class VoiceUtils {
    /**
     * Null when nothing is recording; stopVoice uses this to decide whether a length is measured.
     */
    private static MediaRecorder recorder;
    private static MediaPlayer player;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not affect the measured length.
     */
    private static long recordStart;
    /**
     * Kept across players, so a volume set before playVoice applies to every later player.
     */
    private static float volume = 1f;

    //开始录音(AMR)
    public static void startVoice(String path) {
        // Also releases any player, because stopVoice handles both fields.
        stopVoice();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            // Timing starts only after start() has succeeded.
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Log.e(KYPlatform.TAG, "startVoice failed", e);
            // Released and cleared, so a later stopVoice reports 0 for a recording that never
            // began.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Stops recording and playback. Returns the length of the recording just made in
     * milliseconds, 0 when nothing was recording.
     */
    public static long stopVoice() {
        long length = 0;
        if (recorder != null) {
            // Measured before stop(). A start at 10 000 ms and a stop at 13 500 ms give 3500, and
            // that length is returned even if stop() throws.
            length = SystemClock.elapsedRealtime() - recordStart;
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.e(KYPlatform.TAG, "stopVoice failed", e);
            }
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        return length;
    }

    /**
     * A recording in progress is left running here.
     */
    public static void playVoice(String path) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setVolume(volume, volume);
            // prepare() is synchronous, so the caller waits until the source is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(KYPlatform.TAG, "playVoice failed: " + path, e);
            player.release();
            player = null;
        }
    }

    //音量 0 到 1
    public static void setVoiceVolume(String value) {
        // The value is not clamped. A non-numeric string throws NumberFormatException to the
        // caller and leaves the old volume in place.
        volume = Float.parseFloat(value);
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public static void delFile(String path) {
        // The result is ignored, so a missing file passes silently.
        new File(path).delete();
    }

    /**
     * multipart/form-data POST: each field and each file as its own part.
     */
    public static void upload(String url, Map<String, File> files, Map<String, String> fields) {
        // A random UUID serves as the part delimiter, so it is unlikely to occur inside field or
        // file data.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = conn.getOutputStream()) {
                // All text fields go before any file part. Each part opens with "--boundary" and
                // ends with CRLF.
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
                }
                for (Map.Entry<String, File> file : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(file.getValue())) {
                        // File bytes are streamed raw, with no encoding.
                        Utils.copy(in, out);
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing "--boundary--" ends the body and must follow every part.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            // getResponseCode sends the request and waits for the status. The status is only
            // logged; the body is never read and the caller gets no result.
            Log.d(KYPlatform.TAG, "upload " + url + ": " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            Log.e(KYPlatform.TAG, "upload failed: " + url, e);
        }
    }

    public static void download(String url, String savePath) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // If the request fails, getInputStream throws before the output file is opened, so an
            // existing file at savePath stays unchanged. Otherwise the file is created or
            // overwritten.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                Utils.copy(in, out);
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.e(KYPlatform.TAG, "download failed: " + url, e);
        }
    }
}
