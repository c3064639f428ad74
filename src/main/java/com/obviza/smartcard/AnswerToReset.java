/*
 * Parses an answer-to-reset array once, in the constructor, into public fields: TS and T0, up to
 * four groups of TA/TB/TC/TD bytes, the historical bytes and an optional check byte. Each TD's
 * high nibble flags the next group's bytes and its low nibble names a protocol, which sets
 * protocolMask and defaultProtocol and decides whether later groups set ifsc, bwi, cwi and
 * checksumType.
 */
package com.obviza.smartcard;

/**
 * Encapsulates an Answer To Reset response from a card.
 */

public final class AnswerToReset {

    /**
     * Entry i is the four-character binary text of nibble value i, so index 0x0A gives 1010.
     */
    static String[] NIBBLE_STRINGS = {
            "0000",
            "0001",
            "0010",
            "0011",
            "0100",
            "0101",
            "0110",
            "0111",
            "1000",
            "1001",
            "1010",
            "1011",
            "1100",
            "1101",
            "1110",
            "1111"
    };

    private byte[]
            rawBytes = null;

    public InterfaceByte
            initialChar = null,
            formatChar = null;

    /**
     * Indexed by group number 1 to 4; slot 0 is never filled, and the loop stops once the index
     * reaches 5.
     */
    public InterfaceByte[]
            interfaceTa = new InterfaceByte[5],
            interfaceTb = new InterfaceByte[5],
            interfaceTc = new InterfaceByte[5],
            interfaceTd = new InterfaceByte[5],
            historicalBytes = null;

    public InterfaceByte
            checkByte = null;

    /**
     * Low nibble of the latest TD read; a value of 1 lets TA, TB and TC of groups after the second
     * set ifsc, bwi, cwi and checksumType.
     */
    private byte
            lastProtocol = 0x00;

    /**
     * Bit encoded: protocol 0 is 0x01 and protocol 1 is 0x02, while protocol 15 only adds 0x08 to
     * the mask.
     */
    public byte
            defaultProtocol = 0x00,
            protocolMask = 0x00;

    public boolean
            inverseConvention = false;

    public int
            clockRateFactor = 0,
            bitRateFactor = 0;

    /**
     * These defaults stay unless a group after the second, following a TD that named protocol 1,
     * overrides them.
     */
    public byte
            ifsc = 0x20,
            bwi  = 0x00,
            cwi  = 0x00,
            checksumType = 0x01;

    /**
     * Creates an AnswerToReset instance from a raw answer to reset response.
     */
    public AnswerToReset(byte[] rawBytes) {
        this.rawBytes = rawBytes;
        parse(rawBytes);
    }

