/*
 * Checks how RetrofitCallback turns each kind of reply into onSuccess, onFailure and onMessage
 * calls by serving canned replies from a MockWebServer and recording every callback in a Recorder.
 * Each test makes several calls against one server, and call() enqueues exactly one reply before
 * each request, so replies and requests pair in order. The expected cases are these: a 200
 * envelope with status true yields its data; status false or an empty body fails; an error code
 * passes the envelope's error or the raw body as a message and fails; and a dropped connection
 * fails with no message.
 */
package brabevel.social.data.net;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.data.net.service.UtilsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RetrofitCallback's branches, through a real UtilsService call on a Retrofit built with
 * BrabevelApiClient's converters (empty body to null first, then Gson) against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitCallbackTest {

    private MockWebServer mServer;
    private UtilsService mService;

    @Before
    public void setUp() throws Exception {
        // A fresh server on a free port for each test; the base URL is taken from it, so the
        // service reaches only this server.
        mServer = new MockWebServer();
        mServer.start();
        // Retrofit tries converter factories in the order they are added, so the empty-body
        // converter sees a body before Gson does; the empty 200 case depends on this.
        mService = new Retrofit.Builder()
                .addConverterFactory(BrabevelApiClient.getInstance().new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(mServer.url("/api/v1/"))
                .build()
                .create(UtilsService.class);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    @Test
    public void successfulReply_unwrapsDataOrFailsOnFalseStatusAndEmptyBody() throws Exception {
        Recorder ok = call(json(200, "{\"status\":true,\"data\":{\"name\":\"privacy_policy\","
                + "\"title\":\"Privacy\",\"content\":\"Text\"}}"));
        // takeRequest returns the first recorded request, so only the first call's path is
        // checked.
        assertEquals("/api/v1/page/privacy_policy", mServer.takeRequest().getPath());
        assertEquals(1, ok.successes);
        assertEquals("Privacy", ok.data.getTitle());
        assertEquals("Text", ok.data.getContent());
        assertEquals(0, ok.failures);
        assertTrue(ok.messages.isEmpty());

        // A 200 reply with status false still counts as a failure, and the envelope's error text
        // is its only message.
        Recorder refused = call(json(200, "{\"status\":false,\"error\":\"user_blocked\"}"));
        assertEquals(0, refused.successes);
        assertEquals(1, refused.failures);
        assertEquals(listOf("user_blocked"), refused.messages);

        // A 200 reply with no body fails and passes no message.
        Recorder empty = call(new MockResponse().setResponseCode(200));
        assertEquals(0, empty.successes);
        assertEquals(1, empty.failures);
        assertTrue(empty.messages.isEmpty());
    }

    @Test
    public void errorReply_passesEnvelopeErrorOrRawBodyThenFails() throws Exception {
        Recorder envelope = call(json(401, "{\"status\":false,\"error\":\"invalid_token\"}"));
        assertEquals(listOf("invalid_token"), envelope.messages);
        assertEquals(1, envelope.failures);
        assertEquals(0, envelope.successes);

        Recorder plain = call(new MockResponse().setResponseCode(500).setBody("Internal failure"));
        assertEquals(listOf("Internal failure"), plain.messages);
        assertEquals(1, plain.failures);

        // A body-less 502 is expected to give one empty message rather than none: the raw body,
        // here "", is still passed on.
        Recorder empty = call(new MockResponse().setResponseCode(502));
        assertEquals(listOf(""), empty.messages);
        assertEquals(1, empty.failures);
    }

    @Test
    public void transportFailure_failsWithoutMessage() throws Exception {
        // Stopping the server before the call makes the connection fail, which is why call gets no
        // reply to enqueue.
        mServer.shutdown();

        Recorder recorder = call(null);
        assertEquals(1, recorder.failures);
        assertEquals(0, recorder.successes);
        // data stays null because onSuccess never ran.
        assertNull(recorder.data);
        assertTrue(recorder.messages.isEmpty());
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json").setBody(body);
    }

    private static List<String> listOf(String message) {
        List<String> list = new ArrayList<>();
        list.add(message);
        return list;
    }

    /**
     * Enqueues the reply (none for a stopped server), makes the call and idles the main looper,
     * where Retrofit delivers callbacks on Android, until the callback has finished.
     */
    private Recorder call(MockResponse reply) throws InterruptedException {
        if (reply != null) {
            mServer.enqueue(reply);
        }
        Recorder recorder = new Recorder();
        mService.getPageInfo("privacy_policy").enqueue(recorder);
        // Polls for up to 10 s and stops as soon as done is set; each pass runs whatever callbacks
        // are posted, and the sleep gives the network thread time to work.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!recorder.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // When the deadline passes without a callback, the test fails here with "no callback".
        assertTrue("no callback", recorder.done);
        return recorder;
    }

    private static class Recorder extends RetrofitCallback<PageEntity> {
        PageEntity data;
        int successes;
        int failures;
        final List<String> messages = new ArrayList<>();
        /**
         * Only onSuccess and onFailure set done, so a message on its own does not end the wait in
         * call.
         */
        volatile boolean done;

        @Override
        public void onSuccess(PageEntity data) {
            this.data = data;
            successes++;
            done = true;
        }

        @Override
        public void onFailure() {
            failures++;
            done = true;
        }

        @Override
        public void onMessage(String message) {
            // The base class's handling runs first, so the recording is added on top of it and
            // does not replace it.
            super.onMessage(message);
            messages.add(message);
        }
    }
}
