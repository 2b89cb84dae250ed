/*
 * Robolectric tests for the voice and file-transfer methods, driven through ScriptHost.call with
 * "#@$"-separated arguments. The first test runs one recording through stop, then playback, volume
 * changes and file deletion, reading time from the main looper's clock and players from
 * ShadowMediaPlayer. The second runs a local HttpServer that records each request's Content-Type
 * and body and always answers "saved bytes". It then checks the multipart uploads and the
 * downloads against that server.
 */
package com.fenrelia;

import static com.fenrelia.ScriptHost.call;
import static com.fenrelia.ScriptHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceUtilsTest {
    @Test
    public void voiceRecordsStopsPlaysDeletesAndSetsVolume() throws Exception {
        File dir = start().getCacheDir();
        call("startVoice#@$" + new File(dir, "v1.amr"));
        // idleFor advances the main looper's clock by 2500 ms, so stopVoice must report a
        // recording length of "2500"; a second stop with nothing recording gives "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("2500", call("stopVoice"));
        assertEquals("0", call("stopVoice"));

        String wav = new File(dir, "v2.wav").getPath();
        // Playback is asked for v2.amr, yet the asserted data source is v2.wav. This registers a
        // 1000 ms duration with no preparation delay for that .wav path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // The create listener collects every MediaPlayer made from here on, so the test can
        // inspect the one that playVoice creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A volume set before playback must reach the new player, giving 0.5 on the left channel.
        call("setVoiceVolume#@$0.5");
        call("playVoice#@$" + new File(dir, "v2.amr"));
        ShadowMediaPlayer playing = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(wav), playing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
        assertEquals(0.5f, playing.getLeftVolume(), 0);
        // Changing the volume during playback must update the player already running, here checked
        // as 0.2 on the right channel.
        call("setVoiceVolume#@$0.2");
        assertEquals(0.2f, playing.getRightVolume(), 0);
        call("stopVoice");
        // END is the state a released player is in, so stopVoice must both stop and release the
        // player during playback.
        assertEquals(ShadowMediaPlayer.State.END, playing.getState());

        File old = new File(dir, "v3.amr");
        // createNewFile returns true only when it really created the file, so the deletion check
        // starts from a file that exists.
        assertTrue(old.createNewFile());
        call("delFile#@$" + old);
        assertFalse(old.exists());
    }

    @Test
    public void filesGoUpAsMultipartAndComeDown() throws Exception {
        File dir = start().getCacheDir();
        final List<String> uploads = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Header and body are joined with a newline, so the assertions can check the boundary
            // prefix and the parts in one string.
            uploads.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "saved bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            File voice = new File(dir, "v.amr");
            Files.write(voice.toPath(), "AMR voice".getBytes(StandardCharsets.UTF_8));
            // The arguments are the URL, the local file, and form fields written as "name,value"
            // pairs separated by "|".
            call("uploadFile#@$" + url + "#@$" + voice + "#@$uid,42|sign,ab");
            String up = uploads.get(0);
            assertTrue(up.startsWith("multipart/form-data; boundary="));
            // In multipart form data a blank CRLF line separates each part's headers from its
            // value, and the value ends with CRLF.
            assertTrue(up.contains("name=\"uid\"\r\n\r\n42\r\n"));
            assertTrue(up.contains("name=\"sign\"\r\n\r\nab\r\n"));
            // The file travels in a part named ky_file whose filename is only the file's base
            // name, not its full path.
            assertTrue(up.contains("name=\"ky_file\"; filename=\"v.amr\""));
            assertTrue(up.contains("\r\n\r\nAMR voice\r\n"));
            call("uploadPictureFile#@$" + url + "#@$" + voice + "#@$uid,42|sign,ab");
            assertTrue(uploads.get(1).contains("name=\"uid\"\r\n\r\n42\r\n"));
            assertTrue(uploads.get(1).contains("name=\"sign\"\r\n\r\nab\r\n"));
            assertTrue(uploads.get(1).contains("name=\"ky_file\"; filename=\"v.amr\""));

            File saved = new File(dir, "saved.amr");
            // The download must write the response body unchanged to the given path.
            call("downloadFile#@$" + url + "#@$" + saved);
            assertEquals("saved bytes", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            File head = new File(dir, "head.png");
            call("downloadPictureFile#@$" + url + "#@$" + head);
            assertEquals("saved bytes", new String(Files.readAllBytes(head.toPath()), StandardCharsets.UTF_8));
        } finally {
            // This test has no @After hook, so the server is stopped here even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