    private void parse(byte[] rawBytes) {

        if (rawBytes == null || rawBytes.length < 2) {
            throw new IllegalArgumentException("ATR must contain at least TS and T0");
        }

        // extract TS
        initialChar = new InterfaceByte(rawBytes[0]);

        // extract T0
        formatChar = new InterfaceByte(rawBytes[1]);

        // extract interface bytes
        byte indicatorBytes = rawBytes[1];
        int interfaceIndex = 1;
        boolean hasCheckByte = false;
        int nextValue = 1; // index of the last byte read
        while (nextValue < rawBytes.length && interfaceIndex < interfaceTd.length) {
            // The high nibble of T0 or of the previous TD flags which of TA, TB, TC and TD follow;
            // for example 0x9F flags only TA (0x01) and TD (0x08).
            indicatorBytes = (byte)((indicatorBytes >> 4) & 0x0F);
            // stop if the announced interface bytes are not all present
            if (nextValue + Integer.bitCount(indicatorBytes & 0x0F) >= rawBytes.length) {
                break;
            }
            if ((indicatorBytes & 0x0001) > 0) {
                // Ta found
                interfaceTa[interfaceIndex] = new InterfaceByte(rawBytes[++nextValue]);

                // For TA1 = 0x11 both fi and di are 1, giving clockRateFactor 372 and
                // bitRateFactor 1; some codes map to 0.
                int[] fiValues = new int[] { 372, 372, 558, 744, 1116, 1488, 1860, 0, 0, 512, 768, 1024, 1536, 2048, 0, 0 };
                int[] diValues = new int[] { 0, 1, 2, 4, 8, 16, 32, 0, 12, 20, 0, 0, 0, 0, 0, 0 };
                if (interfaceIndex == 1) {
                    int fi = ((interfaceTa[1].value >> 4) & 0x0F);
                    int di = ((interfaceTa[1].value >> 0) & 0x0F);

                    clockRateFactor = fiValues[fi];
                    bitRateFactor = diValues[di];
                } else if (interfaceIndex == 2) {
                    // Only low-nibble values 0 and 1 reset mask and default here; other values
                    // leave them, and a TD in the same group can still add bits with |=.
                    int t = (interfaceTa[2].value & 0x0F);
                    switch (t) {
                        case 0x00:
                            protocolMask = 0x01;
                            defaultProtocol = 0x01;
                            break;
                        case 0x01:
                            protocolMask = 0x02;
                            defaultProtocol = 0x02;
                            break;
                    }
                } else if ((interfaceIndex > 2) && lastProtocol == 0x01) {
                    ifsc = interfaceTa[interfaceIndex].value;
                }
            }
            if ((indicatorBytes & 0x0002) > 0) {
                // Tb found
                interfaceTb[interfaceIndex] = new InterfaceByte(rawBytes[++nextValue]);

                if (interfaceIndex > 2 && lastProtocol == 0x01) {
                    bwi = (byte)(interfaceTb[interfaceIndex].value >> 4 & 0x0F);
                    cwi = (byte)(interfaceTb[interfaceIndex].value >> 0 & 0x0F);
                }
            }
            if ((indicatorBytes & 0x0004) > 0) {
                // Tc found
                interfaceTc[interfaceIndex] = new InterfaceByte(rawBytes[++nextValue]);

                if (interfaceIndex == 1) {
                    byte N = interfaceTc[1].value;
                } else if (interfaceIndex > 2) {
                    // Value 1 selects checksumType 0 and value 0 selects 1; any other value keeps
                    // the current type.
                    if (interfaceTc[interfaceIndex].value == 0x01) {
                        checksumType = 0x00;
                    } else if (interfaceTc[interfaceIndex].value == 0x00) {
                        checksumType = 0x01;
                    }
                }
            }
            if ((indicatorBytes & 0x0008) > 0) {
                // Td found
                int tempValue = rawBytes[++nextValue];
                // Reused as the indicator so the next pass shifts out this TD's high nibble.
                indicatorBytes = (byte)tempValue;

                interfaceTd[interfaceIndex] = new InterfaceByte((byte)tempValue);

                int next_interface_protocol = (int)(interfaceTd[interfaceIndex].value & 0x000F);

                // Only TD1 sets the default here, and only for protocols 0 and 1; later TDs just
                // widen the mask.
                if (interfaceIndex == 1) {
                    if (next_interface_protocol == 0x0000) {
                        defaultProtocol = 0x01;
                    } else if (next_interface_protocol == 0x0001) {
                        defaultProtocol = 0x02;
                    }
                }

                switch (next_interface_protocol) {
                    case 0x0000:
                        protocolMask |= 0x01;
                        break;
                    case 0x0001:
                        protocolMask |= 0x02;
                        break;
                    case 0x000F:
                        protocolMask |= 0x08;
                        break;
                }

                lastProtocol = (byte)(interfaceTd[interfaceIndex].value & 0x0F);

                // any protocol other than T0 means a check byte ends the ATR
                if (lastProtocol != 0x00) {
                    hasCheckByte = true;
                }

                // The index advances only after a TD, so a group without one ends parsing through
                // the else branch.
                interfaceIndex++;
            } else { break; }
        }

        // No protocol indication defaults to T0
        if (defaultProtocol == 0x00) {
            defaultProtocol = 0x01;
            protocolMask |= 0x01;
        }

        // Historical character byte count
        int k = (int)(formatChar.value & 0x0F);
        // Bytes left after the last interface byte; the count from T0's low nibble is cut to this,
        // so K = 5 with 3 bytes left reads 3 instead of running past the array.
        int available = rawBytes.length - nextValue - 1;
        if (k > available) {
            k = Math.max(available, 0);
        }

        // Historical character bytes
        historicalBytes = new InterfaceByte[k];
        for (int m = 0; m < k; m++) {
            historicalBytes[m] = new InterfaceByte(rawBytes[nextValue + 1 + m]);
        }

        // Taken from the array's last position, regardless of where the historical bytes ended.
        if (hasCheckByte) {
            checkByte = new InterfaceByte(rawBytes[rawBytes.length - 1]);
        }
    }

    /**
     * Non-static inner class, so instances belong to an AnswerToReset; toString prints the signed
     * byte as two uppercase hex digits, e.g. -1 as FF.
     */
    public final class InterfaceByte {

        public byte value;

        InterfaceByte(byte value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return String.format("%02X", value);
        }
    }
}
