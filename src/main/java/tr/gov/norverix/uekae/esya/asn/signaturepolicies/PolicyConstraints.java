package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type {
    private static final long serialVersionUID = 0x37;
    private static final String[] printLabels;
    public Asn1Integer requireExplicitPolicy;
    public Asn1Integer inhibitPolicyMapping;

    static {
        // Labels are stored XOR-obfuscated with a five-character cycling key.
        String[] encodedLabels = {"", "", "", "", "", "", ""};
        String[] labels = new String[encodedLabels.length];
        for (int index = 0; index < encodedLabels.length; index++) {
            char[] chars = encodedLabels[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int keyIndex = position % 5;
                char keyChar = keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? '@' : '\u0006') : '\u0002') : '\u0019') : '/';
                chars[position] = (char) (chars[position] ^ keyChar);
            }
            labels[index] = new String(chars).intern();
        }
        printLabels = labels;
        Asn1Type.setKey(KeyHolder.key);
    }

    public PolicyConstraints() {
        this.init();
    }

    public PolicyConstraints(long requireExplicitPolicy, long inhibitPolicyMapping) {
        this.requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy);
        this.inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping);
    }

    public PolicyConstraints(Asn1Integer requireExplicitPolicy, Asn1Integer inhibitPolicyMapping) {
        this.requireExplicitPolicy = requireExplicitPolicy;
        this.inhibitPolicyMapping = inhibitPolicyMapping;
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
                this.requireExplicitPolicy = new Asn1Integer();
                this.requireExplicitPolicy.decode(buffer, true, holder.value);
                if (this.requireExplicitPolicy.value < 0L) {
                    throw new Asn1ConsVioException(printLabels[0], this.requireExplicitPolicy.value);
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
                this.inhibitPolicyMapping = new Asn1Integer();
                this.inhibitPolicyMapping.decode(buffer, true, holder.value);
                if (this.inhibitPolicyMapping.value < 0L) {
                    throw new Asn1ConsVioException(printLabels[1], this.inhibitPolicyMapping.value);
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
        if (this.inhibitPolicyMapping != null) {
            try {
                if (this.inhibitPolicyMapping.value < 0L) {
                    throw new Asn1ConsVioException(printLabels[5], this.inhibitPolicyMapping.value);
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }
            int elementLength = this.inhibitPolicyMapping.encode(buffer, true);
            length += elementLength;
            length += buffer.encodeTagAndLength((short)128, (short)32, 1, elementLength);
        }
        if (this.requireExplicitPolicy != null) {
            try {
                if (this.requireExplicitPolicy.value < 0L) {
                    throw new Asn1ConsVioException(printLabels[6], this.requireExplicitPolicy.value);
                }
            }
            catch (Asn1Exception e) {
                throw e;
            }
            int elementLength = this.requireExplicitPolicy.encode(buffer, true);
            length += elementLength;
            length += buffer.encodeTagAndLength((short)128, (short)32, 0, elementLength);
        }
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    public void init() {
        this.requireExplicitPolicy = null;
        this.inhibitPolicyMapping = null;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        try {
            PolicyConstraints.indent(out, level);
            out.println(name + printLabels[4]);
            if (this.requireExplicitPolicy != null) {
                this.requireExplicitPolicy.print(out, printLabels[3], level + 1);
            }
        }
        catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (this.inhibitPolicyMapping != null) {
                this.inhibitPolicyMapping.print(out, printLabels[2], level + 1);
            }
        }
        catch (Asn1ConsVioException e) {
            throw e;
        }
        PolicyConstraints.indent(out, level);
        out.println("");
    }
}
