/*
 * Stand-in for the mobile-signature SOAP service (operations getHash and getSignature) that the
 * app's SignatureClient calls. It signs with a key and self-signed certificate of its own, made at
 * start, and answers getSignature with a real CMS SignedData (SHA-256 with RSA, data encapsulated)
 * built here over the JDK's JCA. Served by the replacement portal server under /mobilimza/.
 */
package server.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MobileSignatureService implements HttpHandler {

    public static final String NAMESPACE = "http://mobilimza.localhost/";

    private static final String SHA256 = "2.16.840.1.101.3.4.2.1";
    private static final String SHA256_RSA = "1.2.840.113549.1.1.11";
    private static final String RSA = "1.2.840.113549.1.1.1";
    private static final String DATA = "1.2.840.113549.1.7.1";
    private static final String SIGNED_DATA = "1.2.840.113549.1.7.2";
    private static final String CONTENT_TYPE = "1.2.840.113549.1.9.3";
    private static final String MESSAGE_DIGEST = "1.2.840.113549.1.9.4";
    private static final String SIGNING_TIME = "1.2.840.113549.1.9.5";

    private final Map<String, byte[]> transactions = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() % 100000);
    private final String signerName;
    private final String identityNo;
    private KeyPair keys;
    private byte[] certificate;
    private BigInteger serial;
    private byte[] name;

    public MobileSignatureService(String signerName, String identityNo) {
        this.signerName = signerName;
        this.identityNo = identityNo;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Element op = operation(ex.getRequestBody().readAllBytes());
            Map<String, String> in = new LinkedHashMap<>();
            for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    in.put(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getTextContent());
                }
            }
            String opName = op.getLocalName() != null ? op.getLocalName() : op.getNodeName();
            Map<String, String> out = "getHash".equals(opName) ? getHash(in) : getSignature(in);
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns:")
                    .append(opName).append("Response xmlns:ns=\"").append(NAMESPACE).append("\"><return>");
            for (Map.Entry<String, String> e : out.entrySet()) {
                sb.append('<').append(e.getKey()).append('>').append(e.getValue() == null ? "" : PortalPages.esc(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
            sb.append("</return></ns:").append(opName).append("Response></soap:Body></soap:Envelope>");
            PortalServer.send(ex, 200, "text/xml; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            String fault = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + PortalPages.esc(String.valueOf(e))
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            PortalServer.send(ex, 500, "text/xml; charset=UTF-8", fault.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Element operation(byte[] soap) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(soap)).getDocumentElement();
        for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) {
                        return (Element) c;
                    }
                }
            }
        }
        throw new IOException("no SOAP body");
    }

    /** Starts a transaction for the data; the fingerprint is what the phone shows. */
    private Map<String, String> getHash(Map<String, String> in) throws GeneralSecurityException {
        Map<String, String> out = new LinkedHashMap<>();
        String tel = in.get("telNo");
        byte[] data = decode(in.get("dataToBeSigned"));
        if (tel == null || !tel.matches("0?5\\d{9}") || data == null) {
            out.put("apTransId", null);
            out.put("fingerPrint", null);
            out.put("message", "Telefon numarası veya imzalanacak veri geçersiz");
            out.put("resultCode", "1");
            return out;
        }
        String id = Long.toString(nextId.incrementAndGet());
        transactions.put(id, data);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        out.put("apTransId", id);
        out.put("fingerPrint", String.format("%02X%02X-%02X%02X", digest[0], digest[1], digest[2], digest[3]));
        out.put("message", "İmza isteği telefonunuza gönderildi");
        out.put("resultCode", "0");
        return out;
    }

    private Map<String, String> getSignature(Map<String, String> in) throws Exception {
        Map<String, String> out = new LinkedHashMap<>();
        String id = in.get("apTransId");
        // A transaction id from getHash gets its signature back here at once, and each id works
        // only once because it is removed from the map; nothing is ever sent to a phone, whereas a
        // real mobile signature only comes back after the holder confirms it on the handset.
        byte[] data = id == null ? null : transactions.remove(id);
        out.put("apTransId", id);
        if (data == null) {
            out.put("resultCode", "2");
            out.put("message", "İşlem bulunamadı");
            return out;
        }
        Date now = new Date();
        out.put("identityNo", identityNo);
        out.put("monetaryLimit", "0");
        out.put("resultCode", "0");
        out.put("message", "İmza başarılı");
        out.put("signatureDate", new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(now));
        out.put("signerName", signerName);
        out.put("data", Base64.getEncoder().encodeToString(signedData(data, now)));
        return out;
    }

    private static byte[] decode(String b64) {
        try {
            return b64 == null || b64.isEmpty() ? null : Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- CMS ---------------------------------------------------------------------------------

    private synchronized void ensureKeys() throws GeneralSecurityException {
        if (keys != null) {
            return;
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        serial = BigInteger.valueOf(System.currentTimeMillis());
        name = seq(set(seq(oid("2.5.4.3"), der(0x0C, signerName.getBytes(StandardCharsets.UTF_8)))),
                set(seq(oid("2.5.4.5"), der(0x13, identityNo.getBytes(StandardCharsets.US_ASCII)))));
        long now = System.currentTimeMillis();
        byte[] tbs = seq(der(0xA0, integer(BigInteger.valueOf(2))), integer(serial), seq(oid(SHA256_RSA), nul()), name,
                seq(utcTime(new Date(now - 86400000L)), utcTime(new Date(now + 365L * 86400000L))), name,
                keys.getPublic().getEncoded());
        certificate = seq(tbs, seq(oid(SHA256_RSA), nul()), bitString(sign(tbs)));
    }

    private byte[] sign(byte[] data) throws GeneralSecurityException {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(keys.getPrivate());
        s.update(data);
        return s.sign();
    }

    /** ContentInfo(SignedData) with the data encapsulated, one signer with signed attributes. */
    byte[] signedData(byte[] data, Date time) throws GeneralSecurityException {
        ensureKeys();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        byte[] attrSet = set(seq(oid(CONTENT_TYPE), set(oid(DATA))), seq(oid(SIGNING_TIME), set(utcTime(time))),
                seq(oid(MESSAGE_DIGEST), set(der(0x04, digest))));
        byte[] signature = sign(attrSet);
        byte[] signedAttrs = attrSet.clone();
        signedAttrs[0] = (byte) 0xA0;
        byte[] signerInfo = seq(integer(BigInteger.ONE), seq(name, integer(serial)), seq(oid(SHA256), nul()),
                signedAttrs, seq(oid(RSA), nul()), der(0x04, signature));
        byte[] signed = seq(integer(BigInteger.ONE), set(seq(oid(SHA256), nul())),
                seq(oid(DATA), der(0xA0, der(0x04, data))), der(0xA0, certificate), set(signerInfo));
        return seq(oid(SIGNED_DATA), der(0xA0, signed));
    }

    // ---- DER ---------------------------------------------------------------------------------

    static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else {
            byte[] l = BigInteger.valueOf(len).toByteArray();
            int off = l[0] == 0 ? 1 : 0;
            out.write(0x80 | (l.length - off));
            out.write(l, off, l.length - off);
        }
        out.write(content, 0, len);
        return out.toByteArray();
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    static byte[] seq(byte[]... parts) {
        return der(0x30, concat(parts));
    }

    /** A SET OF, its members sorted by their encoding as DER asks. */
    static byte[] set(byte[]... parts) {
        byte[][] sorted = parts.clone();
        java.util.Arrays.sort(sorted, java.util.Arrays::compareUnsigned);
        return der(0x31, concat(sorted));
    }

    static byte[] integer(BigInteger v) {
        return der(0x02, v.toByteArray());
    }

    static byte[] nul() {
        return new byte[]{0x05, 0x00};
    }

    static byte[] bitString(byte[] bits) {
        return der(0x03, concat(new byte[]{0}, bits));
    }

    static byte[] utcTime(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
    }

    static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
        for (int i = 2; i < p.length; i++) {
            long v = Long.parseLong(p[i]);
            byte[] tmp = new byte[10];
            int n = 0;
            do {
                tmp[n++] = (byte) (v & 0x7f);
                v >>= 7;
            } while (v > 0);
            for (int j = n - 1; j >= 0; j--) {
                out.write(tmp[j] | (j > 0 ? 0x80 : 0));
            }
        }
        return der(0x06, out.toByteArray());
    }
}
