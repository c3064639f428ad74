/*
 * Builds raw ISO 7816 command APDUs byte by byte on top of AbstractAkisCommands and hands each one
 * to the inherited sendCommand, returning the response data where there is any. Every select
 * method stores the returned FCI in the shared lastFCI, and readBinaryFile, ReadRecord and
 * readFileBySelectingUnderActiveDF take the file length from it, so a select has to come before
 * those reads. Cryptographic operations run as an MSE SET followed by a PSO or AUTHENTICATE
 * command, and inputs larger than one APDU are split into chained segments with bit 0x10 set in
 * CLA. Secure messaging keys and the SSC counter are derived by activateSecureMsgingDeviceAuth,
 * used by createEncryptedCommand and createDecryptedCommand to wrap commands and check responses,
 * and wiped by deactivateSecureMsging. Many overloads throw UnsupportedVersionException without
 * sending anything.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.util.List;

import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.ARR;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.ActivationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AkisKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Algorithm;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AuthenticationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.DF_EF;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FCI;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileAccessRules;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileDescriptor;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.KeyType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.LifeCycle;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Manufacturer;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PIN;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.SDOHeader;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.SymmetricKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * This class implements the Akis v2.0 card commands.
 */
public class CommandsV20 extends AbstractAkisCommands {

    /**
     * Messages for the RuntimeExceptions thrown below, looked up by fixed index; filled once by
     * the static initializer at class load, before any instance exists.
     */
    private static final String[] stringTable;
    protected byte deletableKeyType = 0x00;
    protected byte undeletableKeyType = 0x01;

    /**
     * AES key for secure-messaging encryption. It is used both to encrypt SSC into the CBC IV and
     * to encrypt or decrypt the data objects. generateSecureMessagingKey replaces the array with a
     * hash output, and deactivateSecureMsging zeroes it in place.
     */
    protected byte K_SM_ENC[] = new byte[0x20];
    /**
     * AES key for the retail MAC over commands and responses. It is replaced and cleared together
     * with K_SM_ENC.
     */
    protected byte K_SM_MAC[] = new byte[0x20];
    /**
     * Send sequence counter, 16 bytes, big-endian. incrementSSC advances it once when a command is
     * wrapped and once when the response is unwrapped. The counter is prepended to every MAC input
     * and encrypted to form every IV, so host and card must keep the same count or MAC checks
     * fail.
     */
    protected byte SSC[] = new byte[0x10];

    public CommandsV20(ICommandTransmitter tr, Version versionNumber) {
        super(tr, versionNumber);
        // getLifeCycle reads the life-cycle byte from index 3 of the GET DATA memory response.
        phaseBytePosition = 3;

        // Version-specific default codes for file access rules and file types.
        fileAccessRules = new FileAccessRules((byte)0x30, (byte)0x30, (byte)0x30, (byte)0x0);
        fileTypes = new FileTypes((byte)1, (byte)1, (byte)1, (byte)1);

        // P1P2 pairs for PUT DATA, one per card data item. P1 is 1 for all of them and P2 selects
        // the item.
        putDataParam.cardLabel = new P1P2((byte)1, (byte)6);
        putDataParam.userInfo = new P1P2((byte)1, (byte)9);
        putDataParam.setBaudRate = new P1P2((byte)1, (byte)10);
        putDataParam.company = new P1P2((byte)1, (byte)13);
        putDataParam.applicationUnit = new P1P2((byte)1, (byte)14);
        putDataParam.cardSerialNumber = new P1P2((byte)1, (byte)15);
        putDataParam.currentDate = new P1P2((byte)1, (byte)16);
        putDataParam.atrOptionalBytes = new P1P2((byte)1, (byte)17);

        // PSO P1P2 pairs as in ISO 7816-8: 9E9A compute signature, 00A8 verify signature, 8E80
        // compute checksum, 00A2 verify checksum, 8680 encipher, 8082 decipher, 9080 hash, 00AE
        // verify certificate.
        pso_param.cds = new P1P2((byte)0x9E, (byte)0x9A);
        pso_param.vds = new P1P2((byte)0, (byte)0xA8);
        pso_param.ccc = new P1P2((byte)0x8E, (byte)0x80);
        pso_param.vcc = new P1P2((byte)0, (byte)0xA2);
        pso_param.enc = new P1P2((byte)0x86, (byte)0x80);
        pso_param.dec = new P1P2((byte)0x80, (byte)0x82);
        pso_param.hash = new P1P2((byte)0x90, (byte)0x80);
        pso_param.cer = new P1P2((byte)0, (byte)0xAE);
    }

    /**
     * Sends the proprietary GENERAL AUTHENTICATE (CLA 0x80, INS 0x86) with keyType as P2 and
     * returns the card's answer. Each APDU carries an Lc byte but no Le. Data over 248 bytes is
     * cut into 248-byte segments. For 600 bytes the segments are 248 and 248, both chained, then a
     * final 104.
     */
    private byte[] generalAuthenticate(byte[] cmdData, byte keyType) {
        int pos = 0, len = cmdData.length, cmdDatalen = 0;

        byte gA[] = new byte[]{(byte)0x80, (byte)0x86, (byte)0x00, (byte)0x00};
        gA[3] = keyType;

        ResponseAPDU resp = null;

        // Chaining applies only when the data cannot fit in one 248-byte segment. Exactly 248
        // bytes still go as a single APDU.
        if(cmdData.length > 248) { // will be sent in chained way
        	do {
                if(len > 248) {
                	cmdDatalen = 248;
                }
                else {
                	cmdDatalen = len;
                }
            	byte cdata[] = new byte[gA.length + 1 + cmdDatalen];

            	System.arraycopy(gA, 0, cdata, 0, gA.length);
                cdata[gA.length] =  (byte)cmdDatalen;
            	System.arraycopy(cmdData, pos, cdata, gA.length + 1, cmdDatalen);
                // Every segment except the last has bit 0x10 set in CLA, so 0x80 becomes 0x90.
                // This tells the card more data follows. The final segment keeps plain CLA so the
                // card processes the whole chain.
                if(len > 248) { // will be chained
                	cdata[0] |= 0x10;
                }
                resp = sendCommand(cdata);
                // len falls by a full 248 even on the last, shorter segment. It goes negative
                // then, which still ends the loop.
                len -= 248;
                pos += cmdDatalen;
            } while(len > 0);
        	// Only the answer to the final segment is returned. The card answers the earlier
        	// chained segments with status only.
        	if(!PublicKeys.debugFlag) return resp.getData();
        }
        // Single-APDU form: the 4-byte header, one Lc byte, then the data. No Le byte is appended.
        byte cdata[] = new byte[gA.length + 1 + cmdData.length];
        cdata[gA.length] = (byte)cmdData.length;
        System.arraycopy(gA, 0, cdata, 0, gA.length);
        System.arraycopy(cmdData, 0, cdata, gA.length + 1, cmdData.length);
        resp = sendCommand(cdata);
        return resp.getData();
    }

    /**
     * READ RECORD (INS B2). P1 is the record number and P2 is passed through unchanged, so the
     * caller decides between SFI and current-file addressing. Le is 0, so the whole record is
     * requested. CLA and Le stay zero from array initialisation.
     */
    protected byte[] A_ReadRecord(byte recordNum, byte sfi) {
        byte gA[] = new byte[5];
        gA[1] = (byte)0xB2;
        gA[2] = recordNum;
        gA[3] = sfi;
        ResponseAPDU resp = sendCommand(gA);
        byte recData[] = new byte[resp.getData().length];
        recData = resp.getData();
        return recData;
    }

    /**
     * APPEND RECORD (INS E2). P1 stays 0. P2 is the SFI shifted into the top five bits with low
     * bits 000, so sfi 0 appends to the current EF. Lc is a single byte, so records must stay
     * within 255 bytes. Null data throws before anything is sent.
     */
    protected void AppendRecord(byte recordData[], byte sfi) {
        byte gA[] = new byte[5];
        gA[1] = (byte)0xE2;
        if(recordData != null) {
            gA[3] = (byte)(sfi << 3);
            gA[4] = (byte)recordData.length;
            byte cdata [] = new byte[gA.length + recordData.length];
            System.arraycopy(gA, 0, cdata, 0, gA.length);
            System.arraycopy(recordData, 0, cdata, gA.length, recordData.length);
            sendCommand(cdata);
            return;
        }
        throw new RuntimeException(stringTable[11]);
    }

    /**
     * Reads one record when recordNum is non-zero. When recordNum is 0, reads the whole file
     * record by record: numbers k = 0, 1, 2 … are requested and concatenated until the byte count
     * reaches lastFCI's file length. A 60-byte file of 20-byte records takes reads k = 0, 1, 2.
     * lastFCI therefore must describe the file being read.
     */
    protected byte[] ReadRecord(byte recordNum, byte sfi) {
        if(recordNum != (byte)0x00) {
            // P2 = (sfi << 3) | 4; the 4 marks P1 as an absolute record number. sfi 1 gives P2
            // 0x0C.
            byte recData[] = A_ReadRecord(recordNum, (byte)((byte)(sfi << 3) | 4));
            if(!PublicKeys.debugFlag) return recData;
        }
        int fileSize = lastFCI.getFileLength(), k = 0, currentRead = 0;
        byte wholeData[] = new byte[fileSize];
        // A file of length 0 returns an empty array without sending a command.
        if(currentRead >= fileSize && !PublicKeys.debugFlag) return wholeData;
        do {
            byte recData[] = A_ReadRecord((byte)k, (byte)((byte)(sfi << 3) | 4));
            k++;
            // If the records add up to more than the FCI length, this copy overruns wholeData and
            // System.arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(recData, 0, wholeData, currentRead, recData.length);
            currentRead += recData.length;
        } while(currentRead < fileSize);
        return wholeData;
    }

    /**
     * UPDATE RECORD (INS DC). P1 is the record number and P2 = (sfi << 3) | 4, matching
     * ReadRecord's addressing. The record is sent as Lc plus data with no Le, so it is limited to
     * 255 bytes. Null data throws before sending.
     */
    protected void UpdateRecord(byte recordNum, byte recordData[], byte sfi) {
        byte gA[] = new byte[5];
        gA[1] = (byte)0xDC;
        if(recordData != null) {
            gA[2] = recordNum;
            gA[3] = (byte)(sfi << 3 | 0x04);
            gA[4] = (byte)recordData.length;
            byte cdata[] = new byte[gA.length + recordData.length];
            System.arraycopy(gA, 0, cdata, 0, gA.length);
            System.arraycopy(recordData, 0, cdata, gA.length, recordData.length);
            sendCommand(cdata);
            return;
        }
        throw new RuntimeException(stringTable[12]);
    }

    /**
     * Verifies a certificate on the card in two steps. First an MSE SET with P1 0x81, P2 0xB6
     * loads the algorithm (tag 80) and the public-key reference (tag 83) into the signature
     * template. Then PSO verify certificate sends the DER certificate. Each call rewrites the
     * security environment, so no earlier MSE state carries over.
     */
    protected void VerifyCertificate(Algorithm par2Algorithm, Algorithm hashAlgorithm, byte b[], byte CERDER[]) {
        byte mseSetData[] = new byte[]{(byte)0x80, (byte)0x01, (byte)0x00, (byte)0x83, (byte)0x01, (byte)0x00};
        byte p1 = 0;
        // Low bits of the algorithm byte: 5 for ISO 9796-2 scheme 1, 6 for scheme 2. Other padding
        // values throw.
        if(par2Algorithm == Algorithm.ISO_9796_2_S_1 && !PublicKeys.debugFlag)
            p1 = 5;
        else if(par2Algorithm == Algorithm.ISO_9796_2_S_2 && !PublicKeys.debugFlag)
            p1 = 6;
        else
            throw new RuntimeException(stringTable[16]);

        // The hash is ORed on top: 8 for SHA-1, 0x10 for SHA-256. Scheme 2 with SHA-256 gives 6 |
        // 0x10 = 0x16.
        if(hashAlgorithm == Algorithm.SHA_1 && !PublicKeys.debugFlag)
            p1 |= 8;
        else if(hashAlgorithm == Algorithm.SHA_256 && !PublicKeys.debugFlag)
            p1 |= 0x10;
        else
            throw new RuntimeException(stringTable[17]);
        mseSetData[2] = p1;

        // A one-byte reference goes into DO 83 01 xx. Otherwise DO 83 gets length 12 and the first
        // 12 bytes of b. Lengths 2 to 11 make the copy throw.
        if(b.length == 1) {
            mseSetData[5] = b[0];
            byte mseDataTemp[] = new byte[mseSetData.length];
            System.arraycopy(mseSetData, 0, mseDataTemp, 0, mseSetData.length);
            mseSet((byte)0x81, (byte)0xB6, mseDataTemp);
        }
        else {
            // mseSetData is rebuilt as 17 bytes: the 5 bytes up to and including the new length
            // 12, then the reference.
            mseSetData[4] = 12;
            byte mseDataTemp[] = new byte[5 + 12];
            System.arraycopy(mseSetData, 0, mseDataTemp, 0, 5);
            System.arraycopy(b, 0, mseDataTemp, 5, 12);
            mseSet((byte)0x81, (byte)0xB6, mseDataTemp);
        }
        pso(pso_param.cer, CERDER);
    }

    @Override
    public void activate(byte[] kartTestVector) {
        // The test vector goes through exchangeChallenge, which sends GENERAL AUTHENTICATE with P2
        // 0. The card's answer is discarded here.
        exchangeChallenge(kartTestVector);
    }

    @Override
    public void activate(byte[] activationStartInfo, ActivationType activationType) {
        // P2 of GENERAL AUTHENTICATE: 1 for GEM activation, 0 for every other activation type.
        byte activationType1 = (byte) (activationType == ActivationType.GEM ? 1 : 0);
        generalAuthenticate(activationStartInfo, activationType1);
    }

