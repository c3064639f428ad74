// Stand-in for the signature smart card in the USB reader: a software card that holds an RSA key
// and a self-issued certificate it makes itself (its holder's name and TC identity number as
// serialNumber), and answers the APDUs the card commands send (version 1.0 command set): SELECT
// of the MF, a DF by name and EFs, READ BINARY of the certificate file 2F10, VERIFY of the PIN,
// MSE SET of the key, PSO COMPUTE DIGITAL SIGNATURE, GET RESPONSE and LOGOUT. The stand-in
// readers (b.a.a.i, com.obviza.ccid.USBReader) talk to the card inserted here.
package softcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;

import server.portal.PortalData;
import server.portal.PortalServer;

/**
 * Emulates a signature smart card in software. The constructor makes a 2048-bit RSA key and a
 * self-signed DER certificate. process answers one command APDU at a time with response data
 * followed by a two-byte status word. State carries over between calls: SELECT of 2F10 must come
 * before READ BINARY, and VERIFY and MSE SET of key 1 must come before PSO COMPUTE DIGITAL
 * SIGNATURE, whose result is fetched with GET RESPONSE. One shared instance is kept, made on first
 * use from the portal data set's user.
 */
public class SoftwareCard {

    /** PIN of the card made when none is inserted. */
    public static final String DEFAULT_PIN = "123456";

    private static final int MAX_TRIES = 3;
    /** ATR: T=0, three historical bytes telling command set version 1.0. */
    private static final byte[] ATR = { 0x3B, 0x03, 0x01, 0x00, 0x00 };
    private static final byte[] MF = { 0x3F, 0x00 };
    private static final byte[] CERT_FILE = { 0x2F, 0x10 };
    private static final int KEY_NUMBER = 1;

    private static SoftwareCard inserted;

    private final KeyPair keyPair;
    private final byte[] certificate;
    private final byte[] pin;
    private int triesLeft = MAX_TRIES;
    private boolean verified;
    private byte[] selectedFile;
    private int selectedKey = -1;
    private byte[] pending;

