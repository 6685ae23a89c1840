/*
 * Streams a protobuf message as bytes for gRPC. It starts by holding the message in source. The
 * first read either serializes the message straight into the caller's buffer or turns it into the
 * in-memory byteStream so it can be read in pieces. drainTo writes whichever form is current to an
 * output stream and then drops it, so each form is consumed once. No method here sets source again
 * after clearing it, and once both fields are null every read reports end of stream.
 */
package app.stream;

import common.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.Drainable;
import io.grpc.KnownLength;

public final class CacheInputStream extends InputStream implements Drainable, KnownLength {
    /**
     * Message still waiting to be serialized; it becomes null once it has been written out or
     * converted into byteStream.
     */
    public MessageLite source;

    public final Parser<?> parser;

    /**
     * 由 source 转换而来的内存流
     */
    public ByteArrayInputStream byteStream;

    public CacheInputStream(MessageLite source, Parser<?> parser) {
        this.source = source;
        this.parser = parser;
    }

    /**
     * Returns the byte count written: the message's serialized size, or the number of bytes copied
     * from byteStream, or 0 when both are already consumed.
     */
    @Override
    public final int drainTo(OutputStream outputStream) throws IOException {
        if (source != null) {
            int length = source.getSerializedSize();
            source.writeTo(outputStream);
            source = null;
            return length;
        }
        if (byteStream != null) {
            CommonUtils.checkNotNull(byteStream, "inputStream cannot be null!");
            CommonUtils.checkNotNull(outputStream, "outputStream cannot be null!");
            byte[] copyBuffer = new byte[8192];
            long total = 0L;
            int read;
            while ((read = byteStream.read(copyBuffer)) != -1) {
                outputStream.write(copyBuffer, 0, read);
                total += read;
            }
            int length = (int) total;
            byteStream = null;
            return length;
        }
        return 0;
    }

    @Override
    public final int read(byte[] buffer, int offset, int byteCount)
            throws IOException {
        if (source != null) {
            int length = source.getSerializedSize();
            // An empty message has nothing to give, so the stream ends at once.
            if (length == 0) {
                source = null;
                byteStream = null;
                return -1;
            }
            // The whole message fits, so it is encoded directly into the caller's buffer. Example:
            // a 100-byte message with byteCount 40 skips this branch, becomes byteStream, and this
            // call returns 40.
            if (byteCount >= length) {
                CodedOutputStream codedOutput = CodedOutputStream.newInstance(buffer, offset, length);
                source.writeTo(codedOutput);
                // Throws unless exactly length bytes were written into the buffer slice.
                codedOutput.checkNoSpaceLeft();
                source = null;
                byteStream = null;
                return length;
            }
            byteStream = new ByteArrayInputStream(source.toByteArray());
            source = null;
        }
        return byteStream != null ? byteStream.read(buffer, offset, byteCount) : -1;
    }

    @Override
    public final int available() {
        // Before conversion this is the full serialized size; afterwards it is whatever remains
        // unread.
        if (source != null) return source.getSerializedSize();
        if (byteStream != null) return byteStream.available();
        return 0;
    }

    @Override
    public final int read() {
        if (source != null) {
            byteStream = new ByteArrayInputStream(source.toByteArray());
            source = null;
        }
        return byteStream != null ? byteStream.read() : -1;
    }

}
