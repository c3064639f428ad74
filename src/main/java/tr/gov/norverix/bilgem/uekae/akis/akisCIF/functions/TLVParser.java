/*
 * Finds the first record with a given tag in a buffer of one-byte-tag, one-byte-length records,
 * returning a copy of its value, or null when the tag is absent or its length is zero.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

public class TLVParser {
    public static byte[] getTagData(byte[] dataBuffer, byte theTag) {
        boolean forceLoop = Conversions.forceLoop;
        int bufferLetIndex = dataBuffer.length;
        int bufferRightIndex = 0;
        byte[] returnValue = null;
        while (bufferLetIndex > 0) {
            if (dataBuffer[bufferRightIndex] == theTag) {
                int tlvLenth = dataBuffer[bufferRightIndex + 1] & 0xFF;
                if (tlvLenth > 0) {
                    returnValue = new byte[tlvLenth];
                    System.arraycopy(dataBuffer, bufferRightIndex + 2, returnValue, 0, returnValue.length);
                }
                bufferLetIndex = 0;
                if (!forceLoop) continue;
            }
            // Skips the current record: for {0x01, 0x02, 0xAA, 0xBB, 0x05, 0x01, 0xCC}, the index
            // moves from 0 to 4, where tag 0x05 matches and yields {0xCC}.
            bufferLetIndex -= (dataBuffer[bufferRightIndex + 1] & 0xFF) + 2;
            bufferRightIndex += 2;
            bufferRightIndex += dataBuffer[bufferRightIndex - 1] & 0xFF;
            if (bufferRightIndex >= dataBuffer.length || (bufferRightIndex < 0 && !forceLoop)) break;
        }
        return returnValue;

    }
}
