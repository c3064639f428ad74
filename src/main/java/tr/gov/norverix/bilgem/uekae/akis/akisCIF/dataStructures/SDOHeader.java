package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import java.io.ByteArrayOutputStream;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;

/**
 * Header (tag A0) of a security data object: key reference, name, try and usage counters, length,
 * access rules and extra information. A value of -1 marks a counter or length that is not set.
 */
public class SDOHeader {
    public byte keyID;
    public byte[] name;
    public int maxTryCount;
    public int tryCount;
    public int maxUsageCount;
    public int len;
    public ARR access;
    public byte[] berTLVInfo;
    public byte[] info;

    public SDOHeader() {
        keyID = 0;
        name = null;
        maxTryCount = -1;
        tryCount = -1;
        maxUsageCount = -1;
        len = -1;
        access = null;
        berTLVInfo = null;
        info = null;
    }

    public SDOHeader(byte keyID, byte[] name, int maxTryCount, int tryCount, int maxUsageCount, int len,
                     ARR access, byte[] berTLVInfo, byte[] info) {
        this.keyID = keyID;
        this.name = name;
        this.maxTryCount = maxTryCount;
        this.tryCount = tryCount;
        this.maxUsageCount = maxUsageCount;
        this.len = len;
        this.access = access;
        this.berTLVInfo = berTLVInfo;
        this.info = info;
    }

    /**
     * Reads the header from a GET DATA answer: BF, class, reference, length, then the A0 template.
     */
    public void CreateHeaderFromSDO(byte[] sdo) {
        byte[] template = findTemplate(sdo, (byte) 0xA0);
        if (template == null)
            return;
        int pos = 0;
        while (pos + 1 < template.length) {
            byte tag = template[pos];
            int[] lenInfo = readBerLength(template, pos + 1);
            int start = pos + 1 + lenInfo[1];
            byte[] value = new byte[lenInfo[0]];
            System.arraycopy(template, start, value, 0, value.length);
            pos = start + value.length;
            switch (tag & 0xFF) {
                case 0x84: name = value; break;
                case 0x9A: maxTryCount = toInt(value); break;
                case 0x9B: tryCount = toInt(value); break;
                case 0x9C: maxUsageCount = toInt(value); break;
                case 0x80: len = toInt(value); break;
                case 0xA1: access = new ARR(value); break;
                case 0xA5: berTLVInfo = value; break;
                case 0x85: info = value; break;
                default: break;
            }
        }
    }

    static int toInt(byte[] value) {
        int result = 0;
        for (byte b : value)
            result = (result << 8) | (b & 0xFF);
        return result;
    }

    /**
     * @return {length, number of length bytes} of the BER length at pos
     */
    static int[] readBerLength(byte[] data, int pos) {
        int first = data[pos] & 0xFF;
        if (first < 0x80)
            return new int[] { first, 1 };
        int count = first & 0x7F;
        int length = 0;
        for (int i = 1; i <= count; i++)
            length = (length << 8) | (data[pos + i] & 0xFF);
        return new int[] { length, count + 1 };
    }

    /**
     * Finds the value of a template (A0 header, A2 data) in an SDO given as BF class reference
     * length followed by templates; the SDO may also be the template list alone.
     */
    static byte[] findTemplate(byte[] sdo, byte templateTag) {
        if (sdo == null || sdo.length < 2)
            return null;
        int pos = 0;
        int end = sdo.length;
        if (sdo[0] == (byte) 0xBF) {
            int[] lenInfo = readBerLength(sdo, 3);
            pos = 3 + lenInfo[1];
            end = Math.min(sdo.length, pos + lenInfo[0]);
        }
        while (pos + 1 < end) {
            byte tag = sdo[pos];
            int[] lenInfo = readBerLength(sdo, pos + 1);
            int start = pos + 1 + lenInfo[1];
            if (tag == templateTag) {
                byte[] value = new byte[Math.min(lenInfo[0], sdo.length - start)];
                System.arraycopy(sdo, start, value, 0, value.length);
                return value;
            }
            pos = start + lenInfo[0];
        }
        return null;
    }

