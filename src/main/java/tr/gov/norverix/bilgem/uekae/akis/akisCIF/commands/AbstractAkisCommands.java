/*
 * Builds raw APDU command arrays for an AKIS smart card and sends them through an
 * ICommandTransmitter, leaving most version-specific operations to subclasses. An operation a
 * subclass does not override throws UnsupportedVersionException. Traffic passes through
 * sendCommand, which uses transmit, or sendCommandWithControl, which uses control. Each wraps and
 * unwraps the command with the subclass's secure-messaging hooks while isSecureMessagingActive is
 * set, logs while isLoggingActive is set, and turns a non-9000 status word into an AkisException.
 * The static logger and message table are shared by all instances, while the flags, key buffer and
 * parameter objects belong to each instance.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CommandAPDU;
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
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.LifeCycle;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Manufacturer;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PIN;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PSOParameters;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PutDataParameters;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.SymmetricKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.LogFormatter;

public abstract class AbstractAkisCommands
{
	public static int debugFlag;

	/**
	 * Shared by every instance and assigned only in activateCommandLogging; each logging branch
	 * checks isLoggingActive first, so the logger is only used after that method has run.
	 */
	public static Logger logger;
	/**
	 * Sixteen strings decoded once when the class loads; indices 0 to 8 prefix log lines or name
	 * send failures, 9 to 13 are exception texts, and 14 and 15 are the logger name and first log
	 * line.
	 */
	private static final String[] MESSAGES;
	/**
	 * A response holding nothing but status word 90 00, built once in the static block.
	 */
	public static ResponseAPDU successResponse;

	static
	{
		// Every entry passes through decode, so the decoded table has the same size and order as
		// this one.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[16];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i]);
		MESSAGES = decoded;
		successResponse = new ResponseAPDU(new byte[] { (byte) 0x90, 0x00 });
	}

	// XORs every character with a key repeating every five positions
	private static String decode(String encoded)
	{
		// Works on a copy from toCharArray, so the input string itself is not changed.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			// The key cycles with period five, so characters at positions 0, 5 and 10 are all
			// combined with the same key value.
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 76 : k == 1 ? 36 : k == 2 ? 20 : k == 3 ? 23 : 125));
			i++;
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	public PSOParameters pso_param = new PSOParameters();
	public PutDataParameters putDataParam = new PutDataParameters();
	/**
	 * Read by both send methods on every call; set only after activateSecureMsging or
	 * activateSecureMsgingMethod2 has generated the session key.
	 */
	public boolean isSecureMessagingActive = false;
	/**
	 * Set last in activateCommandLogging, so no log call runs before the logger exists.
	 */
	public boolean isLoggingActive = false;
	protected int[] rsa_enc = new int[] {};
	/**
	 * Sized for 24 key bytes.
	 */
	protected byte[] secureMessagingKey_ABA = new byte[24];

	protected final byte SECURE_MSG_LE = (byte) 0x96;
	protected final byte SECURE_MSG_TAG = (byte) 0x86;
	protected final byte SECURE_MSG_SW = (byte) 0x99;

	/**
	 * Offsets of the header bytes inside a command array; dir and sendCommand read and patch
	 * commands through them. For a five-byte command with no body, the byte at LC serves as the
	 * expected response length.
	 */
	protected final int CLASS = 0;
	protected final int INS = 1;
	protected final int P1 = 2;
	protected final int P2 = 3;
	protected final int LC = 4;
	protected final int DATAPOS = 5;

	protected final int MAX_IO_DATALEN = 196;
	protected final int MAX_IO_SM_DATALEN = 196;
	protected final int MAX_IO_READ_DATALEN = 208;

	/**
	 * Index into the GET DATA memory response that getLifeCycle reads; it stays 0 unless a
	 * subclass assigns it.
	 */
	protected int phaseBytePosition;
	protected FCI lastFCI = new FCI();

	public ICommandTransmitter mCardChannel;
	protected Version version;
	protected Manufacturer manufacturer;

	public FileAccessRules fileAccessRules;
	public FileTypes fileTypes;

	/**
	 * The manufacturer is derived from the version here and is not updated afterwards.
	 */
	public AbstractAkisCommands(ICommandTransmitter apduSender, Version version)
			{
		this.mCardChannel = apduSender;
		this.version = version;
		this.manufacturer = Manufacturer.getManufacturer(this.version);
		}

	/**
	 * Secure-messaging hooks: activateSecureMsging calls the first two in order, and the two send
	 * methods call createEncryptedCommand and createDecryptedCommand on every exchange while the
	 * flag is set.
	 */
	protected abstract void decideSecureMessageKeyGeneratingKey();
	protected abstract void generateSecureMessagingKey() throws UnsupportedVersionException;
	protected abstract void generateSecureMessagingKey(String path, String uid, String passPhrase) throws UnsupportedVersionException;
	public abstract void activate(byte[] keyIndex) throws UnsupportedVersionException;;
	/**
	 * Overloads with a body here throw until a subclass supporting that form overrides them.
	 */
	public void activate(byte[] keyIndex, ActivationType type) throws UnsupportedVersionException {throw new UnsupportedVersionException();}
	public void activate(byte[] keyIndex, byte[] keyValue) throws UnsupportedVersionException {throw new UnsupportedVersionException();}
	public void activate(byte[] keyIndex, byte[] keyValue,ActivationType type) throws UnsupportedVersionException {throw new UnsupportedVersionException();}
	protected abstract byte[] exchangeChallenge(byte[] challengeKeyIndex);
	public abstract void mse(byte seti) throws UnsupportedVersionException;
	public void mseSet(byte aseti,byte tipi,byte[] referansi) throws UnsupportedVersionException{throw new UnsupportedVersionException();}
	public abstract byte[] generateMseData(Algorithm algoritma, Algorithm symAlg, byte[] symKeyNo, byte secureKey, AuthenticationType clientAuth) throws UnsupportedVersionException;
	public abstract void putData(P1P2 p1p2, byte[] data);
	public abstract byte[] getData(byte tag);
	public abstract byte[] pso(P1P2 p1p2, byte[] data) throws UnsupportedVersionException;

	/**
	 * Takes the plain command bytes and returns the wrapped bytes to send; the decrypting
	 * counterpart receives the card's full reply including its status word.
	 */
	protected abstract byte[] createEncryptedCommand(byte[] command);
	protected abstract byte[] createDecryptedCommand(byte[] decryptedResponse);

	/**
	 * The order matters: the key-generating key is chosen first, then the session key is
	 * generated, and only then is the flag set. This way the key setup exchanges are sent
	 * unwrapped, and if generation throws, the flag stays false.
	 */
	public void activateSecureMsging() throws UnsupportedVersionException
	{
		decideSecureMessageKeyGeneratingKey();
		generateSecureMessagingKey();
		isSecureMessagingActive = true;
	}

	public void activateSecureMsgingDeviceAuth(byte[] rd, byte[] icegirls, byte[] sirmappin, byte[] randombytes)
				throws UnsupportedVersionException{
		throw new UnsupportedVersionException();
	}

	public void activateSecureMsging(String path, String passPhrase, String uid)
				throws UnsupportedVersionException{
		throw new UnsupportedVersionException();
	}

	public void deactivateSecureMsging() throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	/**
	 * This function makes AKIS object logging its communications with AKIS Card
	 * into a file
	 * @param aFileLocation fileLocation
	 */
	public void activateCommandLogging(String aFileLocation)
	{
		// The logger is looked up by name, so each call returns the same named logger and attaches
		// one more file handler to it.
		logger = Logger.getLogger(MESSAGES[14]);
		FileHandler fileHandler ;
		try
		{
			fileHandler = new FileHandler(aFileLocation,true);
			logger.addHandler(fileHandler);
			logger.setLevel(Level.INFO);
			fileHandler.setFormatter(new LogFormatter());
		} catch(Exception e){}
		logger.info(MESSAGES[15]);
		
		isLoggingActive = true;
	}


	/**
	 * Skips decideSecureMessageKeyGeneratingKey, so the session key comes from whatever
	 * key-generating key state the subclass already holds.
	 */
	public void activateSecureMsgingMethod2(byte keyNo)
			throws UnsupportedVersionException
	{
		generateSecureMessagingKey();
		isSecureMessagingActive = true;
	}

	public void changePhaseToAdmin(byte[] pin)
	{
		// The MF is selected first so the PIN is verified at MF level before the phase change is
		// requested.
		selectMF();
		verify(pin, true);
		// A header-only command whose P2 selects the phase: 2 here, while changePhaseToOperation
		// sends 1.
		byte[] admincomm = new byte[] { (byte) 0x80, (byte) 0x09, 0, 2 };

		sendCommand(admincomm);
	}

	public void changePhaseToOperation() throws UnsupportedVersionException
	{
		selectMF();
		byte[] admincomm = new byte[] { (byte) 0x80, (byte) 0x09, 0, 1 };

		sendCommand(admincomm);
	}

	public void closeEF() throws UnsupportedVersionException
	{
		// A four-byte header with no body and no expected length.
		byte[] checkcom = new byte[] { (byte) 0x80, (byte) 0x17, 0, 0 };
		sendCommand(checkcom);
	}

	public void changeDFPIN(byte pinReferenceType, byte[] oldPIN, byte[] newPIN)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void changeMFPIN(byte pinReferenceType, byte[] oldPIN, byte[] newPIN)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void changeDFPIN(byte[] YKSapdu, byte[] oldPIN, byte[] newPIN)
			throws UnsupportedVersionException;

	public abstract void changeMFPIN(byte[] oldPIN, byte[] newPIN)
			throws UnsupportedVersionException;

	public void unlockDFPIN(byte pinReference, byte[] PUK, byte pukReference, byte[] newPIN)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void unlockDFPIN(byte[] YKSapdu, byte[] PUK, byte[] newPIN)
			throws UnsupportedVersionException;

	public void unlockMFPIN(byte pinReference, byte[] PUK, byte pukReference, byte[] newValue)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void unlockMFPIN(byte[] PUK, byte[] newValue)
			throws UnsupportedVersionException;

	public abstract void changeDFPUK(byte[] YKSapdu, byte[] oldPUK, byte[] newPUK)
			throws UnsupportedVersionException;

	public abstract void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] role)
			throws UnsupportedVersionException;

	public void format(byte[] updateKey, boolean kartinAsil) {
		// Five header bytes plus 16 key bytes; Lc at index 4 is fixed at 16.
		byte[] formatCommand = new byte[21];
		formatCommand[0] = (byte) 0x80;
		formatCommand[1] = (byte) 0x40;
		formatCommand[2] = (byte) 0; 
		// P2 is 1 only when kartinAsil is true and PublicKeys.debugMode is off, and 2 in every
		// other case.
		if (kartinAsil && !PublicKeys.debugMode)
			formatCommand[3] = (byte) 1;
		else
			formatCommand[3] = (byte) 2;
		
		formatCommand[4] = (byte) 16;
		// updateKey must hold at least 16 bytes or arraycopy throws IndexOutOfBoundsException;
		// bytes past the sixteenth are not sent.
		System.arraycopy(updateKey, 0, formatCommand, 5, 16);
		sendCommand(formatCommand);
	}

	public void format(byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void format(byte[] data, byte targetSE)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void deactivateObject(int pathID, byte option)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public boolean queryObject(int pathID, byte option)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void verifyCertificate(Algorithm sigAlg, Algorithm encAlg,byte[] certificate) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void verifyCertificate(Algorithm sigAlg, Algorithm encAlg,byte[] certificate, byte[] key) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract byte[] sign(byte[] data, byte keyNo) throws UnsupportedVersionException;

	public byte[] sign(Algorithm sigAlg, Algorithm encAlg, byte keyNo, byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] decrypt(Algorithm sigAlg, Algorithm encAlg, byte keyNo, byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] externalAuthenticate(Algorithm sigAlg, Algorithm encAlg, byte keyNo, byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void externalAuthenticate(Algorithm sigAlg, Algorithm encAlg, byte[] data, byte[] dataToOutput) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void externalAuthenticate(Algorithm sigAlg, Algorithm encAlg,byte[] data, byte keyNo, byte[] dataToOutput) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void externalAuthenticatePure(Algorithm sigAlg,Algorithm encAlg, byte[] data, byte keyNo, byte[] dataToOutput) throws UnsupportedVersionException;

	public byte[] internalAuthenticate(Algorithm sigAlg, Algorithm encAlg, byte keyNo, byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] internalAuthenticate(Algorithm sigAlg, Algorithm encAlg, byte[] data, byte clientAuth, byte[] dataToOutput) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void verify(byte[] choice, boolean biometryFlag);
	
	public abstract void verify(byte seti, byte[] authenticatonData, boolean biometricVerification) throws UnsupportedVersionException;	

	public abstract void verifyInit(byte[] challengeDeger) throws UnsupportedVersionException;

	public void writePIN(PIN objectpin) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void writePublicKey(RSAKeyFields key, int pathID) throws UnsupportedVersionException;

	public void writePublicKey(RSAKey key) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void writePrivateKey(RSAKeyFields key, int pathID) throws UnsupportedVersionException;

	public void writePrivateKey(RSAKey key) throws UnsupportedVersionException
	{

		throw new UnsupportedVersionException();
	}

	public void writeSymmetricKey(SymmetricKey keyMapping) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public PIN readPIN(byte getirilenbilgi) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public RSAKey readPrivateKey(byte what) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public RSAKey readPublicKey(byte what) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public SymmetricKey readSymmetricKey(byte what) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void verifyPerso(byte[] iDUsernKartinAsil)
			throws UnsupportedVersionException;

	public abstract void verifyWithPinPad(byte postal, boolean kartinAsil)
			throws UnsupportedVersionException;

	public abstract void writeBACKey(byte[] DFaid, byte what, byte length) throws UnsupportedVersionException;

	/**
	 * Creates a binary EF with the given FID
	 * @param FID file ID
	 * @param encryptFlag type of the file
	 * @param accessibility accessibility of the file
	 * @throws UnsupportedVersionException
	 */
	public void createBinaryEFbyFID(byte[] FID, FileTypes.FileType encryptFlag, FileAccessRules.FileAccessRule accessibility) throws UnsupportedVersionException	
	{	
		// P1 carries the file type and P2 the access rule. Lc is fixed at 2, so FID is expected to
		// be two bytes, although its whole length is appended.
		byte[] command = new byte[]{(byte) 0x80, (byte) 0x15, encryptFlag.value, accessibility.value, 0x02};
		byte[] abauts = new byte[command.length + FID.length];
		System.arraycopy(command, 0, abauts, 0, command.length);
		System.arraycopy(FID, 0, abauts, command.length, FID.length);
		sendCommand(abauts);
	}

	public abstract void createBinaryEFbySFI(byte[] FID, byte sfi, FileTypes.FileType transparent, FileAccessRules.FileAccessRule size) throws UnsupportedVersionException;

	public abstract void createDFbyName(byte[] DFName, byte[] identifier,FileTypes.FileType DFtype, FileAccessRules.FileAccessRule accessibility) throws UnsupportedVersionException;

	public abstract void createDFbyFID(byte[] DFFID, FileTypes.FileType rsaKeyLength, FileAccessRules.FileAccessRule rsaKeyId) throws UnsupportedVersionException;

	public void createFile(FCI fci) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract void deleteKey(int keyID) throws UnsupportedVersionException;

	public void deleteKey(int keyType, byte what)
			throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	// Lists the DFs and EFs, 20 bytes per entry
	public List<DF_EF> dir()
	{
		boolean debugMode = PublicKeys.debugMode;
		// Holds the raw listing that is finally cut into 20-byte entries; the 2000-byte start size
		// is the room available when pages are appended in the 6D00 branch.
		byte[] dataLength = new byte[2000];

		// Assembly buffer for pages gathered when the card answers 61XX.
		byte[] apdu2 = new byte[2000];
		List<DF_EF> list = new ArrayList<DF_EF>();

		byte[] apdu = new byte[] { (byte) 0x80, (byte) 0x18, (byte) 0x00, (byte) 0x00,
				(byte) 0x00 };
		ResponseAPDU resource = null;


		try
		{
			// Only V10_UEKAE cards are asked for up to 255 bytes; the other versions send an
			// expected length of 0.
			if (version == Version.V10_UEKAE)
				apdu[LC] = (byte) 0xff;

			resource = sendCommand(apdu);

			// 36864 is 0x9000; the data of a plain success response becomes the whole listing.
			if (resource.getSW() == 36864 || resource.getSW() == (short) 0x6D00)
				dataLength = resource.getData();
		} catch (AkisException e)
		{
			// A 6D00 status reaches here as an AkisException from sendCommand and is swallowed;
			// any other error code propagates to the caller.
			if (e.getErrorCode() != (short) 0x6D00)
				throw e;
		}

		// Stops with MESSAGES[13] when no first response was stored or it carried no data.
		if (resource == null || resource.getData() == null
				|| resource.getData().length == 0)
			throw new RuntimeException(MESSAGES[13]);

		boolean chained = resource.getSW1() == 0x61;
		if (chained)
		{
			System.arraycopy(resource.getData(), 0, apdu2, 0,
					resource.getData().length);
			// SW2 is read as the number of entries already delivered. Example: a first reply with
			// status 6103 starts the total at 60 bytes, the next request uses P1 = 3, and its data
			// is copied to offset 3 * 20 = 60.
			int totalLength = resource.getSW2() * 20;

			if (debugMode || resource.getSW1() == 0x61)
			{
				do
				{
					apdu[P1] = (byte) resource.getSW2();
					resource = sendCommand(apdu);

					System.arraycopy(resource.getData(), 0, apdu2,
							apdu[P1] * 20, resource.getData().length);

					// The total grows by each page's real length, so a short final page is not
					// padded out to 20 bytes.
					totalLength += resource.getData().length;
				} while (resource != null && resource.getSW1() == 0x61);
			}

			byte[] dirList = new byte[totalLength];
			// Copies only the filled prefix of the 2000-byte buffer, so the entry count below
			// comes from real data.
			System.arraycopy(apdu2, 0, dirList, 0, totalLength);
			dataLength = dirList;
		}
		if ((debugMode || !chained) && resource != null && resource.getSW() == (short) 0x6D00)
		{
			int count = 0;
			int dirListLen = 0;

			if (debugMode || resource.getSW() == (short) 0x6D00)
			{
				ResponseAPDU nextResource;
				do
				{
					// In this branch P1 advances by 12 per request, and pages are appended back to
					// back into dataLength.
					apdu[P1] = (byte) (count * 12);
					nextResource = sendCommand(apdu);

					byte[] data = nextResource.getData();
					int length = data.length;

					System.arraycopy(nextResource.getData(), 0, dataLength,
							dirListLen, length);
					dirListLen += length;
					count++;
				} while (nextResource.getSW() == (short) 0x6D00);
			}
		}
		// Integer division drops a trailing partial entry; for example, 45 bytes yield two entries
		// and the last 5 bytes are ignored.
		int count = dataLength.length / 20;// DF ve EF sayisini bul
		int index = 0;
		if (debugMode || index < count)
		{
			do
			{
				DF_EF dir = new DF_EF();
				int pos = 20 * index;
				// Entry layout: byte 0 is the type, bytes 1 and 2 the FID, bytes 3 to 18 the
				// 16-byte name, and byte 19 the erisimKosulu byte.
				dir.type = dataLength[pos];

				dir.FID[0] = dataLength[pos + 1];
				dir.FID[1] = dataLength[pos + 2];
				System.arraycopy(dataLength, pos + 3, dir.name, 0, 16);
				dir.erisimKosulu = dataLength[pos + 19];

				list.add(dir);
			} while (++index < count);
		}

		return list;
	}

	public abstract void updateBinaryFile(byte[] DFFID);

    public abstract void deleteByFIDUnderMF(byte[] DFFID, FileLevel dfFileLevel);

    public abstract void deleteByFIDUnderDF(byte[] DFFID, FileLevel dfFileLevel);

    public abstract void deleteByFIDPathFromMF(byte[] DFFID, FileLevel dfFileLevel);

    public abstract void deleteByFIDPathFromDF(byte[] DFFID, FileLevel dfFileLevel);

    public abstract void deleteByNamePathFromMF(byte[] DFFID, FileLevel dfFileLevel) throws UnsupportedVersionException;

    public abstract void deleteByNamePathFromDF(byte[] DFFID, FileLevel dfFileLevel) throws UnsupportedVersionException;

    public abstract void deleteCurrent() throws UnsupportedVersionException;

	public void terminateCardUsage() throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}
	
	public void logout() throws UnsupportedVersionException
	{
		// P1 is 1 and there is no body; a non-9000 reply surfaces as AkisException from
		// sendCommand.
		byte[] akisApdu = new byte[] { (byte) 0x80, (byte) 0x1A, 0x01, 0 };
		sendCommand(akisApdu);
	}

	public abstract void deleteDFByName(byte[] DFName);

	public abstract void deleteParentDF() throws UnsupportedVersionException;
	
	public abstract FCI selectChildDF(byte[] DFname);

	public abstract FCI selectDFByName(byte[] DFName);

	public abstract FCI selectMF();

	public abstract FCI selectParentDF();

	public abstract FCI selectEFUnderDF(byte[] DFName);

	public abstract FCI selectFileUnderMF(byte[] name);

    public abstract FCI selectFromMFByPath(byte[] name);

    public abstract FCI selectFromDFByPath(byte[] name);

    public abstract byte[] readFileBySelectingUnderActiveDF(byte[] DFname);

	public byte[] readBinaryFile(int offset) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] readBinaryFile(int offset, int length) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] readBinaryFile(int offset, int length, byte SFI) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] readBinaryFile(int offset, int length, byte[] key) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void updateBinaryFile(byte[] id, int offset) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void updateBinaryFile(byte[] id, int offset, byte key) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void updateBinaryFile(byte[] id, int offset, byte[] key) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile() throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset ) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset, int length) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset, int length , byte sfi ) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void eraseBinaryFile(int offset, int length , byte[] key) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] readRecordFile(byte recordNumber) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public byte[] readRecordFile(byte sfi, byte recordNo) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void appendRecordFile(byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void appendRecordFile(byte[] data, byte sfi) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void updateRecordFile(byte sfi, byte[] data) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public void updateRecordFile( byte sfi, byte[] data, byte recordno) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	}

	public abstract byte[] getChallenge(int lengthOfTheChallenge) throws UnsupportedVersionException;

	public RSAKey genKeyPair(int ID, byte[] whichCard, ARR accessRules, byte keyLength) throws UnsupportedVersionException
	{
		throw new UnsupportedVersionException();
	};

	public abstract byte[] getModulus(byte whichKey) throws UnsupportedVersionException;
	public abstract byte[] getPublicExponent(byte whichKey) throws UnsupportedVersionException;

	public Version getVersion()
	{
		return version;
	}

	public Manufacturer getManufacturer()
	{
		return manufacturer;
	}

	public abstract int getMaxKeyID() throws UnsupportedVersionException;

	public abstract int getEmptyMemory();

	/**
	 * Selects the DF with the given name under the MF and returns the FID
	 * found under tag 0x83 of the answer
	 * @param name DF name
	 * @return FID of the DF
	 */
	public byte[] getFID(byte[] name)
	{
		boolean debugMode = PublicKeys.debugMode;
		int length = name.length;
		// Header plus Lc, the name, and a trailing expected-length byte, hence length + 6; the
		// name length must fit in the single Lc byte.
		byte[] command = new byte[length + 6];
		byte[] header = new byte[] { 0, (byte) 0xA4, 0x04, 0 };
		System.arraycopy(header, 0, command, 0, 4);
		command[4] = (byte) length;
		System.arraycopy(name, 0, command, 5, length);
		// Asks for up to 255 bytes of response so the FCI holding tag 0x83 comes back.
		command[length + 5] = (byte) 0xFF;
		// Selecting the MF first makes the name resolve from the MF rather than from whatever DF
		// is active.
		selectMF();
		byte[] data = sendCommand(command).getData();
		if (data == null)
			throw new RuntimeException(MESSAGES[10]);

		byte[] fid = null;
		int i = 0;
		if (debugMode || i < data.length)
		{
			do
			{
				// The first 0x83 byte found is treated as the tag. Its length byte is skipped and
				// the next two bytes form the FID; for example, 83 02 3F 01 gives 3F01. The scan
				// matches 0x83 anywhere, including inside other values, and a tag near the end of
				// data runs past the array.
				if (data[i] == (byte) 0x83)
				{
					fid = new byte[2];
					fid[0] = data[i + 2];
					i += 3;
					fid[1] = data[i];
					break;
				}
				i++;
				fid = null;
			} while (i < data.length);
		}
		// No tag found means MESSAGES[9]; a null data array was already rejected with
		// MESSAGES[10].
		if (fid == null)
			throw new RuntimeException(MESSAGES[9]);
		return fid;
	}

	public LifeCycle getLifeCycle()
	{
		byte[] memoryData = null;
		try
		{
			memoryData = getData(GetDataModes.memory);
			// At least seven bytes are required before the phase byte is read.
			if (memoryData.length < 7)
				throw new RuntimeException(MESSAGES[12]);
		} catch (AkisException e)
		{
			// A 6E00 answer from a card with a known version is taken as the ACTIVATION phase;
			// other error codes leave memoryData null here.
			if (e.getErrorCode() == 0x6E00 && version != null)
				return LifeCycle.ACTIVATION;
		}
		// The phase byte is mapped through LifeCycle.getLifeCycle; a value it does not recognise
		// leads to MESSAGES[11].
		LifeCycle lifeCycle = LifeCycle.getLifeCycle(memoryData[phaseBytePosition]);
		if (lifeCycle != null)
			return lifeCycle;
		throw new RuntimeException(MESSAGES[11]);
	}

	// Sends the command over the control channel of the transmitter
	public byte[] sendCommandWithControl(byte[] command)
	{
		byte[] cevap;
		int cevapsize;
		try
		{
			// The plain command is logged before any wrapping, so the log shows what was intended
			// as well as what was sent.
			if (isLoggingActive)
				logger.log(Level.INFO,new StringBuilder(MESSAGES[2]).append(Conversions.hexBytetoHexString(command)).toString());
				if (isSecureMessagingActive)
				{
					byte[] encryptedcomm = createEncryptedCommand(command);
					if (isLoggingActive)
					logger.log(Level.INFO,new StringBuilder(MESSAGES[1]).append(Conversions.hexBytetoHexString(encryptedcomm)).toString());
					
					cevap = mCardChannel.control(encryptedcomm);
					// Only a bare two-byte reply is checked for status. Example: a reply 6A 82
					// becomes error code (0x6A << 8) + 0x82 = 0x6A82. Longer replies pass through
					// without a status check or GET RESPONSE chaining.
					if ((cevap.length==2)&&((cevap[cevap.length-2] != (byte) 0x90 || cevap[cevap.length-1] != 0x00)))
						throw new AkisException((((long) cevap[cevap.length-2] & 0xFF) << 8)
								+ (0xFF & (long) cevap[cevap.length-1]));
					
					if (isLoggingActive)
					logger.log(Level.INFO,new StringBuilder( MESSAGES[3]).append(Conversions.hexBytetoHexString(cevap)).toString());

					// Under secure messaging the caller receives the unwrapped bytes, not the raw
					// reply that was logged.
					cevap = createDecryptedCommand(cevap);
				} 
				else
				{
					cevap = mCardChannel.control(command);
					cevapsize = cevap.length;
						if ((cevapsize==2)&&(cevap[cevapsize - 2] != (byte) 0x90 || cevap[cevapsize - 1] != 0x00))
							throw new AkisException((((long) cevap[cevapsize - 2] & 0xFF) << 8)
										+ (long) (0xFF & cevap[cevapsize - 1]));

	
					if (isLoggingActive)
						logger.log(Level.INFO,new StringBuilder(MESSAGES[0]).append(Conversions.hexBytetoHexString(cevap)).toString());
				}		
        	} catch(Exception e){
        		// Rethrows the original exception unchanged, so AkisException and checked
        		// exceptions reach the caller undeclared and unwrapped.
        		throw sneakyThrow(e);
        	}
		return cevap;
	}

	public ResponseAPDU getResponse(byte length)
	{
		// (byte)0x00 GetResponse CLA
		// (byte)0xC0 GetResponse INS
		return sendCommand(new byte[] { 0, (byte)0xC0, 0, 0, length });
	}

	// Secure channel'a uygun olarak APDU gonderen fonksiyon
	// Istisna olarak 0x61XX SW donulurse GetResponse gonderir, cevabi APDU'nun
	// body'sine birlestirir
	public ResponseAPDU sendCommand(byte[] command)
	{
		try
		{
			ResponseAPDU resource = null;
			if (isLoggingActive)
				logger.log(Level.INFO, new StringBuilder(MESSAGES[7]).append(Conversions.hexBytetoHexString(command)).toString());

			if (isSecureMessagingActive)
			{
				byte[] encryptedcomm = createEncryptedCommand(command);
				if (isLoggingActive)
					logger.log(Level.INFO, new StringBuilder(MESSAGES[5]).append(Conversions.hexBytetoHexString(encryptedcomm)).toString());
				
				ResponseAPDU another = mCardChannel.transmit(new CommandAPDU(encryptedcomm));
				
				// A bare status-only reply cannot be unwrapped, so a non-9000 one is raised before
				// decryption is attempted.
				if (another.getBytes().length == 2 && another.getSW() != 0x9000)
					throw new AkisException(another.getSW());

				if (isLoggingActive)
					logger.log(Level.INFO, new StringBuilder(MESSAGES[4]).append(Conversions.hexBytetoHexString(another.getBytes())).toString());
				// The whole reply, including its status word, is unwrapped and parsed again into a
				// response.
				byte[] cleartext = createDecryptedCommand(another.getBytes());
				resource = new ResponseAPDU(cleartext);
			} else
				resource = mCardChannel.transmit(new CommandAPDU(command));

			if (isLoggingActive)
				logger.log(Level.INFO, new StringBuilder(MESSAGES[6]).append(Conversions.hexBytetoHexString(resource.getBytes())).toString());
			if (resource != null)
			{
				byte[] certificate = null;
				// While the card answers 61XX, GET RESPONSE is sent with SW2 as the length and the
				// data is appended. Example: 100 bytes with status 6110, followed by 16 bytes with
				// 9000, give 116 bytes. INS 0x18 is excluded so dir can page itself.
				while ((resource.getSW() >= 0x6100 && resource.getSW() <= 0x61FF)
						&& command[1] != (byte) 0x18 )
				{
					ResponseAPDU anotherResource = getResponse((byte) resource.getSW2());
					byte[] previousResource = certificate != null ? certificate : resource.getData();
					byte[] newResource = anotherResource.getData();
					
					byte[] temp = new byte[newResource.length + previousResource.length];
					System.arraycopy(previousResource, 0, temp, 0, previousResource.length);
					System.arraycopy(newResource, 0, temp, previousResource.length, newResource.length);
					
					resource = new ResponseAPDU(anotherResource.getBytes());
					certificate = temp;
				}
				
				// After chaining, the joined data gets a 90 00 status appended, because the last
				// response's data alone would lose the earlier parts.
				if (certificate != null)
				{
					byte[] temp = new byte[certificate.length + 2];
					System.arraycopy(certificate, 0, temp, 0, certificate.length);
					temp[temp.length - 2] = (byte) 0x90;
					temp[temp.length - 1] = (byte) 0x00;
					resource = new ResponseAPDU(temp);
				}
				
				// Only a listing command may come back with 61XX; every other non-9000 status
				// becomes an AkisException carrying that status word.
				if (command[INS] == (byte) 0x18 && resource.getSW1() == 0x61)
					return resource;
				else if (resource.getSW() != 0x9000)
					throw new AkisException(resource.getSW());
				else
					return resource;
			} else
				throw new RuntimeException(MESSAGES[8]);
		} catch (Exception e)
		{
			throw sneakyThrow(e);
		}
	}

	protected byte[] getSerialByKartTest(){
		// Header 80 1B with P2 0x11 and an expected length of 0; a non-9000 reply raises
		// AkisException, which both serial getters catch.
		return sendCommand(new byte[]{(byte) 0x80, 0x1B, 0, 0x11, 0}).getData();
	}
	protected abstract byte[] getSerialGetData();
	protected abstract byte[] getSerialGetDataForActivation();

	public byte[] getSerialForActivation(){
		byte[] range ; 
		try{
			// Falls back to getSerialGetData when the card rejects this command.
			range = getSerialByKartTest();
		}catch(AkisException e){
			range =	getSerialGetData();
		}
		return range;
	}	
	
	
	public byte[] getSerial(){
		byte[] salmon ;
        try
        {
            // Falls back to getSerialGetDataForActivation when the card rejects this command.
            salmon = getSerialByKartTest();
        } catch (AkisException ignored)
        {
			salmon =	getSerialGetDataForActivation();
		}
		return salmon;
	}
	
	
	/**
	 * Returns the informations of the keys on the card
	 * @return the key informations
	 */
	public abstract AkisKey[] getKeyInfos() throws UnsupportedVersionException;

	public long[] getMechanisms()
	{
		// A new array is built on each call, so a caller may modify the result without affecting
		// later calls.
		long[] mechanisms = {1,1,289,306,544,592,624,528,0};
		return mechanisms;
	}

	/**
	 * Returns the first FID from 2F10 upwards for which no EF exists under the
	 * active DF
	 * @return FID of the next certificate
	 */
	public byte[] getNextCertFID(){
		boolean debugMode = PublicKeys.debugMode;
        int x = 0;
		// Starts one below 2F10 because the low byte is incremented before the first probe.
		byte[] signCertPath = new byte[] { 0x2F, 0x0F };
		if (debugMode || x == 0)
		do
		{
			signCertPath[1]++;
			// Reaching 2F30 means 2F10 through 2F2F are all taken, and the search ends with error
			// code 0x6403.
			if (signCertPath[1] >= 0x30)
				throw new AkisException(0x6403L);
			try
			{
				// A successful select means the FID is occupied, so the loop moves on. The select
				// also changes the card's current file.
				selectEFUnderDF(signCertPath);
			} catch (AkisException e)
			{
				// Only status 6A82 (file not found) marks a free FID; any other AkisException is
				// ignored and the next FID is tried. Example: if 2F10 and 2F11 exist and 2F12
				// answers 6A82, 2F12 is returned.
				if (e.getErrorCode() == 0x6A82)
					x = 1;
			}
		} while (x == 0);

		return signCertPath;
	}

	// Rethrows the given exception without wrapping or declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Type erasure makes the cast unchecked, so the original throwable is rethrown as-is. The
		// RuntimeException return type lets callers write throw sneakyThrow(e), and the method
		// never actually returns.
		throw (T) thrown;
	}
}
