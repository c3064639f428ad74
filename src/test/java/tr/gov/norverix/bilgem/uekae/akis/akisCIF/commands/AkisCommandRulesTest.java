/*
 * Tests the card command layer against ScriptedCard, a fake transmitter that records every command
 * it receives. It first replays queued raw answers in order. Once the queue is empty, it serves
 * SELECT by file id and READ BINARY from a map of file contents, and answers 9000 to anything
 * else. The tests then compare the recorded bytes with what the command classes must send: the GET
 * RESPONSE after a 61xx answer, the probe of the last missing certificate file, or the key number
 * in the MSE command. Queued answers win over file handling, so a test that queues answers gets
 * them back for its next commands, whatever those commands are.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.Test;

import softcard.SoftwareCard;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Manufacturer;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Rules of the card commands the signing path rests on: the command set is chosen from the ATR,
 * answers are chained with GET RESPONSE, status words become errors, and the certificate files
 * are read until three in a row are missing.
 */
public class AkisCommandRulesTest {

    /** A card answering from a script: a queue of answers, or EF contents by file id. */
    private static class ScriptedCard implements ICommandTransmitter {
        /**
         * Raw ATR bytes built by the constructor and wrapped in a new ATR on every call to atr().
         */
        final byte[] atr;
        /**
         * Answers are taken first-in first-out; while any remain, the file emulation below is not
         * reached.
         */
        final List<byte[]> answers = new ArrayList<byte[]>();
        /**
         * Every command in sending order, including those answered from the queue, so tests can
         * index into it or look at the last one.
         */
        final List<byte[]> commands = new ArrayList<byte[]>();
        /**
         * EF contents keyed by the two file-id bytes read as one int, for example 0x2F10.
         */
        final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
        /**
         * Contents of the file the last SELECT found; a SELECT of an absent file leaves it null.
         */
        byte[] selected;

        /**
         * Builds TS 3B, then T0 with no interface-byte flags and the count as its low half, so the
         * given bytes are the historical bytes; for example (1, 0, 0) gives 3B 03 01 00 00. T0 can
         * hold such a count only while it stays below 16.
         */
        ScriptedCard(byte... historicalBytes) {
            atr = new byte[2 + historicalBytes.length];
            atr[0] = 0x3B;
            atr[1] = (byte) historicalBytes.length;
            System.arraycopy(historicalBytes, 0, atr, 2, historicalBytes.length);
        }

        @Override
        public ResponseAPDU transmit(CommandAPDU command) {
            byte[] c = command.getBytes();
            commands.add(c);
            if (!answers.isEmpty())
                return new ResponseAPDU(answers.remove(0));
            // SELECT with P1 02: byte 4 is Lc, so the file id is in bytes 5 and 6. An absent file
            // gets 6A82. A present file gets a template 62 04 80 02 carrying its size in two
            // bytes, then 9000.
            if (c[1] == (byte) 0xA4 && c[2] == 0x02) {
                selected = files.get(((c[5] & 0xFF) << 8) | (c[6] & 0xFF));
                if (selected == null)
                    return new ResponseAPDU(new byte[] { 0x6A, (byte) 0x82 });
                return new ResponseAPDU(new byte[] { 0x62, 0x04, (byte) 0x80, 0x02,
                        (byte) (selected.length >> 8), (byte) selected.length, (byte) 0x90, 0x00 });
            }
            // READ BINARY: the offset is the low 7 bits of P1 followed by P2, and an Le of 0 means
            // 256. The count is clipped to what is left of the file: a 300-byte file read at
            // offset 256 gives 44 bytes. Copying two bytes past the data makes room for the 90 00
            // written over the end.
            if (c[1] == (byte) 0xB0) {
                int offset = ((c[2] & 0x7F) << 8) | (c[3] & 0xFF);
                int n = Math.min(c[4] == 0 ? 256 : c[4] & 0xFF, selected.length - offset);
                byte[] r = Arrays.copyOfRange(selected, offset, offset + n + 2);
                r[n] = (byte) 0x90;
                r[n + 1] = 0x00;
                return new ResponseAPDU(r);
            }
            return new ResponseAPDU(new byte[] { (byte) 0x90, 0x00 });
        }

        @Override
        public void closeCardTerminal() {
        }

        @Override
        public int getCommandBufferSize() {
            // 261 is a short APDU at its largest: 4 header bytes, Lc, 255 data bytes and Le.
            return 261;
        }

        @Override
        public byte[] control(byte[] inData) {
            return new byte[] { (byte) 0x90, 0x00 };
        }

        @Override
        public ATR atr() {
            return new ATR(atr);
        }
    }

