/*
 * Builds device frames by hand and checks that DrataraProtocol drops bad frames, logs the checksum
 * failure and still delivers the good frames after them. frame() is public static so other tests
 * can feed the same framing through a socket.
 */
package com.dratara.launcher.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DrataraProtocolTest {

    /** The device's frame: 0xA5 0x03 0xA0, little-endian data length, the data, XOR of all before. */
    public static byte[] frame(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // The buffer is exactly 3 constant bytes, 2 length bytes, the data and 1 checksum byte;
        // the length is cast to short, so it only fits data up to 65535 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 6).order(ByteOrder.LITTLE_ENDIAN)
                .put(new byte[] {(byte) 0xA5, 0x03, (byte) 0xA0}).putShort((short) data.length).put(data);
        byte xor = 0;
        // The checksum is the XOR of every byte written so far, header included.
        for (int i = 0; i < buffer.position(); i++) {
            xor ^= buffer.get(i);
        }
        // Once the checksum is written the buffer is full, so array() holds the complete frame.
        return buffer.put(xor).array();
    }

    @Test
    public void badPacketsAreReportedAndTheNextGoodOneArrives() throws Exception {
        List<String> messages = new ArrayList<>();
        DrataraProtocol protocol = new DrataraProtocol(
                new Handler(Looper.getMainLooper(), message -> messages.add(message.what + " " + message.obj)));
        byte[] badChecksum = frame("{\"code\":\"echo\",\"data\":\"a\"}");
        // Flipping the lowest bit of the last byte breaks only the checksum.
        badChecksum[badChecksum.length - 1] ^= 1;
        byte[] badConstant = frame("{\"code\":\"echo\",\"data\":\"b\"}");
        // Changing the third header byte gives a frame whose constant prefix no longer matches.
        badConstant[2] = (byte) 0xA1;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(badChecksum);
        stream.write(badConstant);
        stream.write(frame("{\"code\":\"echo\",\"data\":\"c\"}"));
        stream.write(frame("{\"code\":\"display_info_request\"}"));

        protocol.receive(new ByteArrayInputStream(stream.toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();

        // The two broken frames produce no message, and the two valid frames after them arrive in
        // order.
        assertEquals(List.of("100 c", "101 null"), messages);
        assertTrue(ShadowLog.getLogsForTag("DrataraProtocol").stream()
                .anyMatch(log -> log.msg.equals("Checksum error")));
    }
}
