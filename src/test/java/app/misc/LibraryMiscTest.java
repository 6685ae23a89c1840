/*
 * Exercises small library pieces directly, without an activity. CacheInputStream is tested over a
 * protobuf StringValue through available, read and drainTo. FontResultDispatcher is tested posting
 * results through a main-looper Handler, and FontThreadFactory on its thread name and priority.
 * AdjustedCornerSize and CutCornerTreatment are tested on the sizes and path they produce.
 */
package app.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;

import app.fonts.FontFetcher;
import app.fonts.FontResultDispatcher;
import app.fonts.FontThreadFactory;
import app.pairing.stub.CallStubs;
import app.stream.CacheInputStream;

import com.google.android.material.shape.AdjustedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.ShapePath;
import com.google.protobuf.StringValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryMiscTest {
    /**
     * Each stream below serializes this message, and its byte length is the yardstick for every
     * count asserted.
     */
    private static final StringValue MESSAGE = StringValue.of("a tag near the station");

    @Test
    public void cacheInputStreamDrainsOrReadsTheMessageOnce() throws Exception {
        byte[] bytes = MESSAGE.toByteArray();
        CacheInputStream drained = new CacheInputStream(MESSAGE, StringValue.parser());
        // Before any read, available reports the whole serialized length. drainTo writes every
        // byte and returns that count, and a second drain returns 0 because the stream is used up.
        assertEquals(bytes.length, drained.available());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(bytes.length, drained.drainTo(out));
        assertArrayEquals(bytes, out.toByteArray());
        assertEquals(0, drained.drainTo(new ByteArrayOutputStream()));

        CacheInputStream whole = new CacheInputStream(MESSAGE, StringValue.parser());
        // The buffer has 4 spare bytes, and reading at offset 2 with room for length + 2 still
        // returns exactly the message length. The next read then reports end of stream with -1.
        byte[] buffer = new byte[bytes.length + 4];
        assertEquals(bytes.length, whole.read(buffer, 2, buffer.length - 2));
        assertEquals(-1, whole.read(buffer, 0, buffer.length));

        CacheInputStream parts = new CacheInputStream(MESSAGE, StringValue.parser());
        byte[] first = new byte[5];
        // After 5 bytes, available is length - 5, and the single-byte read returns byte index 5.
        // drainTo moves the remaining length - 6 bytes, leaving read() at -1.
        assertEquals(5, parts.read(first, 0, 5));
        assertEquals(bytes.length - 5, parts.available());
        assertEquals(bytes[5], (byte) parts.read());
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        assertEquals(bytes.length - 6, parts.drainTo(rest));
        assertEquals(-1, parts.read());

        // The default instance serializes to zero bytes, so a bulk read returns -1 at once rather
        // than 0.
        CacheInputStream empty = new CacheInputStream(StringValue.getDefaultInstance(), StringValue.parser());
        assertEquals(-1, empty.read(buffer, 0, 4));
        assertEquals("internal-stub-type", CallStubs.STUB_TYPE_KEY.toString());
    }

    @Test
    public void fontResultsReachTheCallbackOnTheHandler() throws Exception {
        List<String> results = new ArrayList<>();
        // Records each outcome as a string so the order and content of calls can be compared in
        // one assertion.
        ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                results.add("font " + (typeface == Typeface.MONOSPACE));
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                results.add("failed " + reason);
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        // The three dispatches are a typeface result, a failure code -3, and code 1 sent to an
        // adapter with a null callback. Results go through the handler, so nothing is recorded
        // until the main looper is idled.
        new FontResultDispatcher(new TypefaceCompat.ResourcesCallbackAdapter(callback), handler)
                .dispatchResult(new FontFetcher.TypefaceResult(Typeface.MONOSPACE));
        new FontResultDispatcher(new TypefaceCompat.ResourcesCallbackAdapter(callback), handler)
                .dispatchResult(new FontFetcher.TypefaceResult(-3));
        new FontResultDispatcher(new TypefaceCompat.ResourcesCallbackAdapter(null), handler)
                .dispatchResult(new FontFetcher.TypefaceResult(1));
        ShadowLooper.idleMainLooper();
        // Only two entries arrive: the null-callback dispatch records nothing.
        assertEquals(List.of("font true", "failed -3"), results);

        // join before reading index 2 ensures the runnable's add has happened on the new thread.
        Thread thread = new FontThreadFactory().newThread(() -> results.add("ran"));
        assertEquals("fonts-androidx", thread.getName());
        assertEquals(10, ((FontThreadFactory.PriorityThread) thread).priority);
        thread.start();
        thread.join();
        assertEquals("ran", results.get(2));
    }

    @Test
    public void offsetCornerSizeAndCutCorner() {
        CornerSize ten = bounds -> 10f;
        // The offset adds to the wrapped size, 3 + 10 = 13. With -25 the sum would be -15, which
        // is clamped to 0.
        assertEquals(13f, new AdjustedCornerSize(3f, ten).getCornerSize(new RectF()), 0);
        assertEquals(0f, new AdjustedCornerSize(-25f, ten).getCornerSize(new RectF()), 0);
        // Nested offsets add up to 2 + 3 + 10 = 15. The nested size equals, and hashes like, a
        // single offset of 5 over the same base, but does not equal an offset of 4.
        AdjustedCornerSize nested = new AdjustedCornerSize(2f, new AdjustedCornerSize(3f, ten));
        assertEquals(15f, nested.getCornerSize(new RectF()), 0);
        assertEquals(new AdjustedCornerSize(5f, ten), nested);
        assertEquals(new AdjustedCornerSize(5f, ten).hashCode(), nested.hashCode());
        assertNotEquals(new AdjustedCornerSize(4f, ten), nested);

        ShapePath path = new ShapePath();
        // With interpolation 0.5 and size 8, the expected 4 is half the size. The path starts at y
        // 4 with a 180° start and 90° sweep, then one line to (4, 0).
        new CutCornerTreatment().getCornerPath(path, 0.5f, 8f);
        assertEquals(4f, path.startY, 0);
        assertEquals(180f, path.startAngle, 0);
        assertEquals(90f, path.sweepAngle, 0);
        assertEquals(1, path.lines.size());
        assertEquals(4f, path.lines.get(0)[0], 1e-5);
        assertEquals(0f, path.lines.get(0)[1], 1e-5);
    }
}
