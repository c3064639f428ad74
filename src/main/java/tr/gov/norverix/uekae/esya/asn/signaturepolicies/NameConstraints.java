package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class NameConstraints extends Asn1Type {
    private static final long serialVersionUID = 0x37;
    private static final String[] printLabels;
    public GeneralSubtrees permittedSubtrees;
    public GeneralSubtrees excludedSubtrees;

    static {
        // Labels are stored XOR-obfuscated with a five-character cycling key.
        String[] encodedLabels = {"", "", ""};
        String[] labels = new String[encodedLabels.length];
        for (int index = 0; index < encodedLabels.length; index++) {
            char[] chars = encodedLabels[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int keyIndex = position % 5;
                char keyChar = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? '\u000e' : 'y') : '4') : '%') : 'H';
                chars[position] = (char) (chars[position] ^ keyChar);
            }
            labels[index] = new String(chars).intern();
        }
        printLabels = labels;
        Asn1Type.setKey(KeyHolder.key);
    }

    public NameConstraints() {
        this.init();
    }

    public NameConstraints(GeneralSubtrees permittedSubtrees, GeneralSubtrees excludedSubtrees) {
        this.permittedSubtrees = permittedSubtrees;
        this.excludedSubtrees = excludedSubtrees;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        try {
            if (explicit) {
                implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder holder = new IntHolder();
        try {
            if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
                int startCount = buffer.getByteCount();
                this.permittedSubtrees = new GeneralSubtrees();
                this.permittedSubtrees.decode(buffer, true, holder.value);
                int consumed = buffer.getByteCount() - startCount;
                if (consumed != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
                int startCount = buffer.getByteCount();
                this.excludedSubtrees = new GeneralSubtrees();
                this.excludedSubtrees.decode(buffer, true, holder.value);
                int consumed = buffer.getByteCount() - startCount;
                if (consumed != holder.value && holder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int length = 0;
        if (this.excludedSubtrees != null) {
            int elementLength = this.excludedSubtrees.encode(buffer, true);
            length += elementLength;
            length += buffer.encodeTagAndLength((short)128, (short)32, 1, elementLength);
        }
        if (this.permittedSubtrees != null) {
            int elementLength = this.permittedSubtrees.encode(buffer, true);
            length += elementLength;
            length += buffer.encodeTagAndLength((short)128, (short)32, 0, elementLength);
        }
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    public void init() {
        this.permittedSubtrees = null;
        this.excludedSubtrees = null;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        try {
            NameConstraints.indent(out, level);
            out.println(name + printLabels[2]);
            if (this.permittedSubtrees != null) {
                this.permittedSubtrees.print(out, printLabels[0], level + 1);
            }
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }
        try {
            if (this.excludedSubtrees != null) {
                this.excludedSubtrees.print(out, printLabels[1], level + 1);
            }
        }
        catch (Asn1InvalidLengthException e) {
            throw e;
        }
        NameConstraints.indent(out, level);
        out.println("");
    }
}