    public SoftwareCard(String pin, String holderName, String holderTc) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            certificate = makeCertificate(keyPair, holderName, holderTc);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        this.pin = digits(pin.getBytes());
    }

    /** Puts a card into the stand-in reader; null takes it out. */
    public static synchronized void insert(SoftwareCard card) {
        inserted = card;
    }

    /**
     * The card in the stand-in reader; the first time, a card with DEFAULT_PIN is made for the
     * signed-in user of the portal server's data set (PortalServer.DEFAULT_DATA).
     */
    public static synchronized SoftwareCard inserted() {
        if (inserted == null) {
            try {
                PortalData.Item user = PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)).first("user");
                inserted = new SoftwareCard(DEFAULT_PIN, user.get("ad") + " " + user.get("soyad"), user.get("tc"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return inserted;
    }

    public byte[] getCertificate() {
        return certificate.clone();
    }

    public byte[] getAtr() {
        return ATR.clone();
    }

    /** Resets the card: PIN and selections are forgotten. */
    public synchronized byte[] reset() {
        verified = false;
        selectedFile = null;
        selectedKey = -1;
        pending = null;
        return getAtr();
    }

    /** Answers one command APDU with response data and status word. */
    public synchronized byte[] process(byte[] apdu) {
        if (apdu == null || apdu.length < 4)
            return sw(0x6700);
        int cla = apdu[0] & 0xFF;
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        byte[] data = commandData(apdu);
        int le = apdu.length == 5 ? (apdu[4] & 0xFF) : -1;
        if (ins != 0xC0)
            pending = null;
        if (cla == 0x80 && ins == 0x1A) {
            verified = false;
            return sw(0x9000);
        }
        switch (ins) {
            case 0xA4: return select(p1, data);
            case 0xB0: return readBinary(((p1 & 0x7F) << 8) | p2, le);
            case 0x20: return verify(data);
            case 0x22: return manageSecurityEnvironment(p1, p2, data);
            case 0x2A: return performSecurityOperation(p1, p2, data);
            case 0xC0: return getResponse(le);
            default: return sw(0x6D00);
        }
    }

    private static byte[] commandData(byte[] apdu) {
        if (apdu.length <= 5)
            return new byte[0];
        int lc = apdu[4] & 0xFF;
        return Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc));
    }

    private byte[] select(int p1, byte[] data) {
        // Selection by DF name ignores the name in the command data, so any name succeeds and
        // returns an FCP with no file identifier. An ISO 7816-4 card answers 6A82 for a name it
        // does not hold.
        if (p1 == 0x04) {
            selectedFile = null;
            return withSw(fcp(null, -1), 0x9000);
        }
        if (data.length == 0 || (p1 == 0x00 && Arrays.equals(data, MF))) {
            selectedFile = null;
            return withSw(fcp(MF, -1), 0x9000);
        }
        if (Arrays.equals(data, CERT_FILE)) {
            selectedFile = certificate;
            return withSw(fcp(CERT_FILE, certificate.length), 0x9000);
        }
        return sw(0x6A82);
    }

    private static byte[] fcp(byte[] fid, int size) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (size >= 0)
            body.write(new byte[] { (byte) 0x80, 0x02, (byte) (size >> 8), (byte) size }, 0, 4);
        body.write(new byte[] { (byte) 0x82, 0x01, (byte) (size >= 0 ? 0x01 : 0x38) }, 0, 3);
        if (fid != null)
            body.write(new byte[] { (byte) 0x83, 0x02, fid[0], fid[1] }, 0, 4);
        byte[] b = body.toByteArray();
        byte[] result = new byte[b.length + 2];
        result[0] = 0x62;
        result[1] = (byte) b.length;
        System.arraycopy(b, 0, result, 2, b.length);
        return result;
    }

    private byte[] readBinary(int offset, int le) {
        if (selectedFile == null)
            return sw(0x6986);
        if (offset > selectedFile.length)
            return sw(0x6B00);
        int wanted = le <= 0 ? 256 : le;
        int n = Math.min(wanted, selectedFile.length - offset);
        return withSw(Arrays.copyOfRange(selectedFile, offset, offset + n), 0x9000);
    }

    private byte[] verify(byte[] given) {
        if (triesLeft == 0)
            return sw(0x6983);
        if (Arrays.equals(given, pin)) {
            triesLeft = MAX_TRIES;
            verified = true;
            return sw(0x9000);
        }
        triesLeft--;
        verified = false;
        return triesLeft == 0 ? sw(0x6983) : sw(0x63C0 | triesLeft);
    }

    private byte[] manageSecurityEnvironment(int p1, int p2, byte[] data) {
        if (p1 == 0xC3 && data.length == 0) {
            selectedKey = p2;
            return sw(0x9000);
        }
        for (int i = 0; i + 2 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
            if (data[i] == (byte) 0x84 && data[i + 1] == 1) {
                selectedKey = data[i + 2] & 0xFF;
                return sw(0x9000);
            }
        }
        return sw(0x6A80);
    }

    private byte[] performSecurityOperation(int p1, int p2, byte[] data) {
        if (p1 != 0x9E || p2 != 0x9A)
            return sw(0x6A86);
        if (!verified)
            return sw(0x6982);
        if (selectedKey != KEY_NUMBER)
            return sw(0x6A88);
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
            pending = rsa.doFinal(data);
        } catch (GeneralSecurityException e) {
            return sw(0x6A80);
        }
        return sw(0x6100 | (pending.length >= 256 ? 0 : pending.length));
    }

    private byte[] getResponse(int le) {
        if (pending == null)
            return sw(0x6985);
        int n = Math.min(le <= 0 ? 256 : le, pending.length);
        byte[] part = Arrays.copyOf(pending, n);
        pending = n == pending.length ? null : Arrays.copyOfRange(pending, n, pending.length);
        int status = pending == null ? 0x9000 : 0x6100 | (pending.length >= 256 ? 0 : pending.length);
        return withSw(part, status);
    }

    private static byte[] digits(byte[] pin) {
        byte[] result = new byte[pin.length];
        for (int i = 0; i < pin.length; i++)
            result[i] = (byte) (pin[i] - '0');
        return result;
    }

    private static byte[] sw(int status) {
        return new byte[] { (byte) (status >> 8), (byte) status };
    }

    private static byte[] withSw(byte[] data, int status) {
        byte[] result = Arrays.copyOf(data, data.length + 2);
        result[data.length] = (byte) (status >> 8);
        result[data.length + 1] = (byte) status;
        return result;
    }

    // ---- a self-issued X.509 v3 certificate, written in DER ----

    private static byte[] makeCertificate(KeyPair keyPair, String holderName, String holderTc) throws GeneralSecurityException {
        byte[] sha256WithRsa = seq(oid(new byte[] { 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B }),
                new byte[] { 0x05, 0x00 });
        // common name and, as serialNumber, the holder's TC identity number
        byte[] name = seq(tlv(0x31, seq(oid(new byte[] { 0x55, 0x04, 0x03 }), tlv(0x0C, utf8(holderName)))),
                tlv(0x31, seq(oid(new byte[] { 0x55, 0x04, 0x05 }), tlv(0x13, utf8(holderTc)))));
        long now = System.currentTimeMillis();
        byte[] validity = seq(utcTime(new Date(now - 86400000L)), utcTime(new Date(now + 365L * 86400000L)));
        // keyUsage: digitalSignature and nonRepudiation, critical
        byte[] keyUsage = seq(oid(new byte[] { 0x55, 0x1D, 0x0F }), new byte[] { 0x01, 0x01, (byte) 0xFF },
                tlv(0x04, new byte[] { 0x03, 0x02, 0x06, (byte) 0xC0 }));
        byte[] extensions = tlv(0xA3, seq(keyUsage));
        byte[] serial = tlv(0x02, BigInteger.valueOf(now).toByteArray());
        byte[] tbs = seq(tlv(0xA0, new byte[] { 0x02, 0x01, 0x02 }), serial, sha256WithRsa, name, validity, name,
                keyPair.getPublic().getEncoded(), extensions);
        PrivateKey key = keyPair.getPrivate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(tbs);
        byte[] bits = signature.sign();
        byte[] bitString = new byte[bits.length + 1];
        System.arraycopy(bits, 0, bitString, 1, bits.length);
        return seq(tbs, sha256WithRsa, tlv(0x03, bitString));
    }

    private static byte[] utf8(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] utcTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, format.format(date).getBytes());
    }

    private static byte[] oid(byte[] encoded) {
        return tlv(0x06, encoded);
    }

    private static byte[] seq(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return tlv(0x30, out.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = value.length;
        if (len < 0x80) {
            out.write(len);
        } else if (len < 0x100) {
            out.write(0x81);
            out.write(len);
        } else {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len);
        }
        out.write(value, 0, len);
        return out.toByteArray();
    }
}
