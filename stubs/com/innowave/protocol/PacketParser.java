// Stand-in for the outside com.innowave library (no registry serves it): only what this app calls.
package com.innowave.protocol;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts a byte stream into packets described as a row of elements: constants, fixed-size fields
 * and variable fields whose size is the fixed field just before them (little-endian). Bytes go
 * in one at a time through feed.
 */
public class PacketParser {

    private static final int CONSTANT = 0;
    private static final int FIELD = 1;
    private static final int VARIABLE = 2;

    /** One element of the packet layout. */
    private static final class Element {
        final Object key;
        final int kind;
        final byte[] bytes;
        final int size;

        Element(Object key, int kind, byte[] bytes, int size) {
            this.key = key;
            this.kind = kind;
            this.bytes = bytes;
            this.size = size;
        }
    }

    private final int maxPacket;
    private final int maxField;
    private final List<Element> elements = new ArrayList<>();
    private PacketValidator validator;

    // the packet being read
    private final byte[] buf;
    private int length;
    private int index;
    private int read;
    private int[] offsets;
    private int[] sizes;
    // after an integrity error: skip bytes until one can start a packet
    private boolean hunting;

    // the last complete, valid packet
    private byte[] packet;
    private int[] packetOffsets;
    private int[] packetSizes;

    private PacketParser(int maxPacket, int maxField) {
        this.maxPacket = maxPacket;
        this.maxField = maxField;
        this.buf = new byte[maxPacket];
    }

    /**
     * maxPacket limits a whole packet, maxField a variable field, in bytes.
     */
    public static PacketParser create(int maxPacket, int maxField) {
        return new PacketParser(maxPacket, maxField);
    }

    /** Bytes that must come next, as given. */
    public PacketParser addConstant(Object key, byte... bytes) {
        return add(new Element(key, CONSTANT, bytes.clone(), bytes.length));
    }

    /** A field of size bytes. */
    public PacketParser addField(Object key, int size) {
        return add(new Element(key, FIELD, null, size));
    }

    /** A field sized by the fixed field just added (1 to 4 bytes, little-endian). */
    public PacketParser addVariableField(Object key) {
        return add(new Element(key, VARIABLE, null, 0));
    }

    /** Run over each complete packet; a refused one makes feed return -2. */
    public PacketParser setValidator(PacketValidator validator) {
        this.validator = validator;
        return this;
    }

    private PacketParser add(Element element) {
        elements.add(element);
        offsets = new int[elements.size()];
        sizes = new int[elements.size()];
        return this;
    }

    /**
     * Takes the next byte (0 to 255). Returns 0 while a packet is incomplete, 1 when a valid packet
     * is complete (read it with getString), -2 when the validator refuses a complete packet, -1
     * when a constant does not match or a size exceeds a limit. After -1 the bytes are skipped
     * until one can start a packet (the refused byte itself may).
     */
    public int feed(int b) {
        byte value = (byte) b;
        if (hunting) {
            if (!canStart(value)) {
                return 0;
            }
            hunting = false;
        }
        boolean inPacket = length > 0;
        int result = step(value);
        if (result == -1) {
            reset();
            hunting = true;
            if (inPacket && canStart(value)) {
                hunting = false;
                step(value);
            }
        }
        return result;
    }

    /**
     * The field of the last valid packet as UTF-8 text, or null before the first one.
     */
    public String getString(Object key) {
        int i = indexOf(key);
        if (packet == null) {
            return null;
        }
        return new String(packet, packetOffsets[i], packetSizes[i], StandardCharsets.UTF_8);
    }

    private int step(byte value) {
        Element element = elements.get(index);
        if (length >= maxPacket) {
            return -1;
        }
        if (element.kind == CONSTANT && element.bytes[read] != value) {
            return -1;
        }
        if (read == 0) {
            offsets[index] = length;
        }
        buf[length++] = value;
        read++;

        int size = element.kind == VARIABLE ? sizes[index] : element.size;
        if (read < size) {
            return 0;
        }
        sizes[index] = size;

        // the size field of a variable field: check it against the limits
        if (index + 1 < elements.size() && elements.get(index + 1).kind == VARIABLE) {
            long n = littleEndian(offsets[index], size);
            if (n > maxField || length + n + fixedSizeFrom(index + 2) > maxPacket) {
                return -1;
            }
            sizes[index + 1] = (int) n;
        }
        index++;
        read = 0;
        // an empty variable field is complete already
        while (index < elements.size() && elements.get(index).kind == VARIABLE && sizes[index] == 0) {
            offsets[index] = length;
            index++;
        }
        if (index < elements.size()) {
            return 0;
        }

        byte[] whole = Arrays.copyOf(buf, length);
        int[] wholeOffsets = offsets.clone();
        int[] wholeSizes = sizes.clone();
        reset();
        if (validator != null && !validator.isValid(whole)) {
            return -2;
        }
        packet = whole;
        packetOffsets = wholeOffsets;
        packetSizes = wholeSizes;
        return 1;
    }

    private void reset() {
        length = 0;
        index = 0;
        read = 0;
    }

    private boolean canStart(byte value) {
        Element first = elements.get(0);
        return first.kind != CONSTANT || first.bytes[0] == value;
    }

    private long littleEndian(int offset, int size) {
        long n = 0;
        for (int i = 0; i < size; i++) {
            n |= (buf[offset + i] & 0xFFL) << (8 * i);
        }
        return n;
    }

    private int fixedSizeFrom(int from) {
        int total = 0;
        for (int i = from; i < elements.size(); i++) {
            total += elements.get(i).size;
        }
        return total;
    }

    private int indexOf(Object key) {
        for (int i = 0; i < elements.size(); i++) {
            Object k = elements.get(i).key;
            if (k == null ? key == null : k.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