    /**
     * The three historical bytes pick the command class; (2, 2, 2) must also set the version and
     * manufacturer constants, and an unknown triple must be refused.
     */
    @Test
    public void commandSetFollowsTheVersionInTheAtr() {
        assertTrue(CIFFactory.getAkisCIFInstance(new ScriptedCard((byte) 1, (byte) 0, (byte) 0)) instanceof CommandsV10);

        AbstractAkisCommands v22 = CIFFactory.getAkisCIFInstance(new ScriptedCard((byte) 2, (byte) 2, (byte) 2));
        assertTrue(v22 instanceof CommandsV20);
        assertSame(Version.V22_UEKAE_NXP, v22.getVersion());
        assertSame(Manufacturer.NXP, v22.getManufacturer());

        try {
            CIFFactory.getAkisCIFInstance(new ScriptedCard((byte) 9, (byte) 9, (byte) 9));
            fail("unknown card version accepted");
        } catch (Exception e) {
            assertTrue(e instanceof UnsupportedVersionException);
        }
    }

    @Test
    public void answersAreJoinedByGetResponseAndErrorsCarryTheStatusWord() {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        // The first answer's 61 02 says two more bytes wait. The layer must fetch them with GET
        // RESPONSE and join the data, 01 02 then 03 04. The command sent is only something for the
        // card to answer.
        card.answers.add(new byte[] { 1, 2, 0x61, 0x02 });
        card.answers.add(new byte[] { 3, 4, (byte) 0x90, 0x00 });
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, commands.sendCommand(new byte[] { 0, 0x2A, (byte) 0x9E, (byte) 0x9A, 1, 0 }).getData());
        // Index 0 is the command itself, so index 1 must be GET RESPONSE with Le 2, the count
        // taken from the 61 02.
        assertArrayEquals(new byte[] { 0, (byte) 0xC0, 0, 0, 2 }, card.commands.get(1));

