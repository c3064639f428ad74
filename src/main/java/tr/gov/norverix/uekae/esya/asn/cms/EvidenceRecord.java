/*
 * Maps an evidence record onto BER. decode reads a SEQUENCE holding an INTEGER version, a SEQUENCE
 * of digest algorithms, optional context tags [0] and [1] for crypto and encryption info, and a
 * final required SEQUENCE for the archive time-stamp sequence. encode writes the same fields in
 * reverse into a back-to-front buffer and returns the byte count. Both work on the public fields,
 * which init clears, and print walks those fields into an indented listing. Labels come from the
 * STRINGS table built once in the static initializer, which also registers CmsKeys.KEY with
 * Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class EvidenceRecord extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Required INTEGER; decode and encode both throw Asn1MissingRequiredException when it is absent.
   */
  public EvidenceRecord_version version;
  public _SeqOfAlgorithmIdentifier digestAlgorithms;
  public ArchiveTimeStampSequence archiveTimeStampSequence;
  /**
   * Optional, carried under context tag [0], and left null when that tag is not next in the input.
   */
  public CryptoInfos cryptoInfos;
  /**
   * Optional, carried under context tag [1], and left null when that tag is not next in the input.
   */
  public EncryptionInfo encryptionInfo;
  
  /**
   * Leaves every field null, the same state decode starts from after its own reset.
   */
  public EvidenceRecord() {
    init();
  }
  
  /**
   * Leaves cryptoInfos and encryptionInfo null, so encode writes neither optional tag; the long is
   * wrapped in a new EvidenceRecord_version.
   */
  public EvidenceRecord(long laVersion, _SeqOfAlgorithmIdentifier loDigestAlgorithms, ArchiveTimeStampSequence loArchiveTimeStampSequence)
  {
    version = new EvidenceRecord_version(laVersion);
    digestAlgorithms = loDigestAlgorithms;
    archiveTimeStampSequence = loArchiveTimeStampSequence;
  }
  
  public EvidenceRecord(long laVersion, _SeqOfAlgorithmIdentifier loDigestAlgorithms, CryptoInfos loCryptoInfos, EncryptionInfo loEncryptionInfo, ArchiveTimeStampSequence loArchiveTimeStampSequence)
  {
    version = new EvidenceRecord_version(laVersion);
    digestAlgorithms = loDigestAlgorithms;
    cryptoInfos = loCryptoInfos;
    encryptionInfo = loEncryptionInfo;
    archiveTimeStampSequence = loArchiveTimeStampSequence;
  }
  
  /**
   * Stores the given version object itself rather than building a new one.
   */
  public EvidenceRecord(EvidenceRecord_version laVersion, _SeqOfAlgorithmIdentifier loDigestAlgorithms, ArchiveTimeStampSequence loArchiveTimeStampSequence)
  {
    version = laVersion;
    digestAlgorithms = loDigestAlgorithms;
    archiveTimeStampSequence = loArchiveTimeStampSequence;
  }
  
  public EvidenceRecord(EvidenceRecord_version laVersion, _SeqOfAlgorithmIdentifier loDigestAlgorithms, CryptoInfos loCryptoInfos, EncryptionInfo loEncryptionInfo, ArchiveTimeStampSequence loArchiveTimeStampSequence)
  {
    version = laVersion;
    digestAlgorithms = loDigestAlgorithms;
    cryptoInfos = loCryptoInfos;
    encryptionInfo = loEncryptionInfo;
    archiveTimeStampSequence = loArchiveTimeStampSequence;
  }
  
  /**
   * When explicit is true, the outer SEQUENCE tag is matched first and its length replaces
   * implicitLength; otherwise the caller's length bounds the context. Elements must arrive in
   * declaration order, since each matchElemTag inspects only the next tag.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  {
    int flag = CMSVersion.controlFlag;
    if (explicit) {
      try
      {
        implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
    // Clears the fields so that optional members from an earlier decode on the same object do not
    // survive when they are absent now.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
    IntHolder elemLength = new IntHolder();
    try
    {
      // Universal primitive tag 2 is INTEGER; a missing version throws at once.
      if (context.matchElemTag((short)0, (short)0, 2, elemLength, false))
      {
        version = new EvidenceRecord_version();
        version.decode(buffer, true, elemLength.value);
        if (flag != 0) {
          throw new Asn1MissingRequiredException(buffer, STRINGS[10]);
        }
      }
      else
      {
        throw new Asn1MissingRequiredException(buffer, STRINGS[10]);
      }
    }
    catch (Asn1Exception e)
    {
      try
      {
        throw e;
      }
      catch (Asn1Exception rethrown)
      {
        throw rethrown;
      }
    }
    try
    {
      // Universal constructed tag 16 is SEQUENCE.
      if (context.matchElemTag((short)0, (short)32, 16, elemLength, false))
      {
        digestAlgorithms = new _SeqOfAlgorithmIdentifier();
        digestAlgorithms.decode(buffer, true, elemLength.value);
        if (flag != 0) {
          throw new Asn1MissingRequiredException(buffer, STRINGS[9]);
        }
      }
      else
      {
        throw new Asn1MissingRequiredException(buffer, STRINGS[9]);
      }
    }
    catch (Asn1Exception e)
    {
      try
      {
        throw e;
      }
      catch (Asn1Exception rethrown)
      {
        throw rethrown;
      }
    }
    // Context-specific constructed [0]; if it is absent, cryptoInfos stays null and decoding moves
    // on.
    if (context.matchElemTag((short)128, (short)32, 0, elemLength, true))
    {
      int startCount = buffer.getByteCount();
      cryptoInfos = new CryptoInfos();
      cryptoInfos.decode(buffer, true, elemLength.value);
      // Compares the bytes actually read against the [0] length. For example, a length of 12 with
      // 10 bytes consumed throws Asn1InvalidLengthException, unless the length is -9999, which
      // skips the check.
      int consumed = buffer.getByteCount() - startCount;
      try
      {
        if ((consumed != elemLength.value) && (elemLength.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception e)
      {
        try
        {
          throw e;
        }
        catch (Asn1Exception rethrown)
        {
          throw rethrown;
        }
      }
    }
    // Same as [0] but for tag [1]; when both are present, [1] must come after [0].
    if (context.matchElemTag((short)128, (short)32, 1, elemLength, true))
    {
      int startCount = buffer.getByteCount();
      encryptionInfo = new EncryptionInfo();
      encryptionInfo.decode(buffer, true, elemLength.value);
      int consumed = buffer.getByteCount() - startCount;
      try
      {
        if ((consumed != elemLength.value) && (elemLength.value != -9999)) {
          throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception e)
      {
        try
        {
          throw e;
        }
        catch (Asn1Exception rethrown)
        {
          throw rethrown;
        }
      }
    }
    try
    {
      // Same SEQUENCE tag as digestAlgorithms, so the two are told apart only by position.
      if (context.matchElemTag((short)0, (short)32, 16, elemLength, false))
      {
        archiveTimeStampSequence = new ArchiveTimeStampSequence();
        archiveTimeStampSequence.decode(buffer, true, elemLength.value);
        if (flag != 0) {
          throw new Asn1MissingRequiredException(buffer, STRINGS[11]);
        }
      }
      else
      {
        throw new Asn1MissingRequiredException(buffer, STRINGS[11]);
      }
    }
    catch (Asn1Exception e)
    {
      try
      {
        throw e;
      }
      catch (Asn1Exception rethrown)
      {
        throw rethrown;
      }
    }
    // No bytes left in the context means the sequence ended here.
    if (context.expired()) {
      return;
    }
    // a known element tag after the last element means the elements are out of order
    Asn1Tag tag = buffer.peekTag();
    try
    {
      // Any tag other than these four is left unread, and decode returns.
      if ((!tag.equals((short)0, (short)0, 2)) && (!tag.equals((short)0, (short)32, 16)) && (!tag.equals((short)128, (short)32, 0)))
      {
        if (!tag.equals((short)128, (short)32, 1)) {
          return;
        }
      }
      throw new Asn1SeqOrderException();
    }
    catch (Asn1Exception e)
    {
      try
      {
        throw e;
      }
      catch (Asn1Exception rethrown)
      {
        throw rethrown;
      }
    }
  }
  
  /**
   * Writes back to front, archiveTimeStampSequence first and version last, so the bytes read in
   * declaration order. Each optional field gets its context tag and length written after its
   * content, and the total grows by both. Returns the bytes written, including the outer SEQUENCE
   * header only when explicit is true.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    int flag = CMSVersion.controlFlag;
    int length = 0;
    if (archiveTimeStampSequence != null)
    {
      length += archiveTimeStampSequence.encode(buffer, true);
      if (flag != 0) {
        throw new Asn1MissingRequiredException(STRINGS[1]);
      }
    }
    else
    {
      throw new Asn1MissingRequiredException(STRINGS[1]);
    }
    if (encryptionInfo != null)
    {
      int encryptionInfoLength = encryptionInfo.encode(buffer, true);
      length += encryptionInfoLength;
      // For example, 20 content bytes plus a 2-byte tag-and-length header add 22 to the total.
      length += buffer.encodeTagAndLength((short)128, (short)32, 1, encryptionInfoLength);
    }
    if (cryptoInfos != null)
    {
      int cryptoInfosLength = cryptoInfos.encode(buffer, true);
      length += cryptoInfosLength;
      length += buffer.encodeTagAndLength((short)128, (short)32, 0, cryptoInfosLength);
    }
    if (digestAlgorithms != null)
    {
      length += digestAlgorithms.encode(buffer, true);
      if (flag != 0) {
        throw new Asn1MissingRequiredException(STRINGS[0]);
      }
    }
    else
    {
      throw new Asn1MissingRequiredException(STRINGS[0]);
    }
    if (version != null)
    {
      length += version.encode(buffer, true);
      if (flag != 0) {
        throw new Asn1MissingRequiredException(STRINGS[2]);
      }
    }
    else
    {
      throw new Asn1MissingRequiredException(STRINGS[2]);
    }
    if (explicit) {
      // The header length uses the summed content size, so it must come after every field.
      length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
    }
    return length;
  }
  
  public void init()
  {
    version = null;
    digestAlgorithms = null;
    cryptoInfos = null;
    encryptionInfo = null;
    archiveTimeStampSequence = null;
  }
  
  /**
   * Prints a header line, then each non-null member at level + 1, then an indented blank line;
   * null members are skipped without output.
   */
  public void print(PrintStream stream, String name, int level)
  {
    try
    {
      indent(stream, level);
      stream.println(name + STRINGS[8]);
      if (version != null) {
        version.print(stream, STRINGS[4], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
      if (digestAlgorithms != null) {
        digestAlgorithms.print(stream, STRINGS[5], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
      if (cryptoInfos != null) {
        cryptoInfos.print(stream, STRINGS[3], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
      if (encryptionInfo != null) {
        encryptionInfo.print(stream, STRINGS[6], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    try
    {
      if (archiveTimeStampSequence != null) {
        archiveTimeStampSequence.print(stream, STRINGS[7], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e)
    {
      throw e;
    }
    indent(stream, level);
    stream.println("");
  }
  
  /**
   * Twelve labels indexed 0 to 11, filled once in the static initializer and used for exception
   * text in decode and encode and for the labels in print.
   */
  private static final String[] STRINGS;
  
  // XOR-decodes an obfuscated string with a five-value key
  private static String decodeString(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    if ((length == 1) || (length > index)) {
      do
      {
        // The key cycles every five characters: index 7 gives keyIndex 2, so that character is
        // XORed with 93.
        int keyIndex = index % 5;
        chars[index] = (char)(chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 29 : 58 : 93 : 96 : 75));
        index++;
      } while (length > index);
    }
    // Interning returns one shared instance for each distinct result.
    return new String(chars).intern();
  }
  
  static
  {
    // Each entry runs through decodeString in index order.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] strings = new String[12];
    for (int index = 0; index < strings.length; index++) {
      strings[index] = decodeString(encoded[index]);
    }
    STRINGS = strings;
    // Registers CmsKeys.KEY with Asn1Type when the class loads.
    Asn1Type.setKey(CmsKeys.KEY);
  }
}
