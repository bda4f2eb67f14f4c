/*
 * Frames outgoing JSON messages into packets and turns incoming packets into handler messages or
 * listener callbacks. A send runs buildMessage, then writes resetBuffer's header, the message
 * bytes, and finishPacket's length and checksum into one shared 256-byte buffer. receive feeds
 * bytes one at a time to a parser built on first use with the same layout. A display id, the
 * secure ANDROID_ID plus the current rotation, goes into calibration and display messages and also
 * filters incoming calibration commands.
 */
package com.dratara.launcher.protocol;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.innowave.protocol.BaseProtocol;
import com.innowave.protocol.PacketParser;
import com.innowave.protocol.ProtocolListener;
import com.dratara.launcher.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class DrataraProtocol extends BaseProtocol {

	private ByteBuffer buffer;

	private PacketParser parser;

	private ProtocolListener listener;

	private static Display display;


	public DrataraProtocol(Handler handler) {
		super(handler);
	}

	/**
	 * Builds a JSON object from code plus alternating key and value arguments, with keys at even
	 * indexes; any exception, such as a non-String key, is printed and null is returned.
	 */
	private String buildMessage(String code, Object... kvpairs) {
		String msg = null;
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			for (int i = 0; i < kvpairs.length; i += 2) {
				json.put((String) kvpairs[i], kvpairs[i + 1]);
			}
			msg = json.toString();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return msg;
	}

	private static String deviceId;

	/**
	 * Rotation is read from the deprecated getOrientation on every call, so one device has a
	 * different id per orientation, e.g. the ANDROID_ID followed by 1 at 90 degrees; only the
	 * ANDROID_ID part is cached.
	 */
	public static String getDisplayId() {
		int rotation = getDisplay().getOrientation();
		if (deviceId == null) {
			deviceId = Settings.Secure
					.getString(MyApplication.getContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
		}
		return deviceId + rotation;
	}

	/**
	 * Compares only the part before the final rotation digit: if the local id is "abc1", then
	 * "abc3" and any longer id starting with "abc" match, while ids of length 0 or 1, or shorter
	 * than "abc", do not.
	 */
	private boolean isSameDisplay(String displayId) {
		if (displayId.length() > 1) {
			String display = getDisplayId();
			if (displayId.length() < display.length() - 1) {
				return false;
			}
			String id1 = display.substring(0, display.length() - 1);
			String id2 = displayId.substring(0, display.length() - 1);

			if (id1.equals(id2)) {
				return true;
			}
		}
		return false;
	}

	private boolean send(String code, Object... kvpairs) {
		prepareSend();
		String msg = buildMessage(code, kvpairs);
		// Header, data and checksum must fit in the 256-byte buffer, which leaves at most 250
		// bytes of message. A longer message is not sent.
		byte[] data = msg.getBytes();
		if (data.length > 250) {
			Log.e("DrataraProtocol", "message too long: " + data.length);
			return false;
		}
		// The 250-byte limit counts bytes in the default charset, not characters; the return value
		// is whatever transport.write reports.
		return transport.write(finishPacket(resetBuffer().put(data)));
	}

	private byte[] finishPacket(ByteBuffer buf) {
		// Stores the data length, position minus the 5 header bytes, little-endian at offset 3: a
		// 20-byte message leaves position 25, giving length 20, the checksum at index 25 and a
		// 26-byte packet.
		buf.putShort(3, (short) (buf.position() - 5));
		// XOR checksum over all bytes written so far
		byte xor = 0;
		for (int i = 0; i < buf.position(); i++) {
			xor ^= buf.array()[i];
		}
		// With this byte appended, the XOR of the whole packet is zero, which is the condition
		// ChecksumValidator tests.
		buf.put(xor);
		return toBytes(buf);
	}

	public static Display getDisplay() {
		if (display == null) {
			display = ((WindowManager) MyApplication.getContext()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
		}
		return display;
	}

	private void buildParser() {
		// Must mirror resetBuffer: start byte 0xA5, packet bytes 0x03 0xA0, a 2-byte size, the
		// data, and a 1-byte checksum.
		parser = PacketParser.create(256, 256)
				.addConstant(PacketField.START, new byte[] { (byte) 0xA5 })
				.addConstant(PacketField.PACKET, (byte) 0x03, (byte) 0xA0)
				.addField(PacketField.DATA_SIZE, 2).addVariableField(PacketField.DATA)
				.addField(PacketField.CHECKSUM, 1)
				.setValidator(new ChecksumValidator(this));
	}

	private ByteBuffer resetBuffer() {
		if (buffer == null) {
			buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
		} else {
			buffer.clear();
		}
		// In little-endian order putChar writes 0x03 then 0xA0; the zero short reserves offsets 3
		// and 4 for the length that finishPacket writes.
		buffer.put((byte) 0xA5).putChar('\uA003').putShort((short) 0);
		return buffer;
	}

	/** ***********************************************************
	 * MARK: Implements Abstract class
	 ************************************************************/

	@Override
	public void receive(InputStream is) throws IOException {
		if (parser == null) buildParser();
		int i;
		// Loops until read returns -1 at end of stream; InputStream.read blocks while it waits, so
		// this call holds its thread for the life of the stream.
		while ((i = is.read()) >= 0) {
			// -2: checksum error, -1: integrity error, 1: packet complete
			switch (parser.feed(i)) {
				case -2:
					Log.e("DrataraProtocol", "Checksum error");
					if (listener != null) listener.onError("checksum");
					break;
				case -1:
					if (listener != null) listener.onError("integrity");
					break;
				case 1:
					String data = parser.getString(PacketField.DATA);
					try {
						JSONObject json = new JSONObject(data);
						// A missing code, data or display_id key throws JSONException and is
						// reported as a parse error; codes not tested here are ignored.
						String code = json.getString("code");
						if ("echo_reply".equals(code)) {
							if (listener != null) listener.onEchoReply(json);
						} else if ("display_info_request".equals(code)) {
							notifyHandler(101);
						} else if ("echo".equals(code)) {
							notifyHandlerWithData(100, json.getString("data"));
						} else if ("touch_calibration_start".equals(code)) {
							String displayId = json.getString("display_id");
							if (isSameDisplay(displayId)) {
								notifyHandlerWithData(102, displayId);
							} else {
								Log.e("DrataraProtocol", "display id different");
							}
						} else if ("touch_calibration_stop".equals(code)) {
							String displayId = json.getString("display_id");
							if (isSameDisplay(displayId)) {
								notifyHandlerWithData(103, displayId);
							} else {
								Log.e("DrataraProtocol", "display id different");
							}
						}
					} catch (JSONException e) {
						Log.e("DrataraProtocol", "JSON parse error");
						if (listener != null) listener.onError("JSON parse error");
					}
					break;
			}
		}
	}

	public void sendEchoReply(String text) {
		if (TextUtils.isEmpty(text)) {
			Log.e("DrataraProtocol", "echo reply text is empty");
		} else {
			send("echo_reply", "data", text);
		}
	}

	public void sendDistractedDrivingWarning(boolean enabled) {
		// Sends the negation of enabled, so enabling the warning sends value false.
		send("distracted_driving_warning_set", "value", !enabled);
	}

	public void sendCalibrationStatus(boolean started) {
		send("touch_calibration_status_notify", "display_id", getDisplayId(), "status", started ? "in_progress" : "finished");
	}

	public void sendTouchCalibration(TouchPoint point) {
		send("touch_calibration_notify", "display_id", getDisplayId(), "touch_x", point.getX(), "touch_y", point.getY());
	}

	public void sendDisplayInfo() {
		Display display = getDisplay();
		String displayId = getDisplayId();
		int width = 0, height = 0;
		// API 17 and later read the real size, including system decorations; older versions try
		// getRawWidth and getRawHeight by reflection and fall back to getWidth and getHeight if
		// that fails.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			display.getRealSize(size);
			width = size.x;
			height = size.y;
		} else {
			try {
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				width = (Integer) mGetRawW.invoke(display);
				height = (Integer) mGetRawH.invoke(display);
			} catch (Exception e) {
				width = display.getWidth();
				height = display.getHeight();
			}
		}
		send("display_info_notify", "display_id", displayId, "width", width, "height", height);
	}

}