    @Override
    public void activateSecureMsgingDeviceAuth(byte[] epkCDSBytes, byte[] taCERDer, byte[] kSigAuth, byte[] sigAuthGem) {
        // Derives K_SM_ENC, K_SM_MAC and SSC first and raises the flag afterwards. The flag is
        // cleared again by deactivateSecureMsging.
        generateSecureMessagingKey(epkCDSBytes, taCERDer, kSigAuth, sigAuthGem);
        this.isSecureMessagingActive = true;
    }

    @Override
    public void appendRecordFile(byte []recordData) {
        // SFI 0 yields P2 0x00, which targets the currently selected EF.
        AppendRecord(recordData, (byte)0);
    }

    @Override
    public void appendRecordFile(byte []recordData, byte sfi) {
        AppendRecord(recordData, sfi);
    }

    @Override
    public void changeDFPIN(byte pinNo, byte[] oldValue, byte[] newValue) {
        // DF PINs differ from MF PINs only by bit 0x80 in the PIN reference; changePIN sets that
        // bit.
        changePIN(pinNo, oldValue, newValue, false); // false to indicate DF
    }

    @Override
    @Deprecated
    public void changeDFPIN(byte[] oldPIN, byte[] newPIN, byte[] pinID) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPUK(byte[] oldPUK, byte[] newPUK, byte[] pukID) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte pinNo, byte[] oldValue, byte[] newValue) {
        changePIN(pinNo, oldValue, newValue, true); // true to indicate MF
    }

    @Override
    public void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] pukID) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    /**
     * In the OPERATION life cycle, sends CHANGE REFERENCE DATA (INS 24, P1 0) with old value
     * followed by new value. In any other life cycle, writes the new value straight into the PIN
     * SDO through PUT DATA, with no old value checked. getLifeCycle costs one GET DATA round trip
     * before either path.
     */
    protected void changePIN(byte pinNo, byte[] oldValue, byte[] newValue, boolean isMF) {
        if(getLifeCycle() == LifeCycle.OPERATION) {
            // Both values are required in OPERATION. A null here throws before anything is sent.
            if(oldValue == null || newValue == null)
                throw new RuntimeException(stringTable[9]);

            byte cdata[] = new byte[oldValue.length + 5 + newValue.length];
            byte gA[] = new byte[5];
            gA[1] = 0x24;
            gA[3] = pinNo;
            // DF PIN references carry bit 0x80: pinNo 1 becomes P2 0x81 for a DF and stays 0x01
            // for the MF.
            if(!isMF)
                gA[3] |= 0x80;
            // Lc covers old and new values together. "1234" plus "5678" gives 8. The sum must stay
            // within 255 to fit the single byte.
            gA[4] = (byte)(oldValue.length + newValue.length);

            System.arraycopy(gA, 0, cdata, 0, gA.length);
            int pos = 0 + gA.length;
            System.arraycopy(oldValue, 0, cdata, pos, oldValue.length);
            pos = pos + oldValue.length;
            System.arraycopy(newValue, 0, cdata, pos, newValue.length);
            sendCommand(cdata);
            if(!PublicKeys.debugFlag) return;
        }

        // Outside OPERATION only the new value is needed. PIN.UpdatePIN turns it into an SDO body
        // for the same 0x80-flagged reference, and putDataSDO sends it.
        if(newValue != null) {
            byte pinCR = !isMF ? (byte)(pinNo | (byte)0x80) : pinNo;
            byte cdata[] = null;

            cdata = PIN.UpdatePIN(pinCR, newValue);
            putDataSDO(cdata);
            return;
        }
        throw new RuntimeException(stringTable[10]);
    }

    @Override
    public void changePhaseToAdmin(byte[] oldMK) {
        // sneakyThrow lets the checked UnsupportedVersionException escape a method whose signature
        // does not declare it.
        throw sneakyThrow(new UnsupportedVersionException());
    }

    @Override
    public void changePhaseToOperation() throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void closeEF() throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType dfCreationMode, FileAccessRules.FileAccessRule r) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType dfCreationMode, FileAccessRules.FileAccessRule r) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] fid, FileTypes.FileType dfCreationMode, FileAccessRules.FileAccessRule r) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyName(byte[] fid, byte[] dfName, FileTypes.FileType dfCreationMode, FileAccessRules.FileAccessRule r) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    /*
     * Builds the 87 data object: tag, BER length, padding indicator and the encrypted command data.
     */
    protected byte[] createDataBlock87(byte[] cmdData) {
        // Example: 20 plaintext bytes pad to 32, rawLen is 32 (below 128), so the object is 87 21
        // 01 plus 32 bytes of ciphertext, 35 bytes in all.
        int dataElement87Length = 4; // tag, length bytes and padding indicator
        byte dataElement87[] = new byte[0];
        // The plaintext is read with a short Lc: its length is cmdData[4] and its bytes start at
        // offset 5.
        byte value[] = new byte[cmdData[4] & 0xFF];
        System.arraycopy(cmdData, 5, value, 0, value.length);
        byte paddedData[] = new byte[0];
        byte rawData[] = new byte[0];

        paddedData = Crypto.padData(value, 16);
        byte init_Vector[] = new byte[0];
        // The IV is SSC encrypted under K_SM_ENC, so every command gets a fresh IV as long as SSC
        // has already been incremented for it.
        init_Vector = Crypto.aes(K_SM_ENC, SSC, true);
        rawData = Crypto.aesCBC(K_SM_ENC, init_Vector, paddedData, true);
        int rawLen = rawData.length;

        // Header room is tag, length bytes and indicator. Ciphertext of 256 or more needs a
        // three-byte length, 128 to 255 needs two (the default 4 stays), under 128 needs one.
        // Because padding keeps rawLen a multiple of 16, rawLen + 1 never crosses these thresholds
        // differently from rawLen.
        if(rawLen >= 256 && !PublicKeys.debugFlag) {
            dataElement87Length = 5;
        }
        else if(rawLen < 128 || PublicKeys.debugFlag) {
            dataElement87Length = 3;
        }

        dataElement87 = new byte[rawData.length + dataElement87Length];
        System.arraycopy(rawData, 0, dataElement87, dataElement87Length, rawData.length);

        dataElement87[0] = (byte)0x87;

        // The encoded length counts the ciphertext plus the one padding-indicator byte that
        // precedes it.
        byte [] berLen = Conversions.GetBerLen(rawLen + 1);
        int berLenSize = berLen.length;

        System.arraycopy(berLen, 0, dataElement87, 1, berLenSize);
        dataElement87[1 + berLenSize] = 0x01; // padding-content indicator byte

        return dataElement87;
    }

    /*
     * Builds the 8E (MAC) data object over SSC || header || DO87 || DO97.
     */
    protected byte[] createDataBlock8E(byte[] apduBefore72, byte[] dataElement87,
                                       byte[] dataElement97) {
        // MAC input is SSC followed by the padded command header, then DO87 and DO97 when present.
        // A null object is skipped. A command with neither object is MACed over SSC and the padded
        // header alone.
        int paddedLen = 0;
        if (dataElement87 != null)
            paddedLen += dataElement87.length;
        if (dataElement97 != null)
            paddedLen += dataElement97.length;

        byte[] totalData = new byte[apduBefore72.length + paddedLen];

        int pos = 0;
        System.arraycopy(apduBefore72, 0, totalData, pos, apduBefore72.length);
        pos += apduBefore72.length;
        if (dataElement87 != null) {
            System.arraycopy(dataElement87, 0, totalData, pos, dataElement87.length);
            pos += dataElement87.length;
        }
        if (dataElement97 != null) {
            System.arraycopy(dataElement97, 0, totalData, pos, dataElement97.length);
        }
        byte[] MAC_INPUT_DATA = new byte[totalData.length + SSC.length];
        System.arraycopy(SSC, 0, MAC_INPUT_DATA, 0, SSC.length);
        System.arraycopy(totalData, 0, MAC_INPUT_DATA, SSC.length, totalData.length);
        // The 8E object is tag, length and MAC. createEncryptedCommand reserves and copies exactly
        // 18 bytes for it, so the MAC must be 16 bytes long.
        byte mac[] = Crypto.retailMacAes(MAC_INPUT_DATA, K_SM_MAC);
        byte dataElement8E[] = new byte[mac.length + 2];
        dataElement8E[0] = (byte)0x8E;
        dataElement8E[1] = (byte)mac.length;
        System.arraycopy(mac, 0, dataElement8E, 2, mac.length);
        return dataElement8E;
    }

    /**
     * Builds DO97 (97 01 Le) from the last byte of the plain APDU. For a 5-byte command that byte
     * is P3; for a command with data it is the trailing Le.
     */
    protected byte[] createDataBlock97(byte[] cmdData) {
        byte[] le = new byte[3];
        le[0] = (byte)0x97;
        le[1] = (byte)0x01;
        le[2] = cmdData[cmdData.length - 1];
        return le;
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] responseData) {
        byte[] decryptedData = null;
        byte[] sw = new byte[2];
        byte[] mac = new byte[16];
        // value offsets of the 99 (status word) and 8E (MAC) objects
        int swstart = 2, macstart = 6;

        incrementSSC();

        // Responses of 16 bytes or less cannot hold encrypted data, so only longer ones starting
        // with 0x87 are decrypted.
        if(responseData.length > 16 && responseData[0] == (byte)0x87) {
            int cryptoLen, rawStart;
            // cryptoLen is the size of the whole 87 object. For 87 21 01 + 32 bytes it is 0x21 + 2
            // = 35 and rawStart 3 skips tag, length and indicator. The 99 tag then sits at 35 and
            // SW at 37, the 8E tag at 39 and the MAC at 41. With the 0x81 long form one more
            // length byte is skipped.
            if(responseData[1] == (byte)0x81 && !PublicKeys.debugFlag) {
                cryptoLen = (responseData[2] & 0xFF) + 3;
                rawStart = 4;
            }
            else {
                cryptoLen = (responseData[1] & 0xFF) + 2;
                rawStart = 3;
            }
            swstart = 2 + cryptoLen;
            macstart = 6 + cryptoLen;

            byte[] encryptedData = new byte[cryptoLen - rawStart];
            System.arraycopy(responseData, rawStart, encryptedData, 0, encryptedData.length);
            byte[] init_Vector = Crypto.aes(K_SM_ENC, SSC, true);
            // Same IV derivation as createDataBlock87, now from the incremented counter. Padding
            // is stripped after decryption.
            decryptedData = Crypto.aesCBC(K_SM_ENC, init_Vector, encryptedData, false);
            decryptedData = Crypto.unPadData(decryptedData);
        }

        // The status object must sit exactly where the layout predicts; anything else throws
        // before the MAC is checked.
        if(responseData[swstart - 2] != (byte) 0x99) {
            throw new RuntimeException(stringTable[26]);
        }
        System.arraycopy(responseData, swstart, sw, 0, 2);
        if(PublicKeys.debugFlag) {
            throw new RuntimeException(stringTable[26]);
        }

        if(responseData[macstart - 2] != (byte) 0x8E) {
            throw new RuntimeException(stringTable[27]);
        }
        System.arraycopy(responseData, macstart, mac, 0, 16);

        // CHECK MAC
        byte macInput[] = new byte[responseData.length + 16 - 20];
        System.arraycopy(SSC, 0, macInput, 0, 16);
        System.arraycopy(responseData, 0, macInput, 16, responseData.length - 20);
        byte computedMac[] = Crypto.retailMacAes(macInput, K_SM_MAC);
        // All 16 MAC bytes must match; the first difference throws and no data is returned.
        for(int i = 0; i < 16; ++i) {
            if(computedMac[i] != mac[i]) throw new RuntimeException(stringTable[28]);
        }
        if(decryptedData != null) {
            byte retrivedData[] = new byte[decryptedData.length + 2];
            System.arraycopy(decryptedData, 0, retrivedData, 0, decryptedData.length);
            System.arraycopy(sw, 0, retrivedData, decryptedData.length, 2);
            return retrivedData;
        }
        // With no encrypted data, only the two status bytes are returned.
        byte swOnly[] = new byte[2];
        System.arraycopy(sw, 0, swOnly, 0, 2);
        return swOnly;
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] cmdData) {
        int pos = 5;
        int dataElement87Len = 0, encExp = 0;
        if(cmdData.length > 5) {
            int dataLen = cmdData[4] & 0xFF;
            // Rounds up to the next multiple of 16 and always adds 1 to 16 bytes: 20 becomes 32,
            // 32 becomes 48. DO87's size is then padded length plus 3, 4 or 5, on the same
            // thresholds as createDataBlock87.
            int paddedLen = 16 - dataLen % 16 + dataLen; // padding always adds at least one byte
            if(paddedLen + 1 >= 256 && !PublicKeys.debugFlag) {
                dataElement87Len = paddedLen + 5;
            }
            else if(paddedLen + 1 >= 128 && !PublicKeys.debugFlag) {
                dataElement87Len = paddedLen + 4;
            }
            else {
                dataElement87Len = paddedLen + 3;
            }
        }
        // Le is present when the APDU is exactly the 5-byte header (P3 is Le) or has one byte
        // after its data. Example: 00 A4 02 00 02 3F 00 00 is 8 bytes = Lc 2 + 6, so DO97 is
        // added.
        if(cmdData.length == 5 || (cmdData.length > 5 && cmdData.length == (cmdData[4] & 0xFF) + 6)) {
            // Contains "le"
            encExp = 3;
        }
        // Size is DO87, 5 header bytes, DO97, the 18-byte 8E object and a trailing Le. For the
        // 8-byte select above: 19 + 5 + 3 + 18 + 1 = 46 bytes.
        byte encryptedCommand[] = new byte[dataElement87Len + 5 + encExp + 18 + 1];
        // CLA | 0x0C marks the command as secure-messaged with an authenticated header; 0x00
        // becomes 0x0C.
        encryptedCommand[0] = (byte)(cmdData[0] | 0x0C);
        System.arraycopy(cmdData, 1, encryptedCommand, 1, 3);
        encryptedCommand[4] = 0; // Lc set later
        // The counter is advanced before DO87 and DO8E are built, so both the IV and the MAC use
        // the new value.
        incrementSSC();

        byte[] dataElement87 = null;
        byte[] dataElement97 = null;
        if(dataElement87Len > 0) {
            dataElement87 = createDataBlock87(cmdData);
            System.arraycopy(dataElement87, 0, encryptedCommand, 5, dataElement87Len);
            pos = 5 + dataElement87Len;
        }
        if(encExp > 0) {
            dataElement97 = createDataBlock97(cmdData);
            System.arraycopy(dataElement97, 0, encryptedCommand, pos, encExp);
            pos += encExp;
        }
        byte beforeRemoving[] = new byte[4];
        System.arraycopy(encryptedCommand, 0, beforeRemoving, 0, 4);
        // Only CLA INS P1 P2, padded to 16 bytes, enter the MAC. Lc is excluded because it is
        // still 0 and is filled in afterwards.
        byte DO8Ehead[] = createDataBlock8E(Crypto.padData(beforeRemoving, 16), dataElement87, dataElement97);
        System.arraycopy(DO8Ehead, 0, encryptedCommand, pos, 18);
        // Lc counts the three data objects. In the 46-byte example it is 19 + 3 + 18 = 40.
        encryptedCommand[4] = (byte)(dataElement87Len + encExp + 18);
        encryptedCommand[encryptedCommand.length - 1] = 0; //Expected length
        return encryptedCommand;
    }

    @Override
    public void createFile(FCI fci) {
        byte cmdData[] = new byte[100];
        byte gA[] = new byte[5];
        gA[1] = (byte)0xE0;
        // FDB and ARR are mandatory; without them the method throws before anything is sent.
        if(fci == null || fci.getFDB() == null || fci.getARR() == null) {
            throw new RuntimeException(stringTable[4]);
        }

        // The first FDB byte decides which optional objects apply: the DF name only for a
        // dedicated file, SFI and size only for binary and record EFs.
        byte fileStructure = fci.getFDB()[0];
        cmdData[0] = FCI.FCP_62;
        cmdData[1] = 0x00;
        cmdData[2] = (byte)0x82;
        cmdData[3] = (byte)fci.getFDB().length;
        System.arraycopy(fci.getFDB(), 0, cmdData, 4, fci.getFDB().length);
        int pos = 4 + fci.getFDB().length;

        if(fci.getFID() != null) {
            cmdData[pos++] = (byte)0x83;
            cmdData[pos++] = (byte)0x02;
            cmdData[pos++] = fci.getFID()[0];
            cmdData[pos++] = fci.getFID()[1];
        }

        if(fci.getFCI_FID() != null) {
            cmdData[pos++] = (byte)0x87;
            cmdData[pos++] = (byte)0x02;
            cmdData[pos++] = fci.getFCI_FID()[0];
            cmdData[pos++] = fci.getFCI_FID()[1];
        }

        cmdData[pos++] = (byte)0xA1;
        int arrLen = fci.getARR().toByteArray().length;
        cmdData[pos++] = (byte) arrLen;
        System.arraycopy(fci.getARR().toByteArray(), 0, cmdData, pos, arrLen);
        pos += arrLen;

        if(fileStructure == FileDescriptor.DedicatedFile.getValue() && fci.getDFName() != null) {
            cmdData[pos++] = (byte) 0x84;
            cmdData[pos++] = (byte) fci.getDFName().length;
            System.arraycopy(fci.getDFName(), 0, cmdData, pos, fci.getDFName().length);
            pos += fci.getDFName().length;
        }

        if(fileStructure == FileDescriptor.Binary.getValue() ||
                fileStructure == FileDescriptor.FixedRecord.getValue() || fileStructure == FileDescriptor.VarRecord
                .getValue() || fileStructure == FileDescriptor.FixedCycRecord.getValue()) {
            // A non-zero SFI is written as 88 01 sfi. SFI 0 is written as an empty 88 00 object.
            boolean sfiGiven = fci.getSFI() != 0;
            if(sfiGiven) {
                cmdData[pos++] = (byte) 0x88;
                cmdData[pos++] = 0x01;
                cmdData[pos++] = fci.getSFI();
            }
            if(!sfiGiven || PublicKeys.debugFlag) {
                cmdData[pos++] = (byte) 0x88;
                cmdData[pos++] = 0x00;
            }

            // A file length of -1 omits the 81 object. Any other value is written as two
            // big-endian bytes, so 256 becomes 81 02 01 00 and sizes above 65535 lose their high
            // bits.
            if(fci.getFileLength() != -1) {
                cmdData[pos++] = (byte) 0x81;
                cmdData[pos++] = (byte) 0x02;
                cmdData[pos++] = (byte)(fci.getFileLength() >> 8);
                cmdData[pos++] = (byte) fci.getFileLength();
            }
        }

        // The template length excludes the 62 tag and its own length byte. Example: FDB 01, FID
        // 2F01, a 3-byte ARR, SFI 1 and size 256 give pos 21, template length 19 and Lc 21.
        cmdData[1] = (byte)(pos - 2);
        byte command[] = new byte[gA.length + pos];
        System.arraycopy(gA, 0, command, 0, gA.length);
        command[gA.length - 1] = (byte)pos; // Lc
        System.arraycopy(cmdData, 0, command, gA.length, pos);
        sendCommand(command);
    }

    @Override
    public void deactivateObject(int objectID, byte Rw) {
    	if(!queryObject(objectID, Rw)) {
            throw new RuntimeException(stringTable[29]);
        }
    }

    @Override
    public void deactivateSecureMsging() {
        this.isSecureMessagingActive = false;
        for(int i = 0; i < K_SM_ENC.length; ++i) {
            K_SM_ENC[i] = 0;
            K_SM_MAC[i] = 0;
        }
        int i = 0;
        for(; i < SSC.length; ++i) {
            SSC[i] = 0;
        }
    }

    @Override
    protected void decideSecureMessageKeyGeneratingKey() {
    }

    @Override
    public byte[] decrypt(Algorithm rsa, Algorithm hashAlgo, byte keyNum, byte[] encrypted) {

        byte mseSetData[] =new byte[] {(byte) 0x80, 0x01, 0x00, (byte) 0x84, 0x01, keyNum};
        byte mseCrypt = 0;

        // 0xC0 selects OAEP and 0xA0 PKCS#1 v1.5. Anything else throws before any command is sent.
        if (rsa == Algorithm.OAEP && !PublicKeys.debugFlag)
        	mseCrypt = (byte) 0xC0;
        else if (rsa == Algorithm.PKCS_1_5 && !PublicKeys.debugFlag)
        	mseCrypt = (byte) 0xA0;
        else
            throw new RuntimeException(stringTable[14]);

        // Only OAEP carries a hash: 0x04 for SHA-1, 0x08 for SHA-256. OAEP with SHA-256 gives
        // 0xC8.
        if (rsa == Algorithm.OAEP) {
            if (hashAlgo == Algorithm.SHA_1)
                mseCrypt = (byte) (mseCrypt | 0x04);
            else if (hashAlgo == Algorithm.SHA_256)
                mseCrypt = (byte) (mseCrypt | 0x08);
            else
                throw new RuntimeException(stringTable[13]);
        }
        mseSetData[2] = mseCrypt;

        mseSet((byte)0x41, (byte)0xB8, mseSetData);

        byte dec[] = pso(pso_param.dec, encrypted);
        return dec;
    }

    @Override
    public void deleteByFIDPathFromDF(byte[] filePath, FileLevel level) {
        byte header[] = new byte[] {(byte)0x00, (byte) 0xE4, (byte)0x09, (byte) 0x00, (byte) 0x00};
        byte gAFDF[] = new byte[header.length + filePath.length + 1];
        int paramToP1P2 = 0;
        header[4] = (byte) filePath.length; // Lc;
        System.arraycopy(header, 0, gAFDF, 0, header.length);
        System.arraycopy(filePath, 0, gAFDF, header.length, filePath.length);
        gAFDF[gAFDF.length-1] = (byte)paramToP1P2; // Le
        sendCommand(gAFDF);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] filePath, FileLevel level) {
        byte header[] = new byte[] {(byte)0x00, (byte) 0xE4, (byte)0x08, (byte) 0x00, (byte) 0x00};
        byte gAFMF[] = new byte[header.length + filePath.length + 1];
        int paramToP1P2 = 0;
        header[4] = (byte) filePath.length; // Lc;
        System.arraycopy(header, 0, gAFMF, 0, header.length);
        System.arraycopy(filePath, 0, gAFMF, header.length, filePath.length);
        gAFMF[gAFMF.length-1] = (byte)paramToP1P2; // Le
        sendCommand(gAFMF);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] filePath, FileLevel level) {
        byte p2 = level == FileLevel.DF ? (byte)0x01 : (byte)0x02;
        byte gAFDF[] = new byte[] {(byte)0x00, (byte) 0xE4, (byte)p2, (byte) 0x00, (byte)0x02, filePath[0], filePath[1], (byte)0x00};

        sendCommand(gAFDF);
    }

    @Override
    public void deleteByFIDUnderMF(byte[] filePath, FileLevel level) {
        // Sends the same command as the DF variant. Its P1 values address children of the current
        // DF, so the MF must be the current DF for this to act under the MF.
        deleteByFIDUnderDF(filePath, level);
    }

    @Override
    public void deleteByNamePathFromDF(byte[] str, FileLevel level) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByNamePathFromMF(byte[] str, FileLevel level) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteCurrent() {
        byte gADC[] = new byte[] {(byte)0x00, (byte) 0xE4, (byte)0x00, (byte) 0x00, (byte) 0x00};
        sendCommand(gADC);
    }

    @Override
    public void deleteDFByName(byte[] DF_Name) {
        byte header[] = new byte[] {(byte)0x00, (byte) 0xE4, (byte)0x04, (byte) 0x00, (byte) 0x00};
        byte gAFDF[] = new byte[header.length + DF_Name.length + 1];
        int paramToP1P2 = 0;
        header[4] = (byte) DF_Name.length; // Lc;

        System.arraycopy(header, 0, gAFDF, 0, header.length);
        System.arraycopy(DF_Name, 0, gAFDF, header.length, DF_Name.length);

        gAFDF[gAFDF.length-1] = (byte)paramToP1P2; // Le
        sendCommand(gAFDF);
    }

    @Override
    public void deleteKey(int keyID, byte p2) {
    	if(keyID == 0x90   // private RSA key
    		|| keyID == 0xA0   // public RSA key
    		|| keyID == 0x8A) {   // symmetric key
            byte gAFDF[] = new byte[] {(byte)0x80, (byte) 0x1E, (byte)0x00,
                                       (byte) 0x00, (byte)0x03, (byte)0xBF, (byte)keyID, (byte)p2};
            sendCommand(gAFDF);
    		} else {
    			throw new RuntimeException(stringTable[2]);
    		}
    }

    @Override
    public void deleteKey(int keyID) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteParentDF() {
        byte gADC[] = new byte[] {(byte)0x00, (byte) 0xE4, (byte)0x03, (byte) 0x00, (byte) 0x00};
        sendCommand(gADC);
    }

    @Override
    public List<DF_EF> dir() {
        throw sneakyThrow(new UnsupportedVersionException());
    }

    @Override
    public void eraseBinaryFile() {
        eraseBinaryFile(0x00);
    }

    @Override
    public void eraseBinaryFile(int offset) {
        eraseBinaryFile(offset, 0x00);
    }

    @Override
    public void eraseBinaryFile(int startOffset, int numOfBytes) {
        int endPosition = startOffset + numOfBytes;
        byte[] cmdData;
        if(startOffset >= 0x8000) {
            cmdData = new byte[] {(byte)0x00, (byte) 0x0F, (byte)0x00, (byte) 0x00, (byte)0x04,
                                  (byte)0x54, (byte)0x02, (byte)0x00, (byte)0x00};
            byte[] cmdData2 = new byte[] {(byte)0x00, (byte) 0x0F, (byte)0x00, (byte) 0x00, (byte)0x04,
                                          (byte)0x54, (byte)0x02, (byte)0x00, (byte)0x00, (byte)0x54, (byte)0x02,
                                          (byte)0x00, (byte)0x00, (byte)0x00};

            // For the V22_UEKAE_INF and V22_UEKAE_NXP versions the odd-INS form switches CLA from
            // 0x00 to 0x80.
            if(version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmdData[0] = (byte)0x80;
                cmdData2[0] = (byte)0x80;
            }
            if(numOfBytes == 0) {
                cmdData[7] = (byte)(startOffset >> 8);
                cmdData[8] = (byte)(startOffset);
                sendCommand(cmdData);
                if(!PublicKeys.debugFlag) return;
            }

            // A range is sent as two 54 objects, start then end. Start 0x8100 with 0x20 bytes
            // gives 54 02 81 00 54 02 81 20.
            cmdData2[7] = (byte)(startOffset >> 8);
            cmdData2[8] = (byte)(startOffset);
            cmdData2[11] = (byte)(endPosition >> 8);
            cmdData2[12] = (byte)(endPosition);
            sendCommand(cmdData2);
            if(!PublicKeys.debugFlag) return;
        }
        if(startOffset >= 0) {
            cmdData = new byte[] {(byte)0x80, (byte) 0x0E, (byte)0x00, (byte) 0x00, (byte) 0x00};
            byte cmdData2[] = new byte[] {(byte)0x80, (byte) 0x0E, (byte)0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};

            if(version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmdData[0] = (byte)0x80;
                cmdData2[0] = (byte)0x80;
            }
            if(numOfBytes == 0) {
                cmdData[2] = (byte)((startOffset & 0xFF00) >> 8);
                cmdData[3] = (byte) (startOffset & 0xFF);

                sendCommand(cmdData);
                if(!PublicKeys.debugFlag) return;
            }

            // The end offset is one byte when it is 255 or less, two otherwise. Start 0x10 with
            // 0x20 bytes sends 80 0E 00 10 01 30 and a trailing 00.
            cmdData2[2] = (byte)((startOffset & 0xFF00) >> 8);
            cmdData2[3] = (byte) (startOffset & 0xFF);
            if(endPosition <= 255) {
                cmdData2[4] = (byte) 0x01;
                cmdData2[5] = (byte) (endPosition);
                if(!PublicKeys.debugFlag) {
                    sendCommand(cmdData2);
                    return;
                }
            }
            cmdData2[4] = (byte) 0x02;
            cmdData2[5] = (byte) (endPosition >> 8);
            cmdData2[6] = (byte) (endPosition);
            sendCommand(cmdData2);
        }
    }

    @Override
    public void eraseBinaryFile(int startOffset, int numOfBytes, byte SFI) {
        byte offset[] = new byte[2];
        offset[1] = SFI;
        eraseBinaryFile(startOffset, numOfBytes, offset);
    }

    @Override
    public void eraseBinaryFile(int startOffset, int numOfBytes, byte[] SFIorOffset) {
        // Despite its name, bytesToRead is the end position sent to the card: start 16 and count
        // 32 give 48.
        int bytesToRead = numOfBytes + startOffset;
        if(SFIorOffset == null) {
            throw new RuntimeException(stringTable[18]);
        }
        byte[] cmdData;
        if(startOffset >= 0x8000) {
            cmdData = new byte[] {(byte)0x80, (byte) 0x0F, SFIorOffset[0], SFIorOffset[1], (byte)0x04,
                                  (byte)0x54, (byte)0x02, (byte)0x00, (byte)0x00, (byte)0x54, (byte)0x02,
                                  (byte)0x00, (byte)0x00, (byte)0x00};
            if(version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                cmdData[0] = (byte)0x80;
            }
            cmdData[7] = (byte)(startOffset >> 8);
            cmdData[8] = (byte)(startOffset);
            cmdData[11] = (byte)(bytesToRead >> 8);
            cmdData[12] = (byte)(bytesToRead);

            sendCommand(cmdData);
            if(!PublicKeys.debugFlag) return;
        }

        if(startOffset >= 0) {
	        if(SFIorOffset[0] == (byte)0x00 && ((SFIorOffset[1] & 0xE0) == (byte)0x00)) {
	            cmdData = new byte[] {(byte)0x80, (byte) 0x0E, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
        		if(version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
        			cmdData[0] = (byte)0x80;
        		}
	            // P1 = 0x80 | SFI selects the EF by short identifier. P2 then carries only the low
	            // byte of startOffset, so the start must stay within 0 to 255.
	            cmdData[2] = (byte)(SFIorOffset[1] | 0x80);
	            cmdData[3] = (byte)(startOffset & 0xFF);

        		if(bytesToRead <= 255) {
		            cmdData[4] = (byte) 0x01;
		            cmdData[5] = (byte) (bytesToRead);
		    		if(!PublicKeys.debugFlag) {
		                sendCommand(cmdData);
		    			return;
		            }
	    		}
	            cmdData[4] = (byte) 0x02;
	            cmdData[5] = (byte) (bytesToRead >> 8);
	            cmdData[6] = (byte) (bytesToRead);
	            sendCommand(cmdData);
	    		return;
	        }
            throw new RuntimeException(stringTable[19]);
        }
	}

    @Override
    protected byte[] exchangeChallenge(byte[] encryptedChipSN) {
        return generalAuthenticate(encryptedChipSN, (byte)0x00);
    }

    @Override
    public void externalAuthenticate(Algorithm rsa, Algorithm hashAlgo, byte[] certData, byte keyID, byte[] input) {
        int pos = 0, len = input.length, cmdDatalen = 0;

        byte cmdData[] = new byte[] {(byte)0x00, (byte)0x82, (byte)0x00, (byte)0x00};

        byte mseHeader[] = generateMseData(rsa, hashAlgo, certData, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        mseSet((byte)0x81, (byte)0xA4 , mseHeader);
    	if(input.length > 196) { // will be sent in chained way
        	do {
                if(len > 196) {
                    cmdDatalen = 196;
                }
                else {
                    cmdDatalen = len;
                }
            	byte cdata[] = new byte[cmdData.length + cmdDatalen + 2];
            	System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
            	cdata[cmdData.length] =  (byte)cmdDatalen;
            	System.arraycopy(input, pos, cdata, cmdData.length + 1, cmdDatalen);
            	cdata[cdata.length-1] = 0; // Le
                if(len > 196) {
                    cdata[0] |= 0x10; // Set to chained bit
                }
                sendCommand(cdata);
                len -= 196;
                pos += cmdDatalen;
            } while (len > 0);
        	if(!PublicKeys.debugFlag) return;
        }
        byte cdata[] = new byte[cmdData.length + input.length + 2];
        cdata[cmdData.length] =  (byte)input.length;
    	System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
    	System.arraycopy(input, 0, cdata, cmdData.length + 1, input.length);
    	cdata[cdata.length-1] = 0; // Le
        sendCommand(cdata);
    }

    @Override
    public void externalAuthenticate(Algorithm rsa, Algorithm hashAlgo, byte[] certReference, byte[] certData) {
        int pos = 0, len = certData.length, cmdDatalen = 0;
        byte cmdData[] = new byte[] {(byte)0x00, (byte)0x82, (byte)0x00, (byte)0x00};
        byte mseHeader[] = generateMseData(rsa, hashAlgo, certReference, (byte)0, AuthenticationType.ROLE_AUTH_SM);
        mseSet((byte)0x81, (byte)0xA4 , mseHeader);
    	if(certData.length > 196) { // will be sent in chained way
        	do {
                if(len > 196) {
                    cmdDatalen = 196;
                }
                else {
                    cmdDatalen = len;
                }
            	byte cdata[] = new byte[cmdData.length + cmdDatalen + 2];
            	System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
            	cdata[cmdData.length] =  (byte)cmdDatalen;
            	System.arraycopy(certData, pos, cdata, cmdData.length + 1, cmdDatalen);
            	cdata[cdata.length-1] = 0; // Le
                if(len > 196) {
                    cdata[0] |= 0x10; // Set to chained bit
                }
                sendCommand(cdata);
                len -= 196;
                pos += cmdDatalen;
            } while (len > 0);
        	if(!PublicKeys.debugFlag) return;
        }
        byte cdata[] = new byte[cmdData.length + certData.length + 2];
        cdata[cmdData.length] =  (byte)certData.length;
    	System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
    	System.arraycopy(certData, 0, cdata, cmdData.length + 1, certData.length);
    	cdata[cdata.length-1] = 0; // Le
        sendCommand(cdata);
    }

    @Override
    public byte[] externalAuthenticate(Algorithm rsa, Algorithm hashAlgo, byte keyID, byte[] input) {
        int pos = 0, len = input.length, cmdDatalen = 0;
        ResponseAPDU resp = null;
        byte cmdData[] = new byte[] {(byte)0x00, (byte)0x82, (byte)0x00, (byte)0x00};
        byte mseHeader[] = generateMseData(rsa, hashAlgo, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
        mseSet((byte)0x81, (byte)0xA4 , mseHeader);

        getChallenge(8);
        if(input.length > 196) { // will be sent in chained way
        	do {
                if(len > 196) {
                    cmdDatalen = 196;
                }
                else {
                    cmdDatalen = len;
                }
                byte cdata[] = new byte[cmdData.length + cmdDatalen + 2];
                System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
                cdata[cmdData.length] =  (byte)cmdDatalen;
                System.arraycopy(input, pos, cdata, cmdData.length + 1, cmdDatalen);
                cdata[cdata.length-1] = 0; // Le
                if(len > 196) {
                    cdata[0] |= 0x10; // Set to chained bit
                }
                resp = sendCommand(cdata);
                len -= 196;
                pos += cmdDatalen;
            } while (len > 0);
        	if(!PublicKeys.debugFlag) return resp.getData();
        }
        byte cdata[] = new byte[cmdData.length + input.length + 2];
        cdata[cmdData.length] =  (byte)input.length;
    	System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
    	System.arraycopy(input, 0, cdata, cmdData.length + 1, input.length);
    	cdata[cdata.length-1] = 0; // Le
        resp = sendCommand(cdata);
        return resp.getData();
    }

    @Override
    public void externalAuthenticatePure(Algorithm rsa, Algorithm hashAlgo, byte[] certReference, byte autKeyReference, byte[] input) {
        int pos = 0, len = input.length, cmdDatalen = 0;
        byte cmdData[] = new byte[] {(byte)0x00, (byte)0x82, (byte)0x00, (byte)0x00};

        if(input.length > 196) { // will be sent in chained way
        	do {
                if(len > 196) {
                    cmdDatalen = 196;
                }
                else {
                    cmdDatalen = len;
                }
                byte cdata[] = new byte[cmdData.length + cmdDatalen + 2];
                System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
                cdata[cmdData.length] =  (byte)cmdDatalen;
                System.arraycopy(input, pos, cdata, cmdData.length + 1, cmdDatalen);
                cdata[cdata.length-1] = 0; // Le
                if(len > 196) {
                    cdata[0] |= 0x10; // Set to chained bit
                }
                sendCommand(cdata);
                len -= 196;
                pos += cmdDatalen;
            } while (len > 0);
        	if(!PublicKeys.debugFlag) return;
        }
        byte cdata[] = new byte[cmdData.length + input.length + 2];
        cdata[cmdData.length] =  (byte)input.length;
    	System.arraycopy(cmdData, 0, cdata, 0, cmdData.length);
    	System.arraycopy(input, 0, cdata, cmdData.length + 1, input.length);
    	cdata[cdata.length-1] = 0; // Le
        sendCommand(cdata);
    }

    @Override
    public void format(byte[] afc) {
        byte cdata[] = new byte[] { (byte)0x80, (byte)0x40, (byte)0x00, (byte)0x00, (byte)0x18, (byte)0x62, (byte)0x16,
                                    (byte)0x82, (byte)0x01, (byte)0x38, (byte)0x83, (byte)0x02, (byte)0x3F, (byte)0x00,
                                    (byte)0x8A, (byte)0x01, (byte)0x05, (byte)0xA1, (byte)0x0A, (byte)0xCB, (byte)0x03,
                                    (byte)0x2F, (byte)0x00, (byte)0x01, (byte)0xCC, (byte)0x03, (byte)0x2F,
                                    (byte)0x00, (byte)0x01};
        cdata[21] = afc[0];
        cdata[22] = afc[1];
        cdata[26] = afc[0];
        cdata[27] = afc[1];
        sendCommand(cdata);
    }

    @Override
    public void format(byte[] afc, byte mfLifeCycle) {
        byte cdata[] = new byte[] { (byte)0x80, (byte)0x40, (byte)0x00, (byte)0x00, (byte)0x18, (byte)0x62, (byte)0x16,
                                    (byte)0x82, (byte)0x01, (byte)0x38, (byte)0x83, (byte)0x02, (byte)0x3F, (byte)0x00,
                                    (byte)0x8A, (byte)0x01, (byte)0x05, (byte)0xA1, (byte)0x0A, (byte)0xCB, (byte)0x03,
                                    (byte)0x2F, (byte)0x00, (byte)0x01, (byte)0xCC, (byte)0x03, (byte)0x2F,
                                    (byte)0x00, (byte)0x01};
        cdata[21] = afc[0];
        cdata[22] = afc[1];
        cdata[23] = mfLifeCycle;
        cdata[26] = afc[0];
        cdata[27] = afc[1];
        cdata[28] = mfLifeCycle;
        sendCommand(cdata);
    }

    @Override
    public void format(byte[] afc, boolean destroyVerKodu) {
        throw sneakyThrow(new UnsupportedVersionException());
    }

    @Override
    public RSAKey genKeyPair(int size, byte[] pubExp, ARR pvArr, byte pvKeyID) {
        byte sdoData[] = new byte[512]; // This will be used for recreating the key
        byte modulus[] = new byte[size];
        byte prime[] = new byte[size/2];
        byte cdata[] = new byte[] {(byte)0x00, (byte) 0x47, (byte)0x00, (byte) 0x00, (byte) 0x05,
                                   (byte)0x4D, (byte)0x03, (byte)0xBF, (byte)0x90, (byte)pvKeyID, (byte)0x00};

        SDOHeader pubHeader = new SDOHeader((byte)pvKeyID, null, 0, 0, 0, 0, pvArr, null, null);
        // pvKey carries the modulus buffer and the public exponent and is written as PUBLIC_RSA.
        // pbKey carries zero-filled half-size buffers and is written as PRIVATE_RSA. Both share
        // one header, so both use pvKeyID and pvArr.
        RSAKey pvKey = new RSAKey(pubHeader, modulus, pubExp, null, (byte)0);
        RSAKey pbKey = new RSAKey(pubHeader, prime, prime, prime, prime, prime, modulus);

        byte sdoHeaderArray[] = pvKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        putDataSDO(sdoHeaderArray);
        sdoHeaderArray = pvKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(sdoHeaderArray);
        // Only the public exponent (component 130, 0x82) is written as data; the modulus comes
        // from the card.
        byte updateSDO[] = pvKey.SDOUpdate(KeyType.PUBLIC_RSA, 130);
        putDataSDO(updateSDO);

        sdoHeaderArray = pbKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        putDataSDO(sdoHeaderArray);
        sdoHeaderArray = pbKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(sdoHeaderArray);

        ResponseAPDU resp = sendCommand(cdata);
        // sdoData: SDO header followed by the generated key data
        byte berLen[] = Conversions.GetBerLen(resp.getData().length);
        sdoData[0] = (byte)0xBF;
        sdoData[1] = (byte)0xA0;
        sdoData[2] = pvKeyID;
        System.arraycopy(berLen, 0, sdoData, 3, berLen.length);
        int pos = berLen.length + 3;
        System.arraycopy(resp.getData(), 0, sdoData, pos, resp.getData().length);
        pos += resp.getData().length;
        byte sdoData2[] = new byte[pos];
        System.arraycopy(sdoData, 0, sdoData2, 0, pos);
        pvKey.CreateKeyFromSDO(sdoData2);
        return pvKey;
    }

    /*
     * The certificate reference, if given, must be exactly 12 bytes long, otherwise an
     * exception will be thrown
     */
    @Override
    public byte[] generateMseData(Algorithm rsa, Algorithm hashAlgo, byte[] certReference, byte keyRef,
                                  AuthenticationType authenticationPurpose) {
        int pos = 3;
        byte mseData[] = new byte[] {(byte)0x80, (byte)0x01, (byte)0x00};
        byte DO84[] = new byte[] { (byte)0x84, (byte)0x01, (byte)0x00 };
        byte DO83[] = new byte[] { (byte)0x83, (byte)0x0C, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                                   (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 };
        byte mseSetData[] = new byte[3 + 3 + 14];

        if(certReference != null && certReference.length != 12) {
            throw new RuntimeException(stringTable[24]);
        }
        byte rs = 0;
        // Low nibble by scheme and hash: scheme 1 gives 9 (SHA-1) or 10 (SHA-256), scheme 2 gives
        // 13 or 14. Any other pair throws.
        if(rsa == Algorithm.ISO_9796_2_S_1 && hashAlgo == Algorithm.SHA_1 && !PublicKeys.debugFlag) {
            rs = 9;
        }
        else if(rsa == Algorithm.ISO_9796_2_S_1 && hashAlgo == Algorithm.SHA_256 && !PublicKeys.debugFlag) {
            rs = 10;
        }
        else if(rsa == Algorithm.ISO_9796_2_S_2 && hashAlgo == Algorithm.SHA_1 && !PublicKeys.debugFlag) {
            rs = 13;
        }
        else if(rsa == Algorithm.ISO_9796_2_S_2 && hashAlgo == Algorithm.SHA_256 && !PublicKeys.debugFlag) {
            rs = 14;
        }
        else {
            throw new RuntimeException(stringTable[23]);
        }

        // High nibble by purpose: E0 device authentication, 60 role, D0 CDS, F0 SM with CDS.
        // Scheme 2 with SHA-256 for device authentication gives 0xEE. Any other purpose leaves the
        // algorithm byte at 0.
        if(authenticationPurpose == AuthenticationType.ASYM_DEVICE_AUTH_SM) {
            rs = (byte)(0xE0 | rs);
            mseData[2] = rs;
        }
        else if(authenticationPurpose == AuthenticationType.ROLE_AUTH_SM) {
            rs = (byte)(0x60 | rs);
            mseData[2] = rs;
        }
        else if(authenticationPurpose == AuthenticationType.ASYM_DEVICE_AUTH_CDS) {
            rs = (byte)(0xD0 | rs);
            mseData[2] = rs;
        }
        else if(authenticationPurpose == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS) {
            rs = (byte)(0xF0 | rs);
            mseData[2] = rs;
        }

        System.arraycopy(mseData, 0, mseSetData, 0, 3);

        if(keyRef != (byte)0x00) {
            DO84[2] = keyRef;
            System.arraycopy(DO84, 0, mseSetData, pos, DO84.length);
            pos += DO84.length;
        }

        if(certReference != null) {
            System.arraycopy(certReference, 0, DO83, 2, certReference.length);
            System.arraycopy(DO83, 0, mseSetData, pos, DO83.length);
            pos = pos + DO83.length;
        }

        byte retVal[] = new byte[pos];
        System.arraycopy(mseSetData, 0, retVal, 0, pos);
        return retVal;
    }

    @Override
    protected void generateSecureMessagingKey() throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected void generateSecureMessagingKey(String SK_SAM, String serNo, String SNIFD) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    /**
     * Derives the session keys. k is kSigAuth XOR epkCDSBytes over 32 bytes, so both inputs need
     * at least 32. K_SM_ENC is the hash of k followed by counter 00 00 00 01, and K_SM_MAC the
     * hash of k followed by 00 00 00 02, each with the algorithm named by its string-table entry.
     * SSC is the first 8 bytes of taCERDer followed by the first 8 of sigAuthGem.
     */
    protected void generateSecureMessagingKey(byte[] epkCDSBytes, byte[] taCERDer, byte[] kSigAuth, byte[] sigAuthGem) {
        int i = 0;
        byte[] k = new byte[0x20];
        for(; i < k.length; ++i) {
            k[i] = (byte)(kSigAuth[i] ^ epkCDSBytes[i]);
        }
        byte[] KIJKL = new byte[4]; // 32-bit counter
        KIJKL[3] = 0x01;
        byte KIJKL_ENC_INPUT_DATA[] = new byte[k.length + KIJKL.length];
        System.arraycopy(k, 0, KIJKL_ENC_INPUT_DATA, 0, k.length);
        System.arraycopy(KIJKL, 0, KIJKL_ENC_INPUT_DATA, k.length, KIJKL.length);
        K_SM_ENC = Crypto.computeHashValue(KIJKL_ENC_INPUT_DATA, stringTable[8]);

        KIJKL[3] = (byte)0x02;
        System.arraycopy(k, 0, KIJKL_ENC_INPUT_DATA, 0, k.length);
        System.arraycopy(KIJKL, 0, KIJKL_ENC_INPUT_DATA, k.length, KIJKL.length);
        K_SM_MAC = Crypto.computeHashValue(KIJKL_ENC_INPUT_DATA, stringTable[7]);

        // Fresh arrays replace the fields. Earlier references to the old key or counter arrays
        // keep their previous contents.
        SSC = new byte[0x10];
        System.arraycopy(taCERDer, 0, SSC, 0, 8);
        System.arraycopy(sigAuthGem, 0, SSC, 8, 8);
    }

    @Override
    public byte[] getChallenge(int len) {
        byte rnd[] = null;
        if(len > 0) {
            rnd = new byte[len];
            byte gADC[] = new byte[] {(byte)0x00, (byte) 0x84, (byte)0x00, (byte) 0x00, (byte) 0x00};
            int pos = 0, rem = 0;
            do {
            	if(len < 196 && !PublicKeys.debugFlag) {
	            	gADC[4] = (byte)len;
            	}
            	else gADC[4] = (byte)196;
                ResponseAPDU resp = sendCommand(gADC);
                rem = resp.getData().length;
                System.arraycopy(resp.getData(), 0, rnd, pos, rem);
                pos += rem;
                len -= rem;
            } while(len > 0);
        }
        return rnd;
    }

    @Override
    public byte[] getData(byte elementID) {
    	byte getDataNormal[] = new byte[] {(byte)0x00, (byte) 0xCA, (byte)0x01, elementID, (byte) 0x00};
    	int le = 0;
    	if(elementID == GetDataModes.copyright) {
    		le = 0x1C;
    	}
    	else if(elementID == GetDataModes.chip) {
    		le = 0x02;
    	}
    	else if(elementID == GetDataModes.atr) {
    		le = 0x17;
    	}
    	else if(elementID == GetDataModes.memory) {
    		le = 0x07;
    	}
    	else if(elementID == GetDataModes.cardType) {
    		le = 0x01;
    	}
    	else if(elementID == GetDataModes.cardLabel) {
    		le = 0x20;
    	}
    	else if(elementID == GetDataModes.romCheckSum) {
    		le = 0x02;
    	}
    	else if(elementID == GetDataModes.userInfo) {
    		le = 0x10;
    	}
    	else if(elementID == GetDataModes.versionInfo) {
    		if(manufacturer == Manufacturer.INF && !PublicKeys.debugFlag) {
    			le = 0x1F;
    		}
    		else if(manufacturer == Manufacturer.NXP && !PublicKeys.debugFlag) {
        		le = 0x18;
    		}
    		else {
        		le = 0x1B;
    		}
    	}
    	else if(elementID == GetDataModes.serialNumber) {
    		le = 0x08;
    	}
    	else if(elementID == GetDataModes.oaoaPublicKey) {
    		le = 0x87;
    	}
    	else if(elementID == GetDataModes.company) {
    		le = 0x10;
    	}
    	else if(elementID == GetDataModes.applicationUnit) {
    		le = 0x08;
    	}
    	else if(elementID == GetDataModes.cardSerialNumber) {
    		le = 0x08;
    	}
    	else if(elementID == GetDataModes.currentDate) {
    		le = 0x04;
    	}
    	else if(elementID == GetDataModes.atrOptionalBytes) {
    		le = 0x02;
    	}
    	else if(elementID == GetDataModes.gemKeySeeds) {
    		le = 0x50;
    	}
    	getDataNormal[getDataNormal.length - 1] = (byte) le;

    	ResponseAPDU resp = sendCommand(getDataNormal);
        return resp.getData();
    }

    protected byte[] getDataSDO(byte[] sdoHeaderList) {
        // GET DATA for SDOs (INS CB, P1P2 3F FF), built as header, Lc = list length, list, Le 00.
        // The list must be at most 255 bytes.
        byte getDataHeader[] = new byte[] {(byte)0x00, (byte)0xCB, (byte)0x3F, (byte)0xFF, (byte)0x00};
        byte allCmdData[] = new byte[getDataHeader.length + sdoHeaderList.length + 1];
        System.arraycopy(getDataHeader, 0, allCmdData, 0, getDataHeader.length);
        int readPos = 0;
        readPos += getDataHeader.length;
        allCmdData[readPos - 1] = (byte)sdoHeaderList.length;
        System.arraycopy(sdoHeaderList, 0, allCmdData, readPos, sdoHeaderList.length);
        readPos += sdoHeaderList.length;
        allCmdData[readPos] = (byte)0x00;
        ResponseAPDU response = sendCommand(allCmdData);
        return response.getData();

    }

    @Override
    public int getEmptyMemory() {
        byte data[] = getData(GetDataModes.memory);
        if(data.length >= 7) {
        	int returnVal = 0;
        	returnVal = ((int)(data[4] & 0xFF) << 8) + (data[5] & 0xFF);
        	returnVal = (returnVal << 8) + (data[6] & 0xFF);
            return returnVal;
        }
        throw new RuntimeException(stringTable[25]);
    }

    @Override
    public byte[] getFID(byte[] filePath) {
    	selectMF();
        FCI fci = selectDFByName(filePath);
        byte[] fidBytes = fci.getTagValue((byte)0x83);
        if (fidBytes != null) {
            return fidBytes;
        }
        throw new RuntimeException(stringTable[31]);
    }

    @Override
	public AkisKey[] getKeyInfos() throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public LifeCycle getLifeCycle() {
        try {
			byte memoryBytes[] = getData(GetDataModes.memory);
			if(memoryBytes.length >= 7) {
				LifeCycle lifeCycle = LifeCycle.getLifeCycle(memoryBytes[phaseBytePosition]);
				if(lifeCycle != null) return lifeCycle;
				throw new RuntimeException(stringTable[21]);
			}
			throw new RuntimeException(stringTable[20]);
        } catch (Exception ex) {
        	// 0x6D00 (instruction not supported) is answered while the card is in activation
        	if(ex instanceof AkisException && ((AkisException) ex).mAkisErrorCode == 0x6D00L) {
        		return LifeCycle.ACTIVATION;
        	}
        	// Every other failure, including the two RuntimeExceptions thrown inside the try, is
        	// rethrown unchanged.
        	throw sneakyThrow(ex);
        }
    }

    @Override
    public int getMaxKeyID() throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
	public long[] getMechanisms() {
        // No mechanism list is reported; callers get an empty array.
        return new long[0];
    }

    @Override
    public byte[] getModulus(byte maxKeyID) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getPublicExponent(byte maxKeyID) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getSerial() {
        byte chipNumber[] = null;
        if(getLifeCycle() == LifeCycle.ACTIVATION) {
            chipNumber = getSerialByKartTest();
        }
        else {
            chipNumber = getData(GetDataModes.serialNumber);
        }
        return chipNumber;
    }

    @Override
    protected byte[] getSerialByKartTest() {
        // Proprietary CLA 0x80 INS 1B with P2 0x11 and Le 0. The whole response data is returned
        // as the serial.
        byte cmdData[] = new byte[] {(byte)0x80, (byte) 0x1B, (byte)0x00, (byte) 0x11, (byte) 0x00};
        ResponseAPDU resp = sendCommand(cmdData);
        return resp.getData();
    }

    @Override
    public byte[] getSerialForActivation() {
        return getSerialByKartTest();
    }

    @Override
    protected byte[] getSerialGetData() {
        return getData(GetDataModes.serialNumber);
    }

    @Override
    protected byte[] getSerialGetDataForActivation() {
        // Chooses the serial source by life cycle, exactly as getSerial does.
        byte chipNumber[] = null;
        if(getLifeCycle() == LifeCycle.ACTIVATION) {
            chipNumber = getSerialByKartTest();
        }
        else {
            chipNumber = getData(GetDataModes.serialNumber);
        }
        return chipNumber;
    }

    /**
     * Big-endian increment with carry, from the last byte toward the first. The loop stops at the
     * first byte that did not wrap to 0, so …00 FF becomes …01 00. An all-FF counter wraps to all
     * zeros.
     */
    protected void incrementSSC() {
        int j = 0;
        byte i = 0;
        for(; j < SSC.length; ++j) {
            i = ++SSC[SSC.length - 1 - j];
            if(i != (byte)0x00) {
                break;
            }
        }
    }

    @Override
    public byte[] internalAuthenticate(Algorithm rsa, Algorithm hashAlgo, byte keyRef, byte apduCommand[]) {
        byte cmdDataInt[] = new byte[] {
                (byte)0x00, (byte) 0x88, (byte)0x00, (byte) 0x00, (byte) 0x10 // Command
                // header
        };
        // The header's Lc is fixed at 0x10, so the challenge must be exactly 16 bytes; any other
        // length throws before the MSE SET.
        if(apduCommand.length != 16)
            throw new RuntimeException(stringTable[1]);
        byte mseHeader[] = generateMseData(rsa, hashAlgo, null, keyRef, AuthenticationType.ASYM_DEVICE_AUTH_CDS);
        mseSet((byte)0x41, (byte)0xA4, mseHeader);
        byte cmdData[] = new byte[cmdDataInt.length + apduCommand.length + 1];
        System.arraycopy(cmdDataInt, 0, cmdData, 0, cmdDataInt.length);
        int cmdDataLen = cmdDataInt.length;
        System.arraycopy(apduCommand, 0, cmdData, cmdDataLen, apduCommand.length);
        cmdData[cmdData.length - 1] = (byte)0x00;
        ResponseAPDU resp = sendCommand(cmdData);
        return resp.getData();
    }

    @Override
    public byte[] internalAuthenticate(Algorithm rsa, Algorithm hashAlgo, byte[] certReference, byte keyRef,
                                       byte apduCommand[]) {
        byte cmdDataInt[] = new byte[] {
                (byte)0x00, (byte) 0x88, (byte)0x00, (byte) 0x00, (byte) 0x10 // Command
                // header
        };
        if(apduCommand.length != 16)
            throw new RuntimeException(stringTable[32]);

        byte mseHeader[] = generateMseData(rsa, hashAlgo, certReference, keyRef, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        mseSet((byte)0x41, (byte)0xA4, mseHeader);
        byte cmdData[] = new byte[cmdDataInt.length + apduCommand.length + 1];
        System.arraycopy(cmdDataInt, 0, cmdData, 0, cmdDataInt.length);
        int cmdDataLen = cmdDataInt.length;
        System.arraycopy(apduCommand, 0, cmdData, cmdDataLen, apduCommand.length);
        cmdData[cmdData.length - 1] = (byte)0x00;
        ResponseAPDU resp = sendCommand(cmdData);
        return resp.getData();
    }

    @Override
    public void logout() throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void mse(byte reffId) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void mseSet(byte p1, byte p2, byte[] dataBlock) {
        byte gA[] = new byte[] {(byte) 0x00, (byte) 0x22, p1, p2, (byte) 0x00};
        byte cdata[] = new byte[gA.length + dataBlock.length];
        System.arraycopy(gA, 0, cdata, 0, gA.length);
        cdata[gA.length - 1] = (byte)dataBlock.length;
        System.arraycopy(dataBlock, 0, cdata, gA.length, dataBlock.length);
        sendCommand(cdata);
    }

    /**
     * EXTERNAL AUTHENTICATE with a fixed Lc and Le of 0x28 in a 46-byte APDU (5 + 40 + 1).
     * ePKSamCD must be 40 bytes: fewer leave zero bytes before Le, and more make the copy throw.
     */
    public byte[] mutualAuthenticate(byte ePKSamCD[]) {
        byte gI[] = new byte[] {(byte)0x00, (byte)0x82, (byte)0x00, (byte)0x00, (byte)0x28};
        byte cdata[] = new byte[46];
        cdata[cdata.length - 1] = (byte)0x28; // Le
        System.arraycopy(gI, 0, cdata, 0, gI.length);
        System.arraycopy(ePKSamCD, 0, cdata, gI.length, ePKSamCD.length);
        ResponseAPDU response = sendCommand(cdata);
        return response.getData();
    }

    @Override
    public byte[] pso(P1P2 p1p2, byte[] data) {
        byte gA[] = new byte[] {(byte)0x00, (byte) 0x2A, p1p2.getp1(), p1p2.getp2()};
        ResponseAPDU resp = null;
    	if(data.length > 196) { // will be sent in chained way
        	int pos = 0, len = data.length, cmdDatalen = 0;
        	do {
                if(len > 196) {
                    cmdDatalen = 196;
                }
                else {
                    cmdDatalen = len;
                }
            	byte cdata[] = new byte[gA.length + cmdDatalen + 2];
            	System.arraycopy(gA, 0, cdata, 0, gA.length);
            	cdata[gA.length] =  (byte)cmdDatalen;
            	System.arraycopy(data, pos, cdata, gA.length + 1, cmdDatalen);
            	cdata[cdata.length-1] = 0; // Le
                if(len > 196) {
                    cdata[0] |= 0x10; // Set to chained bit
                }
                resp = sendCommand(cdata);
                len -= 196;
                pos += cmdDatalen;
            } while (len > 0);
        }
        else {
        	byte cdata[] = new byte[gA.length + data.length + 2];
            cdata[gA.length] = (byte)data.length;
        	System.arraycopy(gA, 0, cdata, 0, gA.length);
        	System.arraycopy(data, 0, cdata, gA.length + 1, data.length);
        	cdata[cdata.length-1] = 0; // Le
        	resp = sendCommand(cdata);
        }

        return resp.getData();
    }

    @Override
    public void putData(P1P2 p1p2, byte[] data) {
        // A null P1P2, null data or empty data throws without sending.
        if(p1p2 == null || data == null || data.length == 0) {
            throw new RuntimeException(stringTable[22]);
        }

        byte gI[] = new byte[] {(byte)0x00, (byte) 0xDA, p1p2.getp1(), p1p2.getp2()};

        byte cmdData[] = new byte[data.length + gI.length + 1];
        System.arraycopy(gI, 0, cmdData, 0, gI.length);
        // Byte.valueOf parses the decimal length, so only lengths 1 to 127 are accepted. Longer
        // data raises NumberFormatException before anything is sent.
        cmdData[gI.length] = Byte.valueOf(Integer.toString(data.length)); // Lc
        int pos = gI.length + 1;
        System.arraycopy(data, 0, cmdData, pos, data.length);
        sendCommand(cmdData);
    }

    /**
     * PUT DATA for SDOs (INS DB, P1P2 3F FF). Lists over 196 bytes are chained in 196-byte pieces.
     * No Le is sent.
     */
    protected void putDataSDO(byte[] sdoHeaderList) {
        byte putDataApdu[] = new byte[] {(byte)0x00, (byte) 0xDB, (byte)0x3F, (byte)0xFF};
        if(sdoHeaderList.length > 196) { // will be sent in chained way
        	int pos = 0, len = sdoHeaderList.length, cmdDatalen = 0;
        	do {
                if(len > 196) {
                    cmdDatalen = 196;
                }
                else {
                    cmdDatalen = len;
                }
            	byte cmdData[] = new byte[putDataApdu.length + 1 + cmdDatalen];
            	System.arraycopy(putDataApdu, 0, cmdData, 0, putDataApdu.length);
            	cmdData[putDataApdu.length] =  (byte)cmdDatalen;
            	System.arraycopy(sdoHeaderList, pos, cmdData, putDataApdu.length + 1, cmdDatalen);
                if(len > 196) {
                    cmdData[0] |= 0x10; // Set to chained bit
                }
        		sendCommand(cmdData);
            	len -= 196;
            	pos += cmdDatalen;
            } while (len > 0);
        	if(!PublicKeys.debugFlag) return;
        }
        byte allCmdData[] = new byte[putDataApdu.length + 1 + sdoHeaderList.length];
        allCmdData[putDataApdu.length] =  (byte)sdoHeaderList.length;
        System.arraycopy(putDataApdu, 0, allCmdData, 0, putDataApdu.length);
        System.arraycopy(sdoHeaderList, 0, allCmdData, putDataApdu.length+1, sdoHeaderList.length);
        sendCommand(allCmdData);
    }

    /*
     * Checks whether the given object exists on the card.
     */
    @Override
    public boolean queryObject(int objectID, byte Rw) {
        byte queryObjectApdu[] = new byte[] {(byte)0x00, (byte) 0xCB, (byte)0x3F, (byte)0xFF, (byte) 0x08, (byte)0x4D,
                                             (byte)0x06, (byte)0xBF, (byte)(objectID), (byte)Rw, (byte)0x02, (byte)0xA0, (byte)0x80, (byte)0x00};
        try {
            sendCommand(queryObjectApdu);
        } catch(Exception ex) {
            // 0x6A88: referenced data not found
            if(ex instanceof AkisException && ((AkisException) ex).mAkisErrorCode == 0x6A88L) {
                return false;
            }
            throw sneakyThrow(ex);
        }
        return true;
    }

    @Override
    public byte[] readBinaryFile(int numOfBytes) {
        return readBinaryFile(0, numOfBytes);
    }

    @Override
    public byte[] readBinaryFile(int startOffset, int numOfBytes) {
        int numOfRead = 0, currentPos = 0, currentStartOffset = startOffset;

        ResponseAPDU resp;
        byte readBinaryRequest[];
        byte thisRead[];
        byte readBinaryData[] = null;

        final int numOfBytesFileSize = lastFCI.getFileLength();

        if(numOfBytesFileSize < startOffset + numOfBytes) {
            numOfBytes = numOfBytesFileSize - startOffset;
    	}

        // Reads of 0x8000 bytes or more use odd INS B1 with the offset in a 54 02 object. Smaller
        // reads use B0 with the offset in P1P2. Each request asks for at most 0xD0 = 208 bytes, so
        // 500 bytes take requests of 208, 208 and 84.
        if(numOfBytes >= 0x8000) {
            readBinaryData = new byte[numOfBytes];
            readBinaryRequest = new byte[] {(byte)0x00, (byte) 0xB1, (byte)0x00, (byte) 0x00, (byte)0x04,
                                            (byte)0x54, (byte)0x02, (byte)(currentStartOffset >> 8), (byte)(currentStartOffset), (byte)0x00};
            do {
                readBinaryRequest[7] = (byte)(currentStartOffset >> 8);
                readBinaryRequest[8] = (byte)(currentStartOffset);
                if(((numOfBytes > 0xD0) && !PublicKeys.debugFlag)) {
        	       readBinaryRequest[readBinaryRequest.length - 1] = (byte) 0xD0;
                }
                else {
        	       readBinaryRequest[readBinaryRequest.length - 1] = (byte) numOfBytes;
                }
                resp = sendCommand(readBinaryRequest);
                numOfRead = resp.getData().length;
                thisRead = resp.getData();
                // A short answer is copied whole and the loop asks again for the rest. An answer
                // that reaches the remaining count has only the missing bytes copied, so the
                // buffer never overruns.
                if(numOfBytes > numOfRead) {
                    System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfRead);
                }
                if(numOfBytes <= numOfRead || PublicKeys.debugFlag) {
                    System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfBytes);
                }
                numOfBytes -= numOfRead;
                currentPos += numOfRead;
                currentStartOffset += numOfRead;
            } while (numOfBytes > 0);
        }
        else if(numOfBytes > 0) {
            readBinaryData = new byte[numOfBytes];
            readBinaryRequest = new byte[] {(byte)0x00, (byte) 0xB0, (byte)0x00, (byte) 0x00, (byte)0x00};
            do {
                readBinaryRequest[2] = (byte)((currentStartOffset & 0xFF00) >> 8);
                readBinaryRequest[3] = (byte)(currentStartOffset & 0xFF);
                if(((numOfBytes > 0xD0) && !PublicKeys.debugFlag)) {
                	readBinaryRequest[readBinaryRequest.length - 1] = (byte) 0xD0;
                }
                else {
                	readBinaryRequest[readBinaryRequest.length - 1] = (byte) numOfBytes;
                }
                resp = sendCommand(readBinaryRequest);
                numOfRead = resp.getData().length;
                thisRead = resp.getData();
                if(numOfBytes > numOfRead) {
                    System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfRead);
                }
                if(numOfBytes <= numOfRead || PublicKeys.debugFlag) {
                    System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfBytes);
                }
                numOfBytes -= numOfRead;
                currentPos += numOfRead;
                currentStartOffset += numOfRead;
            } while (numOfBytes > 0);
        }
        return readBinaryData;
    }

    @Override
    public byte[] readBinaryFile(int startOffset, int numOfBytes, byte SFI) {
        byte SFIBytes[] = new byte[2];
        SFIBytes[1] = SFI;
        return readBinaryFile(startOffset, numOfBytes, SFIBytes);
    }

    @Override
    public byte[] readBinaryFile(int startOffset, int numOfBytes, byte[] SFIorOffset) {
        int numOfRead = 0, currentPos = 0, currentStartOffset = startOffset;
        ResponseAPDU resp;
        byte readBinaryRequest[];
        byte thisRead[];
        byte readBinaryData[] = null;

        if(numOfBytes >= 0x8000) {
            readBinaryData = new byte[numOfBytes];
            readBinaryRequest = new byte[] {(byte)0x00, (byte) 0xB1, (byte) SFIorOffset[0],
                                            (byte) SFIorOffset[1], (byte)0x04, (byte)0x54, (byte)0x02, (byte)0x00,
                                            (byte)0x00, (byte)0x00};
            do {
                readBinaryRequest[7] = (byte)(currentStartOffset >> 8);
                readBinaryRequest[8] = (byte)(currentStartOffset);

                if(((numOfBytes > 0xD0) && !PublicKeys.debugFlag)) {
                	readBinaryRequest[readBinaryRequest.length - 1] = (byte) 0xD0;
                }
                else {
                	readBinaryRequest[readBinaryRequest.length - 1] = (byte) numOfBytes;
                }
                resp = sendCommand(readBinaryRequest);
                numOfRead = resp.getData().length;
                thisRead = resp.getData();
                if(numOfBytes > numOfRead) {
                    System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfRead);
                }
                if(numOfBytes <= numOfRead || PublicKeys.debugFlag) {
                    System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfBytes);
                }
                numOfBytes -= numOfRead;
                currentPos += numOfRead;
                currentStartOffset += numOfRead;
            } while (numOfBytes > 0);
        }
        else {
	        if(numOfBytes > 0) {
		        if(SFIorOffset[0] == (byte)0x00 && ((SFIorOffset[1] & 0xE0) == (byte)0x00)) {
		            readBinaryData = new byte[numOfBytes];
		            readBinaryRequest = new byte[] {(byte)0x00, (byte) 0xB0, (byte)0x00, (byte) 0x00, (byte)0x00};
	                do {
	                    // P1 = 0x80 | SFI addresses the EF by short identifier. P2 holds only the
	                    // low byte of the current offset.
	                    readBinaryRequest[2] = (byte)(SFIorOffset[1] | 0x80);
	                    readBinaryRequest[3] = (byte)currentStartOffset;

	        			if(((numOfBytes > 0xD0) && !PublicKeys.debugFlag)) {
	        				readBinaryRequest[readBinaryRequest.length - 1] = (byte) 0xD0;
	        			}
	        			else {
	        				readBinaryRequest[readBinaryRequest.length - 1] = (byte) numOfBytes;
	        			}

	                    resp = sendCommand(readBinaryRequest);
	                    numOfRead = resp.getData().length;
	                    thisRead = resp.getData();
	                    if(numOfBytes > numOfRead) {
	                        System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfRead);
	                    }
	                    if(numOfBytes <= numOfRead || PublicKeys.debugFlag) {
	                        System.arraycopy(thisRead, 0, readBinaryData, currentPos, numOfBytes);
	                    }
	                    numOfBytes -= numOfRead;
	                    currentPos += numOfRead;
	                    currentStartOffset += numOfRead;
	                } while (numOfBytes > 0);
		    		return readBinaryData;
		        }
		        throw new RuntimeException(stringTable[0]);
	        }
        }
        return readBinaryData;
    }

    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] filePath) {
        byte[] fileContent = null;
        FCI fci = null;
        fci = selectEFUnderDF(filePath);
        fileContent = fci.getFileLength() > 0 ? new byte[fci.getFileLength()] : null;
        if(fci.getFileLength() > 0)
            fileContent = readBinaryFile(fci.getFileLength());
        return fileContent;
    }

    /**
     * Reads the SDO header for key class keyType and ID keyID. The class bytes passed in are 0x81
     * for PINs, 0x90 for private RSA keys and 0x8A for symmetric keys. The list is 4D 06 BF class
     * id 02 A0 80, and the reply is parsed by SDOHeader.
     */
    protected SDOHeader readHeader(byte keyID, byte keyType) {
        byte cmdData[] = {(byte)0x4D, (byte)0x06, (byte)0xBF, (byte)keyType, keyID, (byte)0x02, (byte)0xA0,
                          (byte)0x80};
        SDOHeader pinSDOHeader = new SDOHeader();
        pinSDOHeader.keyID = (byte)keyID;

        byte sdoResp[] = getDataSDO(cmdData);
        pinSDOHeader.CreateHeaderFromSDO(sdoResp);
        return pinSDOHeader;
    }

    @Override
    public PIN readPIN(byte pinCR) {
        byte cmdData[] = {};
        PIN pin = new PIN();
        pin.header = readHeader(pinCR, (byte)0x81);

        byte sdoResp[] = getDataSDO(cmdData);
        pin.CreateKeyFromSDO(sdoResp);
        return pin;
    }

    @Override
    public RSAKey readPrivateKey(byte keyCR) {
        RSAKey resultRsaKey = new RSAKey();
        resultRsaKey.header = readHeader(keyCR, (byte)0x90);
        return resultRsaKey;
    }

    @Override
    public RSAKey readPublicKey(byte keyCR) {
        byte cmdData[] = {(byte)0x4D, (byte)0x06, (byte)0xBF, (byte)0xA0, keyCR, (byte)0x02, (byte)0xA0,
                          (byte)0x80};
        byte pub1[] = {};
        byte pub2[] = {};
        byte pub3[] = {};
        RSAKey pvKey = new RSAKey();
        pvKey.header.keyID = keyCR;

        // The first request reads SDO BF A0 keyCR with list 02 A0 80, and its reply is parsed into
        // pvKey.
        byte sdoResp[] = getDataSDO(cmdData);
        pvKey.CreateKeyFromSDO(sdoResp);

        sdoResp = getDataSDO(pub1);
        pvKey.CreateKeyFromSDO(sdoResp);

        pub1[9] = (byte)0x82;

        sdoResp = getDataSDO(pub1);
        pvKey.CreateKeyFromSDO(sdoResp);

        sdoResp = getDataSDO(pub2);
        pvKey.CreateKeyFromSDO(sdoResp);

        sdoResp = getDataSDO(pub3);
        pvKey.CreateKeyFromSDO(sdoResp);
        if(AbstractAkisCommands.debugFlag != 0) {
            PublicKeys.debugFlag = !PublicKeys.debugFlag;
        }
        return pvKey;
    }

    @Override
    public byte[] readRecordFile(byte recordNum) {
        // SFI 0 reads from the currently selected EF.
        return ReadRecord(recordNum, (byte)0);
    }

    @Override
    public byte[] readRecordFile(byte recordNum, byte sfi) {
        return ReadRecord(recordNum, sfi);
    }

    @Override
    public SymmetricKey readSymmetricKey(byte keyCR) {
        SymmetricKey skey = new SymmetricKey();
        skey.header = readHeader(keyCR, (byte)0x8A);
        return skey;
    }

    @Override
    public FCI selectChildDF(byte[] childDfFID) {
        byte cmdData[] = new byte[8];
        cmdData[0] = (byte)0x00;
        cmdData[1] = (byte)0xA4;
        cmdData[2] = (byte)0x01;
        cmdData[3] = (byte)0x00;
        cmdData[4] = (byte)0x02;
        cmdData[5] = (byte)childDfFID[0];
        cmdData[6] = (byte)childDfFID[1];
        cmdData[7] = (byte)0x00;

        ResponseAPDU resp = sendCommand(cmdData);
        byte[] respData = resp.getData();
        lastFCI.setFCI(respData);
        return new FCI(respData);
    }

    @Override
    public FCI selectDFByName(byte[] DF_Name) {
        byte gAFDF[] = new byte[] {(byte)0x00, (byte) 0xA4, (byte)0x04, (byte) 0x00, (byte) 0x00};
        byte cmdData[] = new byte[gAFDF.length + DF_Name.length + 1];
        int lastCmdPos = 0;

        gAFDF[gAFDF.length - 1] = (byte)DF_Name.length; // Lc.
        System.arraycopy(gAFDF, 0, cmdData, lastCmdPos, gAFDF.length);
        lastCmdPos += gAFDF.length;

        System.arraycopy(DF_Name, 0, cmdData, lastCmdPos, DF_Name.length);
        lastCmdPos += DF_Name.length;

        cmdData[lastCmdPos] = (byte)0x00; // Le

        ResponseAPDU resp = sendCommand(cmdData);
        byte[] respData = resp.getData();
        lastFCI.setFCI(respData);
        return new FCI(respData);
    }

    @Override
    public FCI selectEFUnderDF(byte[] fileFID) {
        byte cmdData[] = new byte[8];

        cmdData[0] = (byte)0x00;
        cmdData[1] = (byte)0xA4;
        cmdData[2] = (byte)0x02;
        cmdData[3] = (byte)0x00;
        cmdData[4] = (byte)0x02;
        cmdData[5] = (byte)fileFID[0];
        cmdData[6] = (byte)fileFID[1];
        cmdData[7] = (byte)0x00;

        ResponseAPDU resp = sendCommand(cmdData);
        byte respData[] = resp.getData();
        lastFCI.setFCI(respData);
        return new FCI(respData);
    }

    @Override
    public FCI selectFileUnderMF(byte[] fileFID) {
        byte cmdData[] = new byte[8];

        cmdData[0] = (byte)0x00;
        cmdData[1] = (byte)0xA4;
        cmdData[2] = (byte)0x00;
        cmdData[3] = (byte)0x00;
        cmdData[4] = (byte)0x02;
        cmdData[5] = (byte)fileFID[0];
        cmdData[6] = (byte)fileFID[1];
        cmdData[7] = (byte)0x00; // Le

        ResponseAPDU resp = sendCommand(cmdData);
        byte[] respData = resp.getData();
        this.lastFCI.setFCI(respData);
        return new FCI(respData);
    }

    @Override
    public FCI selectFromDFByPath(byte[] filePath) {
        byte gAFDF[] = new byte[] {(byte)0x00, (byte) 0xA4, (byte)0x09, (byte) 0x00, (byte) 0x00};
        byte cmdData[] = new byte[gAFDF.length + filePath.length + 1];
        int lastCmdPos = 0;

        gAFDF[gAFDF.length - 1] = (byte)filePath.length; // Lc.
        System.arraycopy(gAFDF, 0, cmdData, lastCmdPos, gAFDF.length);
        lastCmdPos += gAFDF.length;

        System.arraycopy(filePath, 0, cmdData, lastCmdPos, filePath.length);
        lastCmdPos += filePath.length;

        cmdData[lastCmdPos] = (byte)0x00; // Le

        ResponseAPDU resp = sendCommand(cmdData);
        byte[] respData = resp.getData();
        lastFCI.setFCI(respData);
        return new FCI(respData);
    }

    @Override
    public FCI selectFromMFByPath(byte[] filePath) {
        byte gAFMF[] = new byte[] {(byte)0x00, (byte) 0xA4, (byte)0x08, (byte) 0x00, (byte) 0x00};
        byte cmdData[] = new byte[gAFMF.length + filePath.length + 1];
        int lastCmdPos = 0;

        gAFMF[gAFMF.length - 1] = (byte)filePath.length; // Lc.
        System.arraycopy(gAFMF, 0, cmdData, lastCmdPos, gAFMF.length);
        lastCmdPos += gAFMF.length;

        System.arraycopy(filePath, 0, cmdData, lastCmdPos, filePath.length);
        lastCmdPos += filePath.length;

        cmdData[lastCmdPos] = (byte)0x00; // Le

        ResponseAPDU resp = sendCommand(cmdData);

        byte[] fciData = resp.getData();
        this.lastFCI.setFCI(fciData);
        return new FCI(fciData);
    }

    @Override
    public FCI selectMF() {
        byte gA[] = new byte[] {(byte)0x00, (byte) 0xA4, (byte)0x00, (byte) 0x00, (byte) 0x00};
        ResponseAPDU resp = sendCommand(gA);

        byte[] fciData = resp.getData();
        this.lastFCI.setFCI(fciData);
        return new FCI(fciData);
    }

    @Override
    public FCI selectParentDF() {
        byte cmdData[] = new byte[5];

        cmdData[0] = (byte)0x00;
        cmdData[1] = (byte)0xA4;
        cmdData[2] = (byte)0x03;
        cmdData[3] = (byte)0x00;
        cmdData[4] = (byte)0x00;

        ResponseAPDU resp = sendCommand(cmdData);
        byte[] respData = resp.getData();
        this.lastFCI.setFCI(respData);
        return new FCI(respData);
    }

    @Override
    public byte[] sign(Algorithm par2Algorithm, Algorithm hashAlgorithm, byte keyNum, byte[] data) {
        byte mseSetData[] = new byte[] {(byte)0x80, (byte)0x01, (byte)0x00, (byte)0x84, (byte)0x01, keyNum};

        byte p1 = 0;
        // 0x82 selects PKCS#1 v1.5 and 0x81 PSS. Any other padding throws before sending.
        if(par2Algorithm == Algorithm.PKCS_1_5 && !PublicKeys.debugFlag)
            p1 = (byte)0x82;
        else if(par2Algorithm == Algorithm.PKCS_PSS && !PublicKeys.debugFlag)
            p1 = (byte)0x81;
        else
            throw new RuntimeException(stringTable[6]);

        // Only PSS carries a hash: 0x08 for SHA-1, 0x10 for SHA-256. PSS with SHA-256 gives 0x91.
        if(par2Algorithm == Algorithm.PKCS_PSS) {
            if(hashAlgorithm == Algorithm.SHA_1) {
                p1 |= 8;
            }
            else if(hashAlgorithm == Algorithm.SHA_256) {
                p1 |= 0x10;
            }
            else {
                throw new RuntimeException(stringTable[5]);
            }
        }
        mseSetData[2] = p1;

        mseSet((byte)0x41, (byte)0xB6, mseSetData);

        byte cds[] = pso(pso_param.cds, data);
        return cds;
    }

    @Override
    public byte[] sign(byte[] dataToBeSigned, byte keyID) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void terminateCardUsage() {
        // TERMINATE CARD USAGE (INS FE) sent as a bare 4-byte header with no Lc or Le.
        byte gADC[] = new byte[] {(byte)0x00, (byte) 0xFE, (byte)0x00, (byte) 0x00};
        sendCommand(gADC);
    }

    @Override
    public void unlockDFPIN(byte trialcounterPinId, byte[] trialCounterPinValue, byte resetPinId, byte[] newPinValue) {
        // The DF variant: unlockPIN sets bit 0x80 on the reset PIN reference.
        unlockPIN(trialcounterPinId, trialCounterPinValue, resetPinId, newPinValue, false);
    }

    @Override
    public void unlockDFPIN(byte[] puk, byte[] newPin, byte[] pinID) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockMFPIN(byte trialcounterPinId, byte[] trialCounterPinValue, byte resetPinId, byte[] newPinValue) {
        unlockPIN(trialcounterPinId, trialCounterPinValue, resetPinId, newPinValue, true);
    }

    @Override
    public void unlockMFPIN(byte[] puk, byte[] newPin) throws UnsupportedVersionException{
        throw new UnsupportedVersionException();
    }

    protected void unlockPIN(byte trialcounterPinId, byte[] trialCounterPinValue, byte resetPinId, byte[] newPinValue,
                             boolean isMF) {
        byte imaArg[] = new byte[] {(byte)0x00, (byte) 0x2C, (byte)0x00, (byte) 0x00};
        imaArg[3] = resetPinId;

        // VERIFY runs first and throws on a wrong value, so the reset is never sent after a failed
        // verification.
        if(trialCounterPinValue != null)
            verify(trialcounterPinId, trialCounterPinValue, isMF);
        if(!isMF) {
            imaArg[3] |= 0x80;
    	}
    	if(newPinValue != null) {
            imaArg[2] = 0x02;
            int lastPos = 0;
            byte cmdData[] = new byte[newPinValue.length + imaArg.length + 1];
            cmdData[imaArg.length] = (byte)newPinValue.length; // Lc
            System.arraycopy(imaArg, 0, cmdData, lastPos, imaArg.length);
            lastPos += imaArg.length;
            System.arraycopy(newPinValue, 0, cmdData, lastPos + 1, newPinValue.length);
            sendCommand(cmdData);
        }
        else {
            imaArg[2] = 0x03;
    		sendCommand(imaArg);
        }
    }

    @Override
    public void updateBinaryFile(byte[] data) {
        updateBinaryFile(data, 0);
    }

    /*
     * Data of 0x8000 bytes or more is written with the odd-INS UPDATE BINARY (D7).
     */
    @Override
    public void updateBinaryFile(byte[] data, int offset) {
        int remaining = data.length;
        int pos = 0;

        if(remaining >= 0x8000) {
            byte updateBinaryRequestOddINS[] = new byte[] {(byte)0x00, (byte) 0xD7, (byte)0x00, (byte) 0x00, (byte)0x00,
                                                           (byte)0x54, (byte)0x02, (byte)0x00, (byte)0x00, (byte)0x53, (byte)0x00};
        	do {
                // Update position
	            updateBinaryRequestOddINS[7] =  (byte)(offset >> 8);
	            updateBinaryRequestOddINS[8] =  (byte)(offset);

	            int chunkLen = 0xBE;
	            if(remaining <= 0xBE || PublicKeys.debugFlag) {
	                chunkLen = remaining;
	            }
	            updateBinaryRequestOddINS[updateBinaryRequestOddINS.length - 1] = (byte) chunkLen;
	            // Lc counts the 6 bytes of 54 and 53 headers plus the chunk: a 190-byte chunk
	            // gives 196.
	            updateBinaryRequestOddINS[4] = (byte) (updateBinaryRequestOddINS.length + chunkLen - 5); // Lc

	            byte realData[] = new byte[updateBinaryRequestOddINS.length + chunkLen];
	        	System.arraycopy(updateBinaryRequestOddINS, 0, realData, 0, updateBinaryRequestOddINS.length);
		        System.arraycopy(data, pos, realData, updateBinaryRequestOddINS.length, chunkLen);

	            sendCommand(realData);
	            pos += chunkLen;
	            remaining -= chunkLen;
		        offset += chunkLen;
            } while (remaining > 0);

        	if(!PublicKeys.debugFlag) return;
        }

        if(remaining > 0) {
            byte updateBinaryRequest[] = new byte[] {(byte)0x00, (byte) 0xD6, (byte)0x00, (byte) 0x00, (byte)0x00};
            do {
                // Update position
	            updateBinaryRequest[2] =  (byte)((offset & 0xFF00) >> 8);
	            updateBinaryRequest[3] =  (byte)(offset & 0xFF);

	            int chunkLen = 0xC4;
	            if(remaining <= 0xC4 || PublicKeys.debugFlag) {
	                chunkLen = remaining;
	            }
	            updateBinaryRequest[4] = (byte) chunkLen; // Lc

	            byte realData[] = new byte[updateBinaryRequest.length + chunkLen];
	        	System.arraycopy(updateBinaryRequest, 0, realData, 0, updateBinaryRequest.length);
		        System.arraycopy(data, pos, realData, updateBinaryRequest.length, chunkLen);

	            sendCommand(realData);
	            pos += chunkLen;
	            remaining -= chunkLen;
		        offset += chunkLen;
            } while (remaining > 0);
        }
    }

    @Override
    public void updateBinaryFile(byte[] data, int offset, byte SFI) {
        byte offsetOrSFI[] = new byte[2];
        offsetOrSFI[1] = SFI;
        updateBinaryFile(data, offset, offsetOrSFI);
    }

    /**
     * Data of 0x8000 bytes or more is written with the odd-INS UPDATE BINARY (D7).
     *
     * @param offsetOrSFI
     *            - P1P2 of the command
     */
    @Override
    public void updateBinaryFile(byte[] data, int offset, byte[] offsetOrSFI) {
        int remaining = data.length;
        int pos = 0;
        if(remaining >= 0x8000) {
            byte updateBinaryRequestOddINS[] = new byte[] {(byte)0x00, (byte) 0xD7, (byte)0x00, (byte) 0x00, (byte)0x00,
                                                           (byte)0x54, (byte)0x02, (byte)0x00, (byte)0x00, (byte)0x53, (byte)0x00};
        	do {
                updateBinaryRequestOddINS[2] = offsetOrSFI[0];
                updateBinaryRequestOddINS[3] = offsetOrSFI[1];
                // Update position
	            updateBinaryRequestOddINS[7] =  (byte)(offset >> 8);
	            updateBinaryRequestOddINS[8] =  (byte)(offset);

	            int chunkLen = 0xBE;
	            if(remaining <= 0xBE || PublicKeys.debugFlag) {
	                chunkLen = remaining;
	            }
	            updateBinaryRequestOddINS[updateBinaryRequestOddINS.length - 1] = (byte) chunkLen;
	            updateBinaryRequestOddINS[4] = (byte) (updateBinaryRequestOddINS.length + chunkLen - 5); // Lc

	            byte realData2[] = new byte[updateBinaryRequestOddINS.length + chunkLen];
	        	System.arraycopy(updateBinaryRequestOddINS, 0, realData2, 0, updateBinaryRequestOddINS.length);
	            System.arraycopy(data, pos, realData2, updateBinaryRequestOddINS.length, chunkLen);

	            sendCommand(realData2);
	            pos += chunkLen;
	            remaining -= chunkLen;
	            offset += chunkLen;
            } while (remaining > 0);

        	if(!PublicKeys.debugFlag) return;
        }

        if(remaining > 0) {
            byte updateBinaryRequest[] = new byte[] {(byte)0x00, (byte) 0xD6, (byte)0x00, (byte) 0x00, (byte)0x00};
            if(offsetOrSFI[0] != (byte)0x00 || (offsetOrSFI[1] & 0xE0) != (byte)0x00) {
                throw new RuntimeException(stringTable[3]);
            }
        	while (remaining > 0) {
                // Update position
                updateBinaryRequest[2] = (byte)(offsetOrSFI[1] | 0x80);
                updateBinaryRequest[3] = (byte)offset;

	            int chunkLen = 0xC4;
	            if(remaining <= 0xC4 || PublicKeys.debugFlag) {
	                chunkLen = remaining;
	            }
	            updateBinaryRequest[4] = (byte) chunkLen; // Lc

	            byte realData2[] = new byte[updateBinaryRequest.length + chunkLen];
	        	System.arraycopy(updateBinaryRequest, 0, realData2, 0, updateBinaryRequest.length);
	            System.arraycopy(data, pos, realData2, updateBinaryRequest.length, chunkLen);

	        	sendCommand(realData2);
	            pos += chunkLen;
	            remaining -= chunkLen;
	            offset += chunkLen;
            }
        }
    }

    @Override
    public void updateRecordFile(byte recordNum, byte[] recordData) {
        // SFI 0 updates a record of the currently selected EF.
        UpdateRecord(recordNum, recordData, (byte)0);
    }

    @Override
    public void updateRecordFile(byte recordNum, byte[] recordData, byte sfi) {
        UpdateRecord(recordNum, recordData, sfi);
    }

    @Override
    public void verify(byte pinCR, byte[] PIN, boolean forMF) {
        byte imaArg[] = new byte[] {(byte)0x00, (byte)0x20, (byte)0x00, (byte)0x00};
        imaArg[3] = pinCR;

        if(!forMF) {
            imaArg[3] |= 0x80;
    	}
    	if(PIN != null) {
            byte gAVerify[] = new byte[imaArg.length + PIN.length + 1];
            System.arraycopy(imaArg, 0, gAVerify, 0, imaArg.length);
            int imaArgLen = imaArg.length;
            gAVerify[imaArgLen] = (byte)PIN.length;
            System.arraycopy(PIN, 0, gAVerify, imaArgLen + 1, PIN.length);
            sendCommand(gAVerify);
            if(!PublicKeys.debugFlag) return;
        }
        throw new RuntimeException(stringTable[15]);
    }

    @Override
    public void verify(byte[] pinCR, boolean forMF) {
        throw sneakyThrow(new UnsupportedVersionException());
    }

    @Override
    public void verifyCertificate(Algorithm par2Algorithm, Algorithm hashAlgorithm, byte[] certRef) {
        // A single reference byte 0x01 makes VerifyCertificate send DO 83 01 01.
        byte onlyFoundIsInNFC = 0x01;
        VerifyCertificate(par2Algorithm, hashAlgorithm, new byte[] { onlyFoundIsInNFC }, certRef);
    }

    @Override
    public void verifyCertificate(Algorithm par2Algorithm, Algorithm hashAlgorithm, byte[] certificateCandidate,
                                  byte[] certRef) {
        // The candidate reference must be exactly 12 bytes; it becomes the value of DO 83 0C.
        if(certificateCandidate.length != 12) {
            throw new RuntimeException(stringTable[30]);
        }
        VerifyCertificate(par2Algorithm, hashAlgorithm, certificateCandidate, certRef);
    }

    @Override
    public void verifyInit(byte[] sESCDEROrSEPCDEROrGEMCrt) {
        byte authenticationVerifyVector[] = new byte[] {};
        byte cmdData[] = new byte[16 + authenticationVerifyVector.length + 6];
        int pos = 0;

        System.arraycopy(authenticationVerifyVector, 0, cmdData, pos, authenticationVerifyVector.length);
        pos += authenticationVerifyVector.length;

        System.arraycopy(sESCDEROrSEPCDEROrGEMCrt, 0, cmdData, pos, 16);
        cmdData[cmdData.length - 1] = 0x00;
        sendCommand(cmdData);
    }

    @Override
    public void verifyPerso(byte[] sigPerso) {
        byte authenticationVerifyVector[] = new byte[] {};
        byte cmdData[] = new byte[16 + authenticationVerifyVector.length + 6];
        int pos = 0;

        System.arraycopy(authenticationVerifyVector, 0, cmdData, pos, authenticationVerifyVector.length);
        pos += authenticationVerifyVector.length;

        System.arraycopy(sigPerso, 0, cmdData, pos, 16);
        cmdData[cmdData.length - 1] = 0x00;
        sendCommand(cmdData);
    }

    @Override
    public void verifyWithPinPad(byte pinCR, boolean forMF) {
        byte gAOnlineVerifyInt[] = new byte[] { (byte)0x1E, (byte)0x00, (byte)0x82, (byte)0x00, (byte)0x00,
                                                (byte)0x10, (byte)0x06, (byte)0x02, (byte)0x01, (byte)0x04, (byte)0x09, (byte)0x00,
                                                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x05, (byte)0x00, (byte)0x00, (byte)0x00,
                                                (byte)0x00, (byte)0x20, (byte)0x00, (byte)0x00, (byte)0x00 };
        byte onlyFoundIsInNFC[] = null;

        gAOnlineVerifyInt[22] = pinCR;
        if(!forMF) {
            gAOnlineVerifyInt[22] |= 0x80;
        }
        onlyFoundIsInNFC = getDataSDO(new byte[] {});
        if(onlyFoundIsInNFC[8] == 0x01) {
            gAOnlineVerifyInt[5] = 0x16;
            gAOnlineVerifyInt[6] = 0x0C;
        }
        try {
            sendCommandWithControl(gAOnlineVerifyInt);
        } catch (Exception ex) {
            // Any exception from the control transfer is rethrown unchanged, without a checked
            // declaration.
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void writeBACKey(byte[] desOrAESOnce, byte keyId, byte currentNumOfPuks) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePIN(PIN pin) {
        byte sdoHeaderArray[] = pin.CreateSDOHeaderList(false);
        putDataSDO(sdoHeaderArray);
        sdoHeaderArray = pin.CreateSDOHeaderList(true);
        putDataSDO(sdoHeaderArray);
        byte[] rawSDO = pin.SDOUpdate();
        putDataSDO(rawSDO);
    }

    @Override
    public void writePrivateKey(RSAKey key) {
        byte sdoHeaderArray[] = key.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        putDataSDO(sdoHeaderArray);
        sdoHeaderArray = key.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(sdoHeaderArray);
        byte updateSDO[] = key.SDOUpdate(KeyType.PRIVATE_RSA, 146);
        putDataSDO(updateSDO);
        updateSDO = key.SDOUpdate(KeyType.PRIVATE_RSA, 147);
        putDataSDO(updateSDO);
        updateSDO = key.SDOUpdate(KeyType.PRIVATE_RSA, 148);
        putDataSDO(updateSDO);
        updateSDO = key.SDOUpdate(KeyType.PRIVATE_RSA, 149);
        putDataSDO(updateSDO);
        updateSDO = key.SDOUpdate(KeyType.PRIVATE_RSA, 150);
        putDataSDO(updateSDO);
        updateSDO = key.SDOUpdate(KeyType.PRIVATE_RSA, 129);
        putDataSDO(updateSDO);
    }

    @Override
    public void writePrivateKey(RSAKeyFields rsaKeyStruc, int key_SZ) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePublicKey(RSAKey key) {
        byte sdoHeaderArray[] = key.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        putDataSDO(sdoHeaderArray);

        sdoHeaderArray = key.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(sdoHeaderArray);

        byte updateSDO[] = key.SDOUpdate(KeyType.PUBLIC_RSA, 129);
        putDataSDO(updateSDO);

        updateSDO = key.SDOUpdate(KeyType.PUBLIC_RSA, 130);
        putDataSDO(updateSDO);

        if(key.isCHRExists()) {
            updateSDO = key.SDOUpdate(KeyType.PUBLIC_RSA, 32);
            putDataSDO(updateSDO);
        }
        if(key.isCHAExists()) {
            updateSDO = key.SDOUpdate(KeyType.PUBLIC_RSA, 76);
            putDataSDO(updateSDO);
        }
    }

    @Override
    public void writePublicKey(RSAKeyFields rsaKeyStruc, int key_SZ) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeSymmetricKey(SymmetricKey skey) {
        byte sdoHeaderArray[] = skey.CreateSDOHeaderList(KeyType.SYMMETRIC, false);
        putDataSDO(sdoHeaderArray);
        sdoHeaderArray = skey.CreateSDOHeaderList(KeyType.SYMMETRIC, true);
        putDataSDO(sdoHeaderArray);
        byte updateSDO[] = skey.SDOUpdate(145);
        putDataSDO(updateSDO);
        updateSDO = skey.SDOUpdate(144);
        putDataSDO(updateSDO);
    }

    /*
     * Throws the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /*
     * Reverses the XOR scrambling of the message strings.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0: key = 68; break;
                case 1: key = 15; break;
                case 2: key = 101; break;
                case 3: key = 66; break;
                default: key = 37; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // 33 entries cover every index used by the exception messages, 0 through 32.
        String table[] = new String[33];
        for(int index = 0; index < table.length; index++) {
            table[index] = decodeString("");
        }
        stringTable = table;
    }

}
