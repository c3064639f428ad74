/*
 * Builds a signed X.509 CRL and writes it to a stream, fetching revoked entries one at a time
 * instead of holding them as a list. streameYaz drives the work: it creates the digest, then
 * encodedLength computes every length, digests the TBS part and signs it. After that it writes the
 * outer SEQUENCE header, the TBS part, the signature algorithm and the signature, and closes both
 * streams. Lengths, the digest and the signature stay in fields between these steps. The revoked
 * entries come from a RevokedListFetcher that is reset and walked three times: to measure, to
 * digest and to write.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerOutputStream;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Certificate Revocation List(CRL) olusturup imzalama
 * <p/>
 * CertificateList  ::=  SEQUENCE  {
 * tbsCertList          TBSCertList,
 * signatureAlgorithm   AlgorithmIdentifier,
 * signatureValue       BIT STRING  }
 * <p/>
 * CRL stream olarak yazilir.
 */
public class EStreamedCRL
{
    /**
     * Log and exception texts used by streameYaz, picked by index; they are filled once in the
     * static block below.
     */
    private static final String[] messages;

    private static final Logger logger;

    static
    {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            messages[i] = decode(encoded[i]);
        }
        logger = LoggerFactory.getLogger(EStreamedCRL.class);
    }

    /**
     * Mesaj metinlerini dongusel XOR anahtari ile cozer.
     */
    private static String decode(String aEncoded)
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the key of case 2; the result is interned.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * getNext returns null at the end and reset must restart at the first entry. Every pass has to
     * yield the same elements in the same order, or the written bytes would differ from the
     * measured lengths and the signed digest.
     */
    public static interface RevokedListFetcher{
      public ERevokedCertificateElement getNext();

      public void reset();
    };

    /**
     * Created in streameYaz from mDigestAlgorithm; it takes the DER bytes of the TBS part and is
     * finished by sign.
     */
    private MessageDigest mDigest;

    private Asn1BerOutputStream mOutputStream = null;

    /**
     * Content length of the TBS SEQUENCE without its own tag and length; set by computeTbsLength,
     * read by updateHeader and writeTbs.
     */
    private int mTBSLength = 0;

    /**
     * Sum of the encoded revoked entries, added to only in computeRevokedLength; zero means the
     * revokedCertificates SEQUENCE is left out of the length, the digest and the output alike.
     */
    private int mRevokedCertificateLength = 0;

    /**
     * Whole DER BIT STRING element holding the signature, made by sign and written by
     * writeSignature.
     */
    private byte[] mSignature = null;

    /**
     * Imza icin kullanilacak ozet algoritmasi
     */

    private String mDigestAlgorithm;

    /**
     * Algorithm placed inside the DigestInfo that gets signed, kept apart from the
     * AlgorithmIdentifier written into the CRL itself.
     */
    private EAlgorithmIdentifier mSignAlgorithm;

    /** sequence -a yazilan AlgorithmIdentifier.
     */
    private AlgorithmIdentifier mSignatureAlgoirithm;

    private Version mVersion;

    private Name mIssuer;

    private Time mThisUpdate;

    private Time mNextUpdate;

    private Extensions mExtensions;

    private RevokedListFetcher mRevokedListFetcher;

    private BaseSigner mSigner;

    /**
     * CRL icin gerekli tum bilgileri iceren imzalanabilir bir nesne tanimler.
     *
     * @param aVersion          crl surumu
     * @param aIssuer           imzalayan
     * @param aThisUpdate       bu crl ne zaman gecerli
     * @param aNextUpdate       bu crl ne zaman gecersiz olacak
     * @param aExtensions       crl belirli uzantilar da barindirabilir
     * @param aRevokedListFetcher iptal edilmis sertifikalar ,
     *                 bu parametre ile crl iptal edilmis sertifikalari getirmek icin bir interface kullanabilir.
     * @param aSigner           imzayi atacak nesne
     * @param aDigestAlgorithm  bu crl imzalanirken kullanilacak ozet algoritmasi
     * @param aSignAlgorithm    DigestInfo icine yazilan algoritma
     * @param aSignatureAlgorithm crl'e yazilan imza algoritmasi
     */
    public EStreamedCRL(EVersion aVersion,
                        EName aIssuer,
                        Calendar aThisUpdate,
                        Calendar aNextUpdate,
                        EExtensions aExtensions,
                        RevokedListFetcher aRevokedListFetcher,
                        BaseSigner aSigner,
                        String aDigestAlgorithm,
                        EAlgorithmIdentifier aSignAlgorithm,
                        EAlgorithmIdentifier aSignatureAlgorithm)
    {
        mDigestAlgorithm = aDigestAlgorithm;
        mSignAlgorithm = aSignAlgorithm;
        mSignatureAlgoirithm = aSignatureAlgorithm.getObject();

        mVersion = aVersion.getObject();
        mIssuer = aIssuer.getObject();
        mThisUpdate = UtilTime.calendarToTimeFor3280(aThisUpdate);
        mNextUpdate = UtilTime.calendarToTimeFor3280(aNextUpdate);
        // Only the extensions are checked for null; a null aExtensions means the CRL carries no
        // extensions field.
        mExtensions = aExtensions == null ? null : aExtensions.getObject();
        mRevokedListFetcher = aRevokedListFetcher;
        mSigner = aSigner;

    }

    /**
     * TBS ozetini hesaplar ve imzalar.
     *
     * @return hesaplanmis TBS uzunlugu + imza algoritmasi uzunlugu + imza uzunlugu
     * @throws ESYAException
     */
    private int encodedLength()
            throws ESYAException
    {
        // Lengths must come first, because digestTbs reads mTBSLength and
        // mRevokedCertificateLength to build its SEQUENCE headers; sign then finishes the digest,
        // so the full size is known before anything is written.
        int tbsLength = computeTbsLength();

        digestTbs();

        return tbsLength + signatureAlgorithmLength() + sign();
    }

    private int computeTbsLength()
    {
        // Fields are measured in TBSCertList order, the same order digestTbs and writeTbs use.
        mTBSLength = lengthOf(mVersion);
        mTBSLength += lengthOf(mSignatureAlgoirithm);
        mTBSLength += lengthOf(mIssuer);
        mTBSLength += lengthOf(mThisUpdate);
        mTBSLength += lengthOf(mNextUpdate);
        mTBSLength += computeRevokedLength();
        mTBSLength += computeExtensionsLength();

        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        buf.encodeTagAndLength(Asn1Tag.SEQUENCE, mTBSLength);

        // For 300 content bytes the DER header is 0x30 0x82 0x01 0x2C, so prefixLength is 4 and
        // 304 is returned.
        int prefixLength = buf.getMsgLength();
        return mTBSLength + prefixLength;

    }

    private int lengthOf(Asn1Type object)
    {
        return encodeToBytes(object).length;
    }


    private void digestTbs()
    {
        // Fed in the same order writeTbs writes, so the digest covers exactly the bytes that reach
        // the stream.
        updateHeader();
        updateDigest(mVersion);
        updateDigest(mSignatureAlgoirithm);
        updateDigest(mIssuer);
        updateDigest(mThisUpdate);
        updateDigest(mNextUpdate);
        digestRevokedList();
        digestExtensions();
    }

    private void writeTbs()
            throws IOException
    {
        mOutputStream.encodeTag(Asn1Tag.SEQUENCE);

        // Lengths 128 to 255 are written by hand in long form, 0x81 and one byte, so 200 gives
        // 0x30 0x81 0xC8; any other length goes through encodeLength.
        if (mTBSLength > 127 && mTBSLength <= 255)
        {
            mOutputStream.write(0x81);
            mOutputStream.write(mTBSLength);
        }
        else
            mOutputStream.encodeLength(mTBSLength);

        writeEncoded(mVersion);
        writeEncoded(mSignatureAlgoirithm);
        writeEncoded(mIssuer);
        writeEncoded(mThisUpdate);
        writeEncoded(mNextUpdate);

        writeRevokedList();

        writeExtensions();
    }


    private void updateHeader()
    {
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        buf.encodeTagAndLength(Asn1Tag.SEQUENCE, mTBSLength);
        byte[] bytes = buf.getMsgCopy();
        mDigest.update(bytes, 0, bytes.length);
    }

    private void updateDigest(Asn1Type asnObj)
    {
        byte[] bytes = encodeToBytes(asnObj);
        mDigest.update(bytes, 0, bytes.length);
    }

    private void writeEncoded(Asn1Type asnObj)
            throws IOException
    {
        byte[] bytes = encodeToBytes(asnObj);
        mOutputStream.write(bytes);
    }

    private byte[] encodeToBytes(Asn1Type aObject)
    {
        // Each object gets a fresh DER buffer, so measuring, digesting and writing all see
        // identical bytes for it.
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        aObject.encode(buf);
        return buf.getMsgCopy();
    }


    private int computeRevokedLength()
    {
        mRevokedListFetcher.reset();
        ERevokedCertificateElement element;
        while ((element = (ERevokedCertificateElement) mRevokedListFetcher.getNext()) != null)
        {
            mRevokedCertificateLength += lengthOf(element.getObject());
        }
        // With no entries the SEQUENCE is left out entirely; otherwise its tag and length bytes
        // are added to the content sum.
        if(mRevokedCertificateLength != 0)
        {
            Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
            buf.encodeTagAndLength(Asn1Tag.SEQUENCE, mRevokedCertificateLength);
            return mRevokedCertificateLength + buf.getMsgLength();
        }
        return mRevokedCertificateLength;
    }

    private void digestRevokedList()
    {
        // Skipped on zero so the digest matches computeRevokedLength, which then counted no
        // SEQUENCE header.
        if(mRevokedCertificateLength == 0) return;

        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        buf.encodeTagAndLength(Asn1Tag.SEQUENCE, mRevokedCertificateLength);
        byte[] bytes = buf.getMsgCopy();
        mDigest.update(bytes, 0, bytes.length);

        mRevokedListFetcher.reset();
        ERevokedCertificateElement element;
        while ((element = (ERevokedCertificateElement) mRevokedListFetcher.getNext()) != null)
        {
            updateDigest(element.getObject());
        }
    }

    private void writeRevokedList()
            throws IOException
    {
        if(mRevokedCertificateLength == 0) return;

        mOutputStream.encodeTagAndLength(Asn1Tag.SEQUENCE, mRevokedCertificateLength);

        mRevokedListFetcher.reset();
        ERevokedCertificateElement element;
        while ((element = (ERevokedCertificateElement) mRevokedListFetcher.getNext()) != null)
        {
            writeEncoded(element.getObject());
        }
    }

    private int computeExtensionsLength()
    {
        if (mExtensions != null)
        {
            Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
            // Class 128 and form 32 are the ASN.1 context-specific and constructed bits, so this
            // is the explicit [0] tag around the TBSCertList extensions.
            Asn1Tag tag = new Asn1Tag((short) 128, (short) 32, 0);
            // encode writes the Extensions and returns its length, then the tag and length go in
            // front in the same buffer, so the copy holds the whole [0] element.
            buf.encodeTagAndLength(tag, mExtensions.encode(buf, true));
            return buf.getMsgCopy().length;
        }
        return 0;
    }



    private void digestExtensions()
    {
        if (mExtensions != null)
        {
            // Rebuilds the same [0] element that computeExtensionsLength measured, so digest and
            // length agree.
            Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
            com.solnero.asn1j.runtime.Asn1Tag tag = new com.solnero.asn1j.runtime.Asn1Tag((short) 128, (short) 32, 0);
            buf.encodeTagAndLength(tag, mExtensions.encode(buf, true));
            byte[] bytes = buf.getMsgCopy();
            mDigest.update(bytes, 0, bytes.length);
        }
    }

    private void writeExtensions()
            throws IOException
    {
        if (mExtensions != null)
        {
            // Same bytes once more, now sent to the stream.
            Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
            Asn1Tag tag = new Asn1Tag((short) 128, (short) 32, 0);
            buf.encodeTagAndLength(tag, mExtensions.encode(buf, true));
            byte[] bytes = buf.getMsgCopy();
            mOutputStream.write(bytes);
        }
    }

    private void writeSignatureAlgorithm()
            throws IOException
    {
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        mSignatureAlgoirithm.encode(buf);
        mOutputStream.write(buf.getMsgCopy());
    }

    private int signatureAlgorithmLength()
    {
        // Same AlgorithmIdentifier as the TBS signature field and as writeSignatureAlgorithm, so
        // this length matches what is written.
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        mSignatureAlgoirithm.encode(buf);
        return buf.getMsgCopy().length;
    }


    /**
     * digest is wrapped in DigestInfo and signed, signature bytes are wrapped in BITSTRING
     *
     * @return BITSTRING encoded signature length
     */
    private int sign()
            throws ESYAException
    {
        // digest() finishes and resets mDigest, so this only gives the TBS hash when digestTbs has
        // run just before.
        byte[] digest = mDigest.digest();
        // wrap with digestinfo
        byte[] wrapped = encodeToBytes(new DigestInfo(mSignAlgorithm.getObject(), digest));
        // sign digestinfo
        byte[] signature = mSigner.sign(wrapped);
        //encode bitstring
        Asn1BitString signatureInBits = new Asn1BitString(signature.length << 3, signature);
        //get encoded bytes
        Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        // The bit count is the byte count times eight, so a 256-byte signature gives 2048 bits;
        // the full element, tag and length included, is kept for writing.
        signatureInBits.encode(buf);
        mSignature = buf.getMsgCopy();

        return mSignature.length;
    }

    private void writeSignature()
            throws IOException
    {
        mOutputStream.write(mSignature);
    }

    /**
     * Verilen streame uretilmis CRL'i yazar ve streami kapatir.
     *
     * @param aOutputStream CRL'in yazilacagi stream
     * @throws ESYAException
     */
    public void streameYaz(OutputStream aOutputStream)
            throws ESYAException
    {
        // Wraps the caller's stream; both the wrapper and aOutputStream are closed at the end.
        mOutputStream = new Asn1BerOutputStream(aOutputStream);
        try
        {
            // A digest name that MessageDigest does not know is logged and rethrown as
            // ESYAException before any byte is written.
            mDigest = MessageDigest.getInstance(mDigestAlgorithm);
        }
        catch (Exception e)
        {
            logger.error(messages[10],e);
            throw new ESYAException(messages[11],e);
        }

        logger.debug(messages[7]);
        int length;
        try
        {
            // Measures, digests and signs before writing, since the outer SEQUENCE header needs
            // the total length.
            length = encodedLength();
        }
        catch (Exception e)
        {
            logger.error(messages[1],e);
            throw new ESYAException(messages[16],e);
        }

        logger.debug(messages[2]);
        try
        {
            mOutputStream.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        catch (Asn1Exception e)
        {
            logger.error(messages[19],e);
            throw new ESYAException(messages[8],e);
        }

        logger.debug(messages[17]);
        try
        {
            // TBS part, then signature algorithm, then signature: the CertificateList field order.
            writeTbs();
        }
        catch (Exception e)
        {
            logger.error(messages[6],e);
            throw new ESYAException(messages[15],e);
        }

        logger.debug(messages[9]);
        try
        {
            writeSignatureAlgorithm();
        }
        catch (Exception e)
        {
            logger.error(messages[18],e);
            throw new ESYAException(messages[14],e);
        }

        logger.debug(messages[4]);
        try
        {
            writeSignature();
        }
        catch (Exception e)
        {
            logger.error(messages[0],e);
            throw new ESYAException(messages[5],e);
        }

        logger.debug(messages[3]);
        try
        {
            // The wrapper is closed first, then the caller's stream; a failure in either becomes
            // an ESYAException.
            mOutputStream.close();
            aOutputStream.close();
        }
        catch (IOException e)
        {
            logger.error(messages[13], e);
            throw new ESYAException(messages[12], e);
        }

        logger.debug(messages[20]);
    }

}
