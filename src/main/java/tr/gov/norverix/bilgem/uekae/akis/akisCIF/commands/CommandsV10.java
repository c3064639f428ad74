package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AkisKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Algorithm;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AuthenticationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FCI;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileAccessRules;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileIDs;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.KeyType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

public class CommandsV10 extends AbstractAkisCommands {

    private final static String[] messages = {
    	"592EX-v{2>^?6:>801><3=8",
    	"\u007f\n\u0012\u000b\u000f(A\u0014\u0018\u0010\u0017-\u0012\n\u0012s{|\u0012\u0007~\u000f了\u0003",
        "592EX-v{2>A08=D8<8<<8ACI8",
        "592EX-v{2C\u001f3D\u00010980.;:\u00093>A!4860-",
    };
	
	protected byte[] OAOA_ABA = new byte[24];
	
    public CommandsV10(ICommandTransmitter transmitter, Version version) {
        super(transmitter, version);
        phaseBytePosition = 6;
        pso_param.cds = new P1P2((byte) 0x9e, (byte) 0x9a);
        pso_param.ccc = new P1P2((byte) 0x8e, (byte) 0x80);
        pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xa2);
        pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
        pso_param.dec = new P1P2((byte) 0x80, (byte) 0x86);
        pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
        pso_param.vds = new P1P2((byte) 0x00, (byte) 0xa8);
        fileAccessRules = new FileAccessRules((byte) 0xff, (byte) 0xbe, (byte) 0xbe, (byte) 0x00);
        fileTypes = new FileTypes((byte) 0x80, (byte) 0x41, (byte) 0x43, (byte) 0x45);
    }

    @Override
    public void activate(byte[] activationData) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPIN(byte[] fileID, byte[] oldPIN, byte[] newPIN) {
        byte[] old = new byte[oldPIN.length];
        byte[] _new = new byte[newPIN.length];
        for (int i = 0; i < oldPIN.length; i++)
            old[i] = (byte) (oldPIN[i] - 48);
        for (int i = 0; i < newPIN.length; i++)
            _new[i] = (byte) (newPIN[i] - 48);
        byte[] cmd = new byte[7 + old.length + _new.length];
        byte[] cmd_1 = new byte[]{(byte) 0x00, 0x24, 0x02, 0x00};
        byte[] cmd_2 = new byte[]{(byte) (old.length + _new.length + 2)};
        byte[] cmd_3 = new byte[]{(byte) old.length, (byte) _new.length};
        System.arraycopy(cmd_1, 0, cmd, 0, cmd_1.length);
        System.arraycopy(cmd_2, 0, cmd, cmd_1.length, cmd_2.length);
        System.arraycopy(cmd_3, 0, cmd, cmd_1.length + cmd_2.length, 1);
        System.arraycopy(old, 0, cmd, cmd_1.length + cmd_2.length + 1, cmd_3[0]);
        System.arraycopy(cmd_3, 1, cmd, cmd_1.length + cmd_2.length + 1 + cmd_3[0], 1);
        System.arraycopy(_new, 0, cmd, cmd_1.length + cmd_2.length + 2 + cmd_3[0], cmd_3[1]);
        selectMF();
        selectFileUnderMF(fileID);
        sendCommand(cmd);
    }

    @Override
    public void changeDFPUK(byte[] fileID, byte[] oldPUK, byte[] newPUK) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte[] oldPIN, byte[] newPIN) {
        byte[] old = new byte[oldPIN.length];
        byte[] _new = new byte[newPIN.length];
        for (int i = 0; i < oldPIN.length; i++)
            old[i] = (byte) (oldPIN[i] - 48);
        for (int i = 0; i < newPIN.length; i++)
            _new[i] = (byte) (newPIN[i] - 48);
        byte[] cmd = new byte[7 + old.length + _new.length];
        byte[] cmd_1 = new byte[]{(byte) 0x00, 0x24, 0x01, 0x00};
        byte[] cmd_2 = new byte[]{(byte) (old.length + _new.length + 2)};
        byte[] cmd_3 = new byte[]{(byte) old.length, (byte) _new.length};
        System.arraycopy(cmd_1, 0, cmd, 0, cmd_1.length);
        System.arraycopy(cmd_2, 0, cmd, cmd_1.length, cmd_2.length);
        System.arraycopy(cmd_3, 0, cmd, cmd_1.length + cmd_2.length, 1);
        System.arraycopy(old, 0, cmd, cmd_1.length + cmd_2.length + 1, cmd_3[0]);
        System.arraycopy(cmd_3, 1, cmd, cmd_1.length + cmd_2.length + 1 + cmd_3[0], 1);
        System.arraycopy(_new, 0, cmd, cmd_1.length + cmd_2.length + 2 + cmd_3[0], cmd_3[1]);
        selectMF();
        changePhaseToAdmin(newPIN);
        sendCommand(cmd);
    }

    @Override
    public void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] key) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createBinaryEFbySFI(byte[] fileID, byte sfi, FileTypes.FileType fileType,
                                    FileAccessRules.FileAccessRule fileAccessRule) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] FID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule fileAccessRule) {
        byte[] cmd = new byte[7];
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) 0x10;
        cmd[3] = (byte) 0xb7;
        cmd[4] = (byte) 2;
        cmd[5] = FID[0];
        cmd[6] = FID[1];
        sendCommand(cmd);
    }

    @Override
    public void createDFbyName(byte[] fileID, byte[] dfByteName, FileTypes.FileType fileType,
                               FileAccessRules.FileAccessRule fileAccessRule) {
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = 0x10;
        cmd[3] = (byte) 0x37;
        cmd[4] = (byte) dfByteName.length;
        byte[] newCmd = new byte[cmd.length + dfByteName.length];
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(dfByteName, 0, newCmd, cmd.length, dfByteName.length);
        sendCommand(newCmd);
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] encrypted) {
        if (encrypted.length < 3)
            return encrypted;
        byte[] dataWithStatusBytes = null;
        byte[] result;
        int start = 0;
        int length;

        byte[] withoutPadding;

        if (encrypted.length % 8 > 2)
            throw new RuntimeException(messages[0]);
        
        if (encrypted.length % 8 <= 2) {
            withoutPadding = new byte[encrypted.length - encrypted.length % 8];
            System.arraycopy(encrypted, 0, withoutPadding, 0, withoutPadding.length);
            dataWithStatusBytes = Crypto.triDes(secureMessagingKey_ABA, withoutPadding, false);
        } else {
        	withoutPadding = new byte[encrypted.length - encrypted.length % 8];
            System.arraycopy(encrypted, encrypted.length - (withoutPadding.length + 2), withoutPadding, 0, withoutPadding.length);
            dataWithStatusBytes = Crypto.triDes(secureMessagingKey_ABA, withoutPadding, false);
        }
        if (dataWithStatusBytes != null && dataWithStatusBytes.length != 0) {
            if (dataWithStatusBytes[0] != (byte) 0x86 && dataWithStatusBytes.length == 256) {
                length = 256;
            } else {
                length = (dataWithStatusBytes[1] & 0xFF);
                start = 2;
            }
            result = new byte[length + 2];
            for (int i = 0, nextStart = start; i < result.length - 2; i++) {
                result[i] = dataWithStatusBytes[nextStart++];
            }
            result[result.length - 2] = encrypted[encrypted.length - 2];
            result[result.length - 1] = encrypted[encrypted.length - 1];
        } else
            result = null;
        return result;
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] clear) {
        int lc = clear.length > 4 ? clear[4] & 0xFF : 1000;
        byte paddingValue = (byte) 0xFE;
        int dataLen = -2;

        if (clear.length >= 5 && clear.length == 5) {
            paddingValue = clear[clear.length - 1];
            dataLen = paddingValue & 0xFF;
        }
        // a trailing Le byte follows the command data
        if (clear.length > 5 && lc < clear.length - 5) {
            paddingValue = clear[clear.length - 1];
            dataLen = paddingValue & 0xFF;
        }
        if (dataLen != 0 && dataLen != 0xFF) {
            paddingValue = (byte) 0xFE;
            if (dataLen > -2 && dataLen % 8 == 0) {
                paddingValue = (byte) (dataLen + 8);
            } else if (dataLen > -2 && dataLen % 8 < 2) {
                paddingValue = (byte) (16 - dataLen % 8 + dataLen);
            } else if (dataLen > -2) {
                paddingValue = (byte) (8 - dataLen % 8 + dataLen);
            }
        }
        boolean isApdu = false;
        if (clear.length > 5)
            isApdu = true;
        byte[] finalCommand = null;
        byte[] cmd = new byte[256];
        int paddingDataLen = 0;
        int counter = 0;
        int totalLength = 0;
        System.arraycopy(clear, 0, cmd, 0, clear.length);
        cmd[0] |= 0x04;
        if (!isApdu) {
            totalLength = clear.length;
            if (dataLen > -2) {
                cmd[4] = paddingValue;
                counter = 5;
            }
        }
        if (isApdu) {
            int headerLen = 6;
            if(dataLen <= -2)
            	headerLen=5;
            int apduDataLen = clear.length - headerLen;
            int blockLen = apduDataLen + 2;
            
            if (blockLen % 8 > 0)
                paddingDataLen = (8 - blockLen % 8 + blockLen);
            else
                paddingDataLen = blockLen;
            cmd[4] = (byte) paddingDataLen;
            cmd[5] = (byte) 0x86;
            int counter_temp = 7;
            cmd[6] = (byte) apduDataLen;
            for (int i = 0; i < apduDataLen; i++) {
                cmd[counter_temp++] = clear[i + 5];
            }
            counter = counter_temp;
            totalLength = headerLen + paddingDataLen;
            if(dataLen > -2)
            	cmd[counter++] = paddingValue;            
        }
        if (paddingDataLen > 0) {
            for (int i = counter; i < totalLength; i++)
                cmd[i] = 0x00;
            byte[] encryptedData = new byte[paddingDataLen];
            System.arraycopy(cmd, 5, encryptedData, 0, encryptedData.length);
            byte[] encrypted = Crypto.triDes(secureMessagingKey_ABA, encryptedData, true);
            if (encrypted == null)
                return null;
            System.arraycopy(encrypted, 0, cmd, 5, encrypted.length);
        }
        finalCommand = new byte[totalLength];
        System.arraycopy(cmd, 0, finalCommand, 0, totalLength);
        return finalCommand;
    }

    @Override
    public void decideSecureMessageKeyGeneratingKey() {
        byte[] sGK1 = new byte[]{};
        byte[] sGK2 = new byte[]{};
        OAOA_ABA = new byte[24];
        System.arraycopy(sGK1, 0, OAOA_ABA, 0, 8);
        System.arraycopy(sGK2, 0, OAOA_ABA, 8, 8);
        System.arraycopy(sGK1, 0, OAOA_ABA, 16, 8);
    }

    @Override
    public void deleteByFIDPathFromDF(byte[] pathFID, FileLevel fileLevel) {
        byte p1;
        if (fileLevel == FileLevel.DF) {
            p1 = 0x11;
        } else {
            p1 = 0x16;
        }
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) p1;
        cmd[2] = 0x09;
        byte newCmd[] = new byte[cmd.length + pathFID.length];
        cmd[4] = (byte) pathFID.length;
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(pathFID, 0, newCmd, cmd.length, pathFID.length);
        sendCommand(newCmd);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] pathFID, FileLevel fileLevel) {
        byte p1;
        if (fileLevel == FileLevel.DF) {
            p1 = 0x11;
        } else {
            p1 = 0x16;
        }
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) p1;
        cmd[2] = 0x08;
        byte newCmd[] = new byte[cmd.length + pathFID.length];
        cmd[4] = (byte) pathFID.length;
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(pathFID, 0, newCmd, cmd.length, pathFID.length);
        sendCommand(newCmd);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] FID, FileLevel fileLevel) {
        byte p1;
        if (fileLevel == FileLevel.DF) {
            p1 = 0x11;
        } else {
            p1 = 0x16;
        }
        byte p2;
        if (fileLevel == FileLevel.DF) {
            p2 = 0x01;
        } else {
            p2 = 0x02;
        }

        byte[] cmd = new byte[7];
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) p1;
        cmd[2] = (byte) p2;
        cmd[4] = 0x02;
        cmd[5] = FID[0];
        cmd[6] = FID[1];
        sendCommand(cmd);
    }

    @Override
    public void deleteByFIDUnderMF(byte[] FID, FileLevel fileLevel) {
        byte p1;
        if (fileLevel == FileLevel.DF) {
            p1 = 0x11;
        } else {
            p1 = 0x16;
        }
        byte[] cmd = new byte[7];
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) p1;
        cmd[4] = 0x02;
        cmd[5] = FID[0];
        cmd[6] = FID[1];
        sendCommand(cmd);
    }

    @Override
    public void deleteByNamePathFromDF(byte[] pathByteName, FileLevel fileLevel) {
        byte p1;
        if (fileLevel == FileLevel.DF) {
            p1 = 0x11;
        } else {
            p1 = 0x16;
        }
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = p1;
        cmd[2] = 0x0d;
        byte newCmd[] = new byte[cmd.length + pathByteName.length];
        cmd[4] = (byte) pathByteName.length;
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(pathByteName, 0, newCmd, cmd.length, pathByteName.length);
        sendCommand(newCmd);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] pathByteName, FileLevel fileLevel) {
        byte p1;
        if (fileLevel == FileLevel.DF) {
            p1 = 0x11;
        } else {
            p1 = 0x16;
        }
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = p1;
        cmd[2] = 0x0C;
        byte[] newCmd = new byte[cmd.length + pathByteName.length];
        cmd[4] = (byte) pathByteName.length;
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(pathByteName, 0, newCmd, cmd.length, pathByteName.length);
        sendCommand(newCmd);
    }

    @Override
    public void deleteCurrent() throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteDFByName(byte[] dfByteName) {
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0x80;
        cmd[1] = 0x11;
        cmd[2] = 0x04;
        byte[] newCmd = new byte[cmd.length + dfByteName.length];
        cmd[4] = (byte) dfByteName.length;
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(dfByteName, 0, newCmd, cmd.length, dfByteName.length);
        sendCommand(newCmd);
    }

    @Override
    public void deleteKey(int key) {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0x80;
        cmd[1] = 0x1e;
        cmd[2] = (byte) key;
        sendCommand(cmd);
    }

    @Override
    public void deleteParentDF() throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] exchangeChallenge(byte[] terminalChallenge) {
        byte[] cmd_1 = new byte[6 + terminalChallenge.length];
        cmd_1[0] = (byte) 0x80;
        cmd_1[1] = (byte) 0x86;
        cmd_1[2] = 0x00;
        cmd_1[3] = 0x00;
        cmd_1[4] = (byte) terminalChallenge.length;
        cmd_1[cmd_1.length - 1] = 0x08;
        System.arraycopy(terminalChallenge, 0, cmd_1, 5, terminalChallenge.length);
        ResponseAPDU cardChallenge_1 = sendCommand(cmd_1);
        if (cardChallenge_1.getSW() != 0x9000)
            throw new AkisException(cardChallenge_1.getSW());
        return cardChallenge_1.getData();
    }

    @Override
    public void externalAuthenticatePure(Algorithm symmetric, Algorithm assymetric, byte[] keyInfo, byte dataLength,
                                         byte[] rndChallenge) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] generateMseData(Algorithm assymetricAlgorithm, Algorithm symmetricAlgorithm, byte[] data, byte keyInfo, AuthenticationType authenticationType) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void generateSecureMessagingKey() {
        byte[] terminalChallenge = new byte[8];
        byte[] cardChallengeBytes = new byte[8];

        SecureRandom random = new SecureRandom();
        random.nextBytes(terminalChallenge);
        byte[] encryptedTerminalChallenge = Crypto.triDes(OAOA_ABA, terminalChallenge, true);
        byte[] cardChallenge = exchangeChallenge(encryptedTerminalChallenge);
        if (cardChallenge == null || cardChallenge.length != 8)
            throw new RuntimeException(messages[2]);
        byte[] decryptedTerminalChallenge = Crypto.triDes(OAOA_ABA, cardChallenge, false);

        System.arraycopy(decryptedTerminalChallenge, 0, cardChallengeBytes, 0, 8);

        System.arraycopy(terminalChallenge, 0, secureMessagingKey_ABA, 0, 8);
        System.arraycopy(cardChallengeBytes, 0, secureMessagingKey_ABA, 8, 8);
        System.arraycopy(terminalChallenge, 0, secureMessagingKey_ABA, 16, 8);
    }

    @Override
    public void generateSecureMessagingKey(String K1Index, String l1KeyIndex, String l2KeyIndex) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getChallenge(int cardChallengeLength) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getData(byte getDataModes) {
        byte[] cmd = new byte[]{0x00, -54, 0x01, getDataModes, 0x00};
        byte p4 = 0x00;

        if (getDataModes == GetDataModes.copyright) {
            p4 = 0x17;
            cmd[cmd.length - 1] = p4;
        } else if (getDataModes == GetDataModes.chip) {
            p4 = 0x02;
        } else if (getDataModes == GetDataModes.atr) {
            p4 = 0x12;
        } else if (getDataModes == GetDataModes.memory) {
            p4 = 0x0a;
        } else if (getDataModes == GetDataModes.cardType) {
            p4 = 0x01;
        } else if (getDataModes == GetDataModes.system) {
            p4 = 0x4d;
        } else if (getDataModes == GetDataModes.romCheckSum) {
            p4 = 0x02;
        }
        cmd[cmd.length - 1] = p4;
        ResponseAPDU datas = sendCommand(cmd);
        return datas.getData();
    }

    @Override
    public int getEmptyMemory() {
        byte[] datas = getData(GetDataModes.system);
        return ((datas[73] & 0xFF) << 8) + (datas[74] & 0xFF);
    }

    @Override
    public AkisKey[] getKeyInfos() {
        byte[] cmd;
        if (isSecureMessagingActive){
            cmd = new byte[5];
            cmd[0] = (byte)0x80;
            cmd[1] = 0x1F;
            cmd[4] = 0x08;
        }
        else{
            cmd = new byte[4];
            cmd[0] = (byte)0x80;
            cmd[1] = 0x1F;
        }

        int cardresponsecount = 0;
        byte[] cardResponse = null;

        while(cardresponsecount<5){
            try{
                cardResponse=sendCommand(cmd).getData();
                break;
            }catch (AkisException e){
                if(e.getErrorCode() == 0x6982 && cmd.length > 4){
                    cmd[4]=(byte) (cmd[4] + 8);
                    cardresponsecount++;}
                else{
                    throw e;
                }
            }}
        AkisKey[] keys = new AkisKey[cardResponse[2]];
        for (int i = 0; i < keys.length; i++) {
            byte key_number = cardResponse[5 + i * 3];
            byte key_type = cardResponse[7 + i * 3];
            KeyType keyType;
            if ((key_type & 0x1F) == 0x1F)
                keyType = KeyType.PRIVATE_RSA;
            else if ((key_type & 0x60) == 0x60)
                keyType = KeyType.PUBLIC_RSA;
            else
                keyType = KeyType.UNKNOWN;

            keys[i] = new AkisKey(key_number, keyType);
        }
        return keys;
    }

    @Override
    public int getMaxKeyID() {
        byte[] cmd = new byte[]{(byte) 0x80, 0x1F, 0x00, 0x00, 0x00};
        ResponseAPDU response;
        try {
            response = sendCommand(cmd);
        } catch (AkisException e) {
            if (e.getErrorCode() == 0x6419L)
                return 0;
            else
                throw e;
        }

        byte[] responseData = response.getData();
        byte maxKeyID = 0x00;

        for (int i = 0; i < responseData[2]; i++) {
            if (responseData[3 + (i * 3) + 2] > maxKeyID)
                maxKeyID = responseData[3 + (i * 3) + 2];
        }
        return maxKeyID;
    }

    @Override
    public byte[] getModulus(byte keyID) {
        byte[] cmdModulus = new byte[]{};

        byte[] modulus = new byte[256];
        ResponseAPDU response = null;
        try {
            response = sendCommand(cmdModulus);
        } catch (AkisException e) {
            if (e.getErrorCode() < -1 && e.getErrorCode() > 0) {
                byte[] response1 = response.getBytes();
                System.arraycopy(response1, 0, modulus, 0, 128);
                byte[] response2 = sendCommand(cmdModulus).getBytes();
                System.arraycopy(response2, 0, modulus, 128, 128);
                return modulus;
            }
            throw e;
        }
        return response.getData();

    }

    @Override
    public byte[] getPublicExponent(byte keyID) {
        byte[] cmd = new byte[]{};

        List<Byte> exponentList = new ArrayList<Byte>();
        ResponseAPDU response = null;
        try {
            response = sendCommand(cmd);
        } catch (AkisException e) {
            ResponseAPDU response1 = null;

            while (e.getErrorCode() < -1 && e.getErrorCode() > 0) {
                exponentList.add(response1.getData()[0]);
                response1 = sendCommand(cmd);
            }
            if (exponentList.isEmpty())
                throw e;
            byte[] exponent = new byte[exponentList.size()];
            for (int i = 0; i < exponentList.size(); i++) {
                exponent[0] = exponentList.get(i);
            }
            return exponent;
        }
        return response.getData();
    }

    @Override
    protected byte[] getSerialGetData() {
        byte[] getData = getData(GetDataModes.system);
        byte[] ret = new byte[8];
        if (getData.length < 67)
            throw new RuntimeException(messages[1]);
        System.arraycopy(getData, 57, ret, 0, 2);
        System.arraycopy(getData, 61, ret, 2, 6);
        return ret;
    }

    @Override
    protected byte[] getSerialGetDataForActivation() {
        return getSerialGetData();
    }

    @Override
    public void mse(byte phaseOfValue) {
        byte[] cmd = new byte[4];
        cmd[1] = 0x22;
        cmd[2] = (byte) 0xc3;
        cmd[3] = phaseOfValue;
        sendCommand(cmd);
    }

    @Override
    public byte[] pso(P1P2 p1p2, byte[] data) {
        int p1=-1;
    	byte[] command;
    	if(p1p2.equals(pso_param.ccc))
    		p1 = 8;
    	if(p1p2.equals(pso_param.cds))
    		p1 = -1;
    	if(p1p2.equals(pso_param.enc))
    		p1 = -1;
    	if(p1p2.equals(pso_param.dec))
    		p1 = -1;
    	if(p1p2.equals(pso_param.vcc))
    		p1 = -1;
    	if(p1p2.equals(pso_param.hash))
    		p1 = 20;
    	
    	byte[] cmd_1= new byte[4];
    	cmd_1[1] = 0x2a;
    	cmd_1[2] = p1p2.getp1();
    	cmd_1[3] = p1p2.getp2();
    	
    	int command_lenght = cmd_1.length+data.length+1;
    	
    	if(p1> -1)
    		command_lenght++;
    	
    	command = new byte[command_lenght];
    	System.arraycopy(cmd_1, 0, command, 0, cmd_1.length);
    	command[cmd_1.length]=(byte)(data.length);
    	System.arraycopy(data, 0, command, cmd_1.length+1, data.length);
    	
    	if(p1>-1)
    		command[command.length-1] = (byte) p1;
    	
    	ResponseAPDU responseApdu = sendCommand(command);
    	return responseApdu.getData();
    }

    @Override
    public void putData(P1P2 p1p2, byte[] data) {
        throw new RuntimeException(messages[3]);
    }

    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] FID) {
        FCI fci = selectEFUnderDF(FID);
        int fileLength = fci.getFileLength();
        byte[] data;
        if (fileLength > 0) {
            data = new byte[fileLength];
            int record = 0;
            do {
                int p1p2Static = (record & 0xFF00) >> 8;
                byte p1 = (byte) p1p2Static;
                int p1p2Byte_tmp = record & 0xFF;
                byte p2 = (byte) p1p2Byte_tmp;
                byte le = (byte) '\uffff';
                if (fileLength < 255)
                    le = (byte) fileLength;
                byte read[] = new byte[5];
                read[1] = (byte) 0xB0;
                read[2] = p1;
                read[3] = p2;
                read[4] = le;
                ResponseAPDU recordText = null;
                try {
                    recordText = sendCommand(read);
                } catch (AkisException e) {
                    if (e.getErrorCode() == -126) {
                        continue;
                    }
                    throw e;
                }
                int recordCount = recordText.getData().length;
                System.arraycopy(recordText.getData(), 0, data, record, recordCount);
                fileLength -= recordCount;
                record += recordCount;
            } while (fileLength > 0);
        } else
            data = null;
        return data;
    }

    @Override
    public FCI selectChildDF(byte[] FID) {
        byte[] cmd = new byte[7];
        cmd[1] = (byte) 0xa4;
        cmd[2] = 0x01;
        cmd[4] = 0x02;
        cmd[5] = FID[0];
        cmd[6] = FID[1];
        byte[] fci = sendCommand(cmd).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectDFByName(byte[] dfByteName) {
        byte[] cmd = new byte[5];
        cmd[1] = (byte) 0xa4;
        cmd[2] = 0x04;
        cmd[4] = (byte) dfByteName.length;
        byte[] newCmd = new byte[dfByteName.length + 5];
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(dfByteName, 0, newCmd, cmd.length, dfByteName.length);
        byte[] fci = sendCommand(newCmd).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectEFUnderDF(byte[] fileID) {
        byte[] cmd = new byte[7];
        cmd[1] = (byte) 0xa4;
        cmd[2] = 0x02;
        cmd[4] = 0x02;
        cmd[5] = fileID[0];
        cmd[6] = fileID[1];
        byte[] fci = sendCommand(cmd).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectFileUnderMF(byte[] FID) {
        byte[] cmd = new byte[7];
        cmd[1] = (byte) 0xa4;
        cmd[4] = 0x02;
        cmd[5] = FID[0];
        cmd[6] = FID[1];
        byte[] fci = sendCommand(cmd).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectFromDFByPath(byte[] pathFID) {
        byte[] cmd = new byte[5];
        cmd[1] = (byte) 0xa4;
        cmd[2] = 0x09;
        cmd[4] = (byte) pathFID.length;
        byte[] newCmd = new byte[pathFID.length + 5];
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(pathFID, 0, newCmd, cmd.length, pathFID.length);
        byte[] fci = sendCommand(newCmd).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectFromMFByPath(byte[] pathFID) {
        byte[] cmd = new byte[5];
        cmd[1] = (byte) 0xa4;
        cmd[2] = 0x08;
        cmd[4] = (byte) pathFID.length;
        byte[] newCmd = new byte[pathFID.length + 5];
        System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
        System.arraycopy(pathFID, 0, newCmd, cmd.length, pathFID.length);
        byte[] fci = sendCommand(newCmd).getData();
        return new FCI(fci);
    }

    @Override
    public FCI selectMF() {
        return selectFileUnderMF(FileIDs.MF);
    }

    @Override
    public FCI selectParentDF() {
        byte[] cmd = new byte[4];
        cmd[1] = (byte) 0xa4;
        cmd[2] = 0x03;
        byte[] fci = sendCommand(cmd).getData();
        return new FCI(fci);
    }

    @Override
    public byte[] sign(byte[] data, byte keyPhase) {
        mse(keyPhase);  // MSE:Set command performed
        byte[] value = pso(pso_param.cds, data);  // PSO:Compute digital signature command performed
        return value;
    }

    @Override
    public void unlockDFPIN(byte[] fileID, byte[] oldPIN, byte[] newPIN) {
        byte[] old = new byte[oldPIN.length];
        byte[] _new = new byte[newPIN.length];
        for (int i = 0; i < oldPIN.length; i++)
            old[i] = (byte) (oldPIN[i] - 48);
        for (int i = 0; i < newPIN.length; i++)
            _new[i] = (byte) (newPIN[i] - 48);

        byte[] phaseCommand = oldPIN;
        changePhaseToAdmin(phaseCommand);
        if (fileID != null)
            selectFileUnderMF(fileID);
        byte[] verifyCommand = new byte[]{(byte) 0x80, 0x19, 0x05, 0x3d, 2, 0x3d, 0};
        if (fileID != null) {
            verifyCommand[5] = fileID[0];
            verifyCommand[6] = fileID[1];
        }
        sendCommand(verifyCommand);
        byte[] cmd_1 = new byte[]{0x00, 0x24, 0x02, 0x00};
        byte[] cmd = new byte[cmd_1.length + oldPIN.length + _new.length + 3];
        System.arraycopy(cmd_1, 0, cmd, 0, cmd_1.length);
        cmd[cmd_1.length] = (byte) (oldPIN.length + _new.length + 2);
        cmd[cmd_1.length + 1] = (byte) oldPIN.length;
        System.arraycopy(oldPIN, 0, cmd, cmd_1.length + 2, oldPIN.length);
        cmd[cmd_1.length + 2 + oldPIN.length] = (byte) _new.length;
        System.arraycopy(_new, 0, cmd, cmd_1.length + 2 + oldPIN.length + 1, _new.length);
        sendCommand(cmd);
    }

    @Override
    public void unlockMFPIN(byte[] oldPUK, byte[] newPUK) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void updateBinaryFile(byte[] data) {
        int track = 0;
        int dataSize = 0;
        int remaining = data.length;

        if (remaining > 0) {
            do {
                int trackStatic = (track & 0xFF00) >> 8;
                byte p1 = (byte) trackStatic;
                int dataTmp = track & 0xFF;
                byte p2 = (byte) dataTmp;

                dataSize = 196;
                if (remaining <= 196) {
                    dataSize = remaining;
                }
                byte[] cmd = new byte[5];
                cmd[1] = (byte) 0xd6;
                cmd[2] = p1;
                cmd[3] = p2;
                cmd[4] = (byte) dataSize;
                byte[] newCmd = new byte[cmd.length + dataSize];
                System.arraycopy(cmd, 0, newCmd, 0, cmd.length);
                System.arraycopy(data, track, newCmd, cmd.length, dataSize);
                sendCommand(newCmd);
                track += dataSize;
                remaining -= dataSize;
            } while (remaining > 0);
        }
    }

    @Override
    public void verify(byte keyID, byte[] secret, boolean desactive) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verify(byte[] PIN1, boolean desactive) {
        for (int i = 0; i < PIN1.length; i++)
            PIN1[i] -= 48;
        byte[] data = new byte[5];
        data[1] = 0x20;
        data[3] = (byte) 0x80;
        if (desactive) {
            data[3] = 0x01;
        }
        data[4] = (byte) PIN1.length;
        byte[] cmd = new byte[data.length + PIN1.length];
        System.arraycopy(data, 0, cmd, 0, data.length);
        System.arraycopy(PIN1, 0, cmd, data.length, PIN1.length);
        sendCommand(cmd);
    }

    @Override
    public void verifyInit(byte[] key) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyPerso(byte[] pin) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyWithPinPad(byte pinID, boolean desactive) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] key, byte keyID, byte algoType) throws UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    //****************Helper***************//

    protected void writeKey(byte[] keyField, byte keyPart, int keyID) {
    	byte[] cmd = new byte[]{(byte)0x80, 0x1E, (byte)(keyID|0x80), (byte)keyPart};
    	byte[] cmdWithData;
    	if (keyField.length > 230) {
            int remaining = keyField.length;
            int offset = 0;
			do {
				int size = 230;
				if (remaining <= 230)
					size = remaining;
				cmdWithData = new byte[cmd.length + 1 + size];
				System.arraycopy(cmd, 0, cmdWithData, 0, cmd.length);
				cmdWithData[cmd.length] = (byte) size;
				System.arraycopy(keyField, offset, cmdWithData, cmd.length + 1, size);
				if (remaining > 230)
					cmdWithData[0] = (byte) (cmdWithData[0] | 0x10);
				sendCommand(cmdWithData);
				remaining -= 230;
				offset += size;
			} while (remaining > 0);
			return;
		}
    	cmdWithData = new byte[cmd.length + 1 + keyField.length];
    	cmdWithData[cmd.length]=(byte)keyField.length;
    	System.arraycopy(cmd, 0, cmdWithData, 0, cmd.length);
    	System.arraycopy(keyField, 0, cmdWithData, cmd.length + 1, keyField.length);
    	sendCommand(cmdWithData);

    }

    @Override
    public void writePrivateKey(RSAKeyFields rsaKeyFields, int keyID) {
    	// 1. Command
    	byte [] prime_1 = rsaKeyFields.prime_1;
    	byte [] prime_1_withID = new byte[2+prime_1.length];
    	prime_1_withID[0]=(byte)0xD1;
    	prime_1_withID[1]=(byte)prime_1.length;
    	System.arraycopy(prime_1, 0, prime_1_withID, 2, prime_1.length);
    	writeKey(prime_1_withID, (byte)0x9c, keyID);
    	
    	// 2. Command
    	byte [] prime_2 = rsaKeyFields.prime_2;
    	byte [] prime_2_withID = new byte[2+prime_2.length];
    	prime_2_withID[0]=(byte)0xD2;
    	prime_2_withID[1]=(byte)prime_2.length;
    	System.arraycopy(prime_2, 0, prime_2_withID, 2, prime_2.length);
    	writeKey(prime_2_withID, (byte)0xac, keyID);
    	
    	// 3. Command
    	byte [] exponent_1 = rsaKeyFields.exponent_1;
    	byte [] exponent_1_withID = new byte[2+exponent_1.length];
    	exponent_1_withID[0]=(byte)0xD3;
    	exponent_1_withID[1]=(byte)exponent_1.length;
    	System.arraycopy(exponent_1, 0, exponent_1_withID, 2, exponent_1.length);
    	writeKey(exponent_1_withID, (byte)0xbc, keyID);
    	
    	// 4. Command
    	byte [] exponent_2 = rsaKeyFields.exponent_2;
    	byte [] exponent_2_withID = new byte[2+exponent_2.length];
    	exponent_2_withID[0]=(byte)0xD4;
    	exponent_2_withID[1]=(byte)exponent_2.length;
    	System.arraycopy(exponent_2, 0, exponent_2_withID, 2, exponent_2.length);
    	writeKey(exponent_2_withID, (byte)0xcc, keyID);
    	
    	// 5. Command
    	byte [] coefficient = rsaKeyFields.coefficient;
    	byte [] coefficient_withID = new byte[2+coefficient.length];
    	coefficient_withID[0]=(byte)0xD5;
    	coefficient_withID[1]=(byte)coefficient.length;
    	System.arraycopy(coefficient, 0, coefficient_withID, 2, coefficient.length);
    	writeKey(coefficient_withID, (byte)0xdc, keyID);
    	
    	// 6. Command Modulus
    	byte [] modulus = rsaKeyFields.modBytes;
    	byte [] modulusNew = new byte[2+modulus.length];
    	modulusNew[0]=(byte)0xD7;
    	modulusNew[1]=(byte)(modulus.length>256?0:modulus.length);
    	System.arraycopy(rsaKeyFields.modBytes, 0, modulusNew, 2, rsaKeyFields.modBytes.length);
    	writeKey(modulusNew, (byte)0x2c, keyID);

    }
    @Override
    public void writePublicKey(RSAKeyFields rsaKeyFields, int keyID) {
    	// 1. Command public Exponent
    	byte [] exponentPublic = rsaKeyFields.public_Exponent;
    	byte [] exponentPublic_withID = new byte[2+exponentPublic.length];
    	exponentPublic_withID[0]=(byte)0xD6;
    	exponentPublic_withID[1]=(byte)(exponentPublic.length==256?0:exponentPublic.length);
    	System.arraycopy(rsaKeyFields.public_Exponent, 0, exponentPublic_withID, 2, rsaKeyFields.public_Exponent.length);
    	writeKey(exponentPublic_withID, (byte)0x4c, keyID);
    	
    	// 2. Command modulus
    	byte [] modulus = rsaKeyFields.modBytes;
    	byte [] modulusNew = new byte[2+modulus.length];
    	modulusNew[0]=(byte)0xD7;
    	modulusNew[1]=(byte)(modulus.length==256?0:modulus.length);
    	System.arraycopy(rsaKeyFields.modBytes, 0, modulusNew, 2, rsaKeyFields.modBytes.length);
    	writeKey(modulusNew, (byte)0x2c, keyID);

    }
}