        // An error status must surface as AkisException carrying both status bytes as one int,
        // here 0x6982.
        card.answers.add(new byte[] { 0x69, (byte) 0x82 });
        try {
            commands.sendCommand(new byte[] { 0, 0x2A, (byte) 0x9E, (byte) 0x9A, 1, 0 });
            fail("error status accepted");
        } catch (AkisException e) {
            assertEquals(0x6982, e.getErrorCode());
        }
    }

    @Test
    public void certificateFilesAreReadPastOneGapAndUntilThreeAreMissing() throws Exception {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        // Real DER certificates from SoftwareCard, so the read-back bytes can be compared whole
        // and parsed.
        byte[] first = SoftwareCard.inserted().getCertificate();
        byte[] second = new SoftwareCard("1111", "Second", "10000000078").getCertificate();
        // 2F10 and 2F12 exist and 2F11 is a gap; since no answers are queued, every SELECT and
        // READ BINARY is served from this map.
        card.files.put(0x2F10, first);
        card.files.put(0x2F12, second);
        PKCS11Functions functions = new PKCS11Functions();
        functions.openSession(card);

        List<byte[]> certificates = functions.getSignatureCertificates();

        assertEquals(2, certificates.size());
        assertArrayEquals(first, certificates.get(0));
        assertArrayEquals(second, certificates.get(1));
        byte[] last = card.commands.get(card.commands.size() - 1);
        // The read must stop after 2F13, 2F14 and 2F15 all miss, so the last command sent is the
        // SELECT of 2F15.
        assertEquals(0x2F15, ((last[5] & 0xFF) << 8) | (last[6] & 0xFF));
    }

    @Test
    public void aCertificateAfterAMissingFileIsSignedWithTheKeyOfItsFileNumber() throws Exception {
        // The second certificate found sits in file 2F12, one past a gap, so its key number
        // follows its file and not its place in the list.
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        byte[] second = new SoftwareCard("1111", "Second", "10000000078").getCertificate();
        card.files.put(0x2F10, SoftwareCard.inserted().getCertificate());
        card.files.put(0x2F12, second);
        PKCS11Functions functions = new PKCS11Functions();
        functions.openSession(card);
        functions.getSignatureCertificates();

        try {
            // The scripted card returns no signature data, so sign may fail after the MSE has been
            // sent; only the commands it sent are checked.
            functions.sign(new byte[] { 1 }, new byte[] { 1 }, (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(second)), "SHA-256");
        } catch (Exception scriptedCardGivesNoSignature) {
        }
        // Keeps the last command with INS 22; byte 3 of it, P2, is compared with the key number.
        byte[] mse = null;
        for (byte[] c : card.commands)
            if (c[1] == 0x22)
                mse = c;
        // file 2F12 holds the third certificate, so its key is key 3
        assertEquals(3, mse[3]);
    }

    @Test
    public void anErrorAnswerToTheDirectoryCommandCarriesItsStatusWord() {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        card.answers.add(new byte[] { 0x69, (byte) 0x82 });
        try {
            commands.dir();
            fail("error status accepted");
        } catch (AkisException e) {
            assertEquals(0x6982, e.getErrorCode());
        }
    }

    @Test
    public void anErrorAnswerToTheModulusOrExponentReadCarriesItsStatusWord() {
        // the read's command bytes are blank in this tree, so the card's error comes from sendCommand itself
        CommandsV10 commands = new CommandsV10(new ScriptedCard((byte) 1, (byte) 0, (byte) 0), Version.V10_UEKAE) {
            @Override
            public ResponseAPDU sendCommand(byte[] command) {
                throw new AkisException(0x6A88);
            }
        };
        try {
            commands.getModulus((byte) 1);
            fail("error status accepted");
        } catch (AkisException e) {
            assertEquals(0x6A88, e.getErrorCode());
        }
        try {
            commands.getPublicExponent((byte) 1);
            fail("error status accepted");
        } catch (AkisException e) {
            assertEquals(0x6A88, e.getErrorCode());
        }
    }

    @Test
    public void unlockingADfPinWithoutAFileIdUsesTheDefaultFile() throws Exception {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        // With a null file id, the commands sent must be those of the default file, ending in the
        // two commands checked below.
        commands.unlockDFPIN(null, "1234".getBytes(), "5678".getBytes());
        // Only the final two commands are checked, whatever was sent before them.
        int n = card.commands.size();
        assertArrayEquals(new byte[] { (byte) 0x80, 0x19, 0x05, 0x3D, 2, 0x3D, 0 }, card.commands.get(n - 2));
        // Each PIN is expected as a length byte and its digit values: "1234" becomes 04 01 02 03
        // 04, and Lc 10 covers both PINs.
        assertArrayEquals(new byte[] { 0, 0x24, 2, 0, 10, 4, 1, 2, 3, 4, 4, 5, 6, 7, 8 }, card.commands.get(n - 1));
    }

    @Test
    public void aSecurityErrorToTheKeyListWithoutSecureMessagingCarriesItsStatusWord() throws Exception {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        // Without secure messaging, a 6982 answer to the key-list read must reach the caller as an
        // error, not be taken as an empty list.
        card.answers.add(new byte[] { 0x69, (byte) 0x82 });
        try {
            commands.getKeyInfos();
            fail("error status accepted");
        } catch (AkisException e) {
            assertEquals(0x6982, e.getErrorCode());
        }
    }

    @Test
    public void aPrivateKeyWithCrtExponentsOfDifferentLengthsIsWrittenWhole() throws Exception {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        RSAKeyFields key = new RSAKeyFields();
        key.prime_1 = new byte[] { 1 };
        key.prime_2 = new byte[] { 2 };
        key.exponent_1 = new byte[] { 3 };
        // Only exponent_2 is two bytes long, so a writer that reused another field's length would
        // cut it.
        key.exponent_2 = new byte[] { 4, 5 };
        key.coefficient = new byte[] { 6 };
        key.modBytes = new byte[] { 7 };
        commands.writePrivateKey(key, 1);
        // The fourth command sent must write exponent_2 under D4 with its own length 2 and both
        // bytes, giving Lc 4.
        assertArrayEquals(new byte[] { (byte) 0x80, 0x1E, (byte) 0x81, (byte) 0xCC, 4, (byte) 0xD4, 2, 4, 5 }, card.commands.get(3));
    }

    @Test
    public void paddingAStringWiderThanTheWidthAddsNothing() {
        assertEquals("007", Conversions.padLeft("7", '0', 3));
        // A string already wider than the width comes back unchanged and is not cut.
        assertEquals("12345", Conversions.padLeft("12345", '0', 3));
        assertEquals("12345", Conversions.padRight("12345", ' ', 3));
    }

    @Test
    public void theBerTlvDecoderReturnsTheValueOfTheTag() {
        // Short form: tag 04, length 02, value 0A 0B.
        assertArrayEquals(new byte[] { 0x0A, 0x0B }, Conversions.asn1BerTlvDecoder(new byte[] { 0x04, 0x02, 0x0A, 0x0B }, (byte) 0x04));
        byte[] longForm = new byte[131];
        // Long form: 81 says one length byte follows, and 80 gives 128. So the value is bytes 3 to
        // 130, which is why the array is 3 + 128 = 131 bytes.
        System.arraycopy(new byte[] { 0x04, (byte) 0x81, (byte) 0x80, 0x0A }, 0, longForm, 0, 4);
        assertArrayEquals(Arrays.copyOfRange(longForm, 3, 131), Conversions.asn1BerTlvDecoder(longForm, (byte) 0x04));
    }

    @Test
    public void aFileControlEntryOf128BytesIsSkippedToTheFileId() {
        ScriptedCard card = new ScriptedCard((byte) 1, (byte) 0, (byte) 0);
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        byte[] answer = new byte[138];
        // Template 62 has length byte 86 (134) and holds entry 85, whose length byte 80 must be
        // read as a plain count of 128. The entry 83 02 2F 10 then starts at offset 132: 2 + 128 +
        // 2. The 9000 closes the answer, and 130 + 4 = 134 fills the template.
        System.arraycopy(new byte[] { 0x62, (byte) 0x86, (byte) 0x85, (byte) 0x80 }, 0, answer, 0, 4);
        System.arraycopy(new byte[] { (byte) 0x83, 0x02, 0x2F, 0x10, (byte) 0x90, 0x00 }, 0, answer, 132, 6);
        card.answers.add(answer);
        assertArrayEquals(new byte[] { 0x2F, 0x10 }, commands.selectEFUnderDF(new byte[] { 0x2F, 0x10 }).getFID());
    }
}
