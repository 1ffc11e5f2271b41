/*
 * Robolectric tests that pin down the observable behaviour of the SDK's helpers: keyed encoding,
 * map, JSON and archive round trips, form encoding, host and endpoint building, host swapping,
 * request persistence, REST client failures, tracker event JSON and background-to-UI delivery.
 * Before each test the init provider is attached to the Robolectric application with a fixed
 * authority, so every test runs with the SDK's provider already started. The tests share no other
 * state.
 */
package games.my.mrgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ProviderInfo;

import games.my.mrgs.internal.MRGSHostImpl;
import games.my.mrgs.internal.MRGSInitProvider;
import games.my.mrgs.internal.MRGSRestClient;
import games.my.mrgs.internal.api.HostProvider;
import games.my.mrgs.internal.api.HostSwapInterceptor;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.Interceptor;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;
import games.my.mrgs.internal.api.RequestStorage;
import games.my.mrgs.internal.utils.TransferUtils;
import games.my.mrgs.tracker.MRGSTrackerEvents;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Optional;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MrgsRulesTest {

    /**
     * Runs before every test, so each case sees a started provider regardless of test order.
     */
    @Before
    public void startProvider() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.prilarex.battleprime.mrgsinitprovider";
        new MRGSInitProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
    }

    @Test
    public void theSdkFilesDecodeOnlyWithTheirOwnKey() {
        byte[] data = "{\"userId\":\"u\"}".getBytes(StandardCharsets.UTF_8);
        byte[] encoded = MRGS.encode(data, "key-a".getBytes());

        // Encoding must actually change the bytes, so a plain copy would fail here.
        assertFalse(Arrays.equals(data, encoded));
        assertArrayEquals(data, MRGS.decode(encoded, "key-a".getBytes()));
        // With the extra false argument, a wrong key or input that was never encoded comes back as
        // null rather than as altered bytes.
        assertNull(MRGS.decode(encoded, "key-b".getBytes(), false));
        assertNull(MRGS.decode(data, "key-a".getBytes(), false));
    }

    @Test
    public void mapsAndArchivesKeepTheirTree() throws Exception {
        MRGSMap map = MRGSJson.mapWithString("{\"a\":1,\"b\":{\"c\":[\"x\",2]},\"n\":null}");
        MRGSMap copy = (MRGSMap) MRGSArchive.unarchiveObjectWithData(MRGSArchive.archiveWithObject(map).encodeObject());

        assertEquals(1, map.get("a"));
        assertEquals("x", ((MRGSList) map.getFromPath("b", "c")).get(0));
        // A JSON null drops the key entirely instead of storing a null value.
        assertFalse(map.containsKey("n"));
        assertEquals(map, copy);
        // Serialising the archived copy back to JSON and parsing it again must give an equal map.
        assertEquals(map, MRGSJson.mapWithString(copy.asJsonString()));
        assertNull(MRGSJson.mapWithString("not json"));
        assertNull(MRGSArchive.unarchiveObjectWithData("garbage".getBytes()));
    }

    @Test
    public void requestFormsNestMapsAndListsUnderBracketedKeys() {
        MRGSMap post = new MRGSMap("text", "a b&c").addObject("app", new MRGSMap("id", 7));
        MRGSList list = new MRGSList();
        list.add("x");
        list.add(2);
        post.addObject("list", list);

        // The form is split on "&" so pair order does not matter to the assertions.
        List<String> pairs = Arrays.asList(MRGS.formatForHTTP(post, null).split("&"));

        // Four pairs: "text", one for the nested "app" map, and one per list element (two), so
        // nesting flattens rather than adding a pair per container.
        assertEquals(4, pairs.size());
        // The space becomes "+" and the ampersand "%26", so the value cannot break the pair split.
        assertTrue(pairs.contains("text=a+b%26c"));
        // Brackets are percent-encoded, so "app[id]" appears as "app%5Bid%5D".
        assertTrue(pairs.contains("app%5Bid%5D=7"));
        assertTrue(pairs.contains("list%5B0%5D=x") && pairs.contains("list%5B1%5D=2"));
    }

    @Test
    public void aSetHostServesEveryAddressAndItsRestPathsNameTheirAction() throws Exception {
        MRGSHostImpl host = new MRGSHostImpl();
        host.setHost("https://example.org/");

        assertEquals("https://example.org/api/", host.getAPI());
        assertEquals("https://example.org/oauth/token/", host.getOauth());
        // The leading slash of the path is not doubled after the host's trailing slash.
        String endpoint = host.makeEndpoint("7", "/event/chat/add/");
        assertEquals("https://example.org/v2/7/event/chat/add/", endpoint);
        // The assertion expects the segments after "/v2/7/" joined by underscores, turning
        // "event/chat/add" into "event_chat_add".
        assertEquals("event_chat_add", TransferUtils.retrieveAction(new URL(endpoint)));
        // Setting a host directly leaves the host pool disabled.
        assertFalse(HostProvider.getInstance().isEnabled());
    }

    @Test
    public void withoutASetHostRequestsToOtherHostsGoToTheCurrentPoolHost() throws Exception {
        AtomicReference<HttpRequest> sent = new AtomicReference<>();
        // A stub chain whose proceed records the request it is handed and answers 200, so the test
        // can inspect what the interceptor forwarded.
        Interceptor.Chain chain = new Interceptor.Chain() {
            HttpRequest request = new HttpRequest.Builder().url("https://old-api.example.com/v2/7/x/").build();

            @Override public HttpRequest request() { return request; }
            @Override public HttpResponse proceed(HttpRequest r) {
                sent.set(r);
                return new HttpResponse.Builder().request(r).code(200).body("").build();
            }
            @Override public games.my.mrgs.internal.api.Call call() { return null; }
            @Override public int connectTimeoutMillis() { return 0; }
            @Override public int readTimeoutMillis() { return 0; }
            @Override public SSLSocketFactory sslSocketFactory() { return null; }
        };
        HostProvider pool = new HostProvider();

        new HostSwapInterceptor(pool).intercept(chain);

        // The host is replaced by the pool's current API host while the path stays unchanged.
        assertEquals(pool.getCurrentApiHost(), sent.get().url().getHost());
        assertEquals("/v2/7/x/", sent.get().url().getPath());
    }

    @Test
    public void unsentRequestsSurviveARestartOnce() throws Exception {
        HttpRequest request = new HttpRequest.Builder().url("http://127.0.0.1/v2/7/event/metrics/add/")
                .post(HttpRequest.Body.create(MediaType.APPLICATION_JSON, "[1]")).mediaType(MediaType.APPLICATION_JSON)
                .persistent(true).build();
        // A separate storage instance writes, so the read below must go through the persisted data
        // rather than any in-memory list.
        new RequestStorage().write(Arrays.asList(request));

        List<HttpRequest> restored = new RequestStorage().read();

        assertEquals(1, restored.size());
        HttpRequest r = restored.get(0);
        assertEquals(Method.POST, r.method());
        assertTrue(r.persistent());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is compared by writing it out, since only its serialised bytes are checked.
        r.body().writeTo(body);
        assertEquals("[1]", body.toString("UTF-8"));
        // A second read returns nothing, so stored requests are handed back once and then cleared.
        assertTrue(new RequestStorage().read().isEmpty());
    }

    @Test
    public void aPostWhoseBodyCannotBeWrittenEndsWithTheError() throws Exception {
        MRGSRestClient client = new MRGSRestClient(MrgsServer.url() + "/geo/", null);
        client.AddParam("text", "a");
        // The file path does not exist, so writing the multipart body fails before a successful
        // response can arrive.
        client.AddFile("log", "/missing/mrgs.log");

        client.Execute(MRGSRestClient.RequestMethod.POST);

        // The exception's text is the failure message, showing what was actually raised if it is
        // not a FileNotFoundException.
        assertTrue(String.valueOf(client.getException()), client.getException() instanceof FileNotFoundException);
        assertNotEquals(200, client.getResponseCode());
    }

    @Test
    public void trackerEventsLeaveOutNullsAndExtraParamsWin() throws Exception {
        MRGSTrackerEvents.CustomEvent event = new MRGSTrackerEvents.CustomEvent("boss");
        event.setCustomString1("a");
        event.setLevel(1);
        // An extra param named "level" overrides setLevel(1), giving 3 in the JSON.
        event.putParam("level", 3);
        event.putParam("none", null);

        JSONObject json = event.toJson();

        assertEquals("a", json.getString("customString_1"));
        assertEquals(3, json.getInt("level"));
        assertEquals("boss", json.getString("eventName"));
        // Params set to null and custom fields never set are both left out of the JSON.
        assertFalse(json.has("none") || json.has("customString_2"));
    }

    @Test
    public void failedBackgroundWorkArrivesEmptyOnTheUiThread() {
        AtomicReference<Optional<String>> result = new AtomicReference<>();

        // The task throws on the background thread, since get on an empty Optional fails; the
        // callback must still run on the main thread and receive an empty result.
        MRGSThreadUtil.invokeInBackground(() -> Optional.<String>empty().get(), value -> {
            assertTrue(MRGSThreadUtil.isMainThread());
            result.set(value);
        });

        // The result filled by the callback is passed to await, and the value it returns must be
        // empty.
        assertFalse(MrgsApp.await(result).isPresent());
    }
}