    /**
     * Writes tag, BER length and, when withValue is set, the value.
     */
    static void writeTLV(ByteArrayOutputStream out, int tag, byte[] value, boolean withValue) {
        if (tag > 0xFF)
            out.write(tag >> 8);
        out.write(tag);
        byte[] berLen = Conversions.GetBerLen(value.length);
        out.write(berLen, 0, berLen.length);
        if (withValue)
            out.write(value, 0, value.length);
    }

    /**
     * Wraps templates into an SDO: BF, class, reference, BER length, templates.
     */
    static byte[] wrapSDO(byte sdoClass, byte keyID, byte[] templates) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xBF);
        out.write(sdoClass);
        out.write(keyID);
        byte[] berLen = Conversions.GetBerLen(templates.length);
        out.write(berLen, 0, berLen.length);
        out.write(templates, 0, templates.length);
        return out.toByteArray();
    }

    /**
     * Builds the header list the way the symmetric key does: with isGenKey false the list is
     * prefixed with tag 4D and only tags and lengths are written, otherwise the values too.
     * components gives the tags and values of the data template (A2) of a header-only list.
     */
    byte[] createSDOHeaderList(byte sdoClass, boolean isGenKey, int[] componentTags, byte[][] components) {
        if (access == null || maxTryCount == -1)
            throw new IllegalStateException("SDO header incomplete");
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        if (name != null)
            writeTLV(header, 0x84, name, isGenKey);
        writeTLV(header, 0x9A, new byte[] { (byte) maxTryCount }, isGenKey);
        if (maxUsageCount != -1)
            writeTLV(header, 0x9C, new byte[] { (byte) (maxUsageCount >> 8), (byte) maxUsageCount }, isGenKey);
        if (len != -1)
            writeTLV(header, 0x80, new byte[] { (byte) (len >> 8), (byte) len }, isGenKey);
        writeTLV(header, 0xA1, access.toByteArray(), isGenKey);
        if (berTLVInfo != null)
            writeTLV(header, 0xA5, berTLVInfo, isGenKey);
        if (info != null)
            writeTLV(header, 0x85, info, isGenKey);

        ByteArrayOutputStream templates = new ByteArrayOutputStream();
        writeTLV(templates, 0xA0, header.toByteArray(), true);
        if (!isGenKey) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int i = 0; i < componentTags.length; i++) {
                if (components[i] != null)
                    writeTLV(data, componentTags[i], components[i], false);
            }
            writeTLV(templates, 0xA2, data.toByteArray(), true);
        }
        byte[] sdo = wrapSDO(sdoClass, keyID, templates.toByteArray());
        if (isGenKey)
            return sdo;
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        writeTLV(list, 0x4D, sdo, true);
        return list.toByteArray();
    }

    /**
     * Builds the update of one data component: SDO with an A2 template holding tag and value.
     */
    byte[] sdoUpdate(byte sdoClass, int componentTag, byte[] value) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        writeTLV(data, componentTag, value, true);
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        writeTLV(template, 0xA2, data.toByteArray(), true);
        return wrapSDO(sdoClass, keyID, template.toByteArray());
    }

    /**
     * Reads the components of the data template (A2) of an SDO into tag/value pairs.
     */
    static java.util.Map<Integer, byte[]> readComponents(byte[] sdo) {
        java.util.Map<Integer, byte[]> result = new java.util.HashMap<Integer, byte[]>();
        byte[] template = findTemplate(sdo, (byte) 0xA2);
        if (template == null)
            return result;
        int pos = 0;
        while (pos + 1 < template.length) {
            int tag = template[pos] & 0xFF;
            int tagLen = 1;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (template[pos + 1] & 0xFF);
                tagLen = 2;
            }
            int[] lenInfo = readBerLength(template, pos + tagLen);
            int start = pos + tagLen + lenInfo[1];
            byte[] value = new byte[Math.min(lenInfo[0], template.length - start)];
            System.arraycopy(template, start, value, 0, value.length);
            result.put(tag, value);
            pos = start + lenInfo[0];
        }
        return result;
    }
}
