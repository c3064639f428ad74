/*
 * Holds one of five ASN.1 character-string alternatives: UTF8String, PrintableString,
 * TeletexString (T61), UniversalString and BMPString. Each alternative must be 1 to 256 in length.
 * The setters or the two-argument constructor pick an alternative through setElement. BER decode
 * chooses the alternative from the universal tag it reads, and encode writes whichever alternative
 * choiceID selects. Before any of this runs, a static initializer fills the shared elemNames
 * table, which supplies the element names and the exception and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class X520OrganizationalUnitName extends com.solnero.asn1j.runtime.Asn1Choice
      {

                /**
                 * Holds 17 entries, filled once by the static initializer. By use, indexes 0 to 5
                 * are names from getElemName, 6 to 10 label encode errors, 11 to 15 label decode
                 * errors, and 16 is the suffix print appends to the heading.
                 */
                private static final String[] elemNames;

        /**
         * Choice IDs stored through setElement and compared with choiceID; they do not equal the
         * BER tag numbers that decode matches on.
         */
        public static final byte _BMPSTRING = 5;

        public static final byte _PRINTABLESTRING = 2;

        public static final byte _TELETEXSTRING = 3;

        public static final byte _UNIVERSALSTRING = 4;

        public static final byte _UTF8STRING = 1;

        private static final long serialVersionUID = 55L;

                        public X520OrganizationalUnitName ()
        {
        }

                                /**
                                 * The id is not checked against the value's class, but encode
                                 * casts getElement() to the class for choiceID, so a mismatched
                                 * pair fails with a ClassCastException at encode time.
                                 */
                                public X520OrganizationalUnitName (byte id, com.solnero.asn1j.runtime.Asn1Type value)
        {
            setElement (id, value);
        }

                @Override
                public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _ab,
            boolean _decodeTag, int _len)
        {

                    
            com.solnero.asn1j.runtime.Asn1Tag _t = new com.solnero.asn1j.runtime.Asn1Tag ();
            // Marks the position before the tag so each branch can rewind and let the chosen
            // string type read its own tag and length.
            _ab.mark (8);
            // The _len argument is overwritten here, so the caller's length is not used; the value
            // checked at the end comes from this decoded header.
            _len = _ab.decodeTagAndLength (_t);
            // Byte count after the outer tag and length, used as the base for the consumed-length
            // check below.
            int __matchLen = _ab.getByteCount ();
            // Universal tag 12 is UTF8String; each branch below tests one universal, primitive tag
            // number.
            if (_t.equals ((short) 0, (short) 0, 12)) {
                // Without this rewind the string would start reading after its own header and
                // misparse the content.
                _ab.reset ();
                com.solnero.asn1j.runtime.Asn1UTF8String _choice = new com.solnero.asn1j.runtime.Asn1UTF8String ();
                _choice.decode (_ab, true, _len);
                // Both bounds are checked after a full decode, so a 0-length or 257-length value
                // is read completely and then rejected.
                if (_choice.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[14], _choice.getLength ());
                }
                if (_choice.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[14], _choice.getLength ());
                }
                setElement (_UTF8STRING, _choice);
            }
            else
            if (_t.equals ((short) 0, (short) 0, 19)) {
                _ab.reset ();
                com.solnero.asn1j.runtime.Asn1PrintableString _choice = new com.solnero.asn1j.runtime.Asn1PrintableString ();
                _choice.decode (_ab, true, _len);
                if (_choice.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[12], _choice.getLength ());
                }
                if (_choice.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[12], _choice.getLength ());
                }
                setElement (_PRINTABLESTRING, _choice);
            }
            else
            if (_t.equals ((short) 0, (short) 0, 20)) {
                _ab.reset ();
                com.solnero.asn1j.runtime.Asn1T61String _choice = new com.solnero.asn1j.runtime.Asn1T61String ();
                _choice.decode (_ab, true, _len);
                if (_choice.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[11], _choice.getLength ());
                }
                if (_choice.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[11], _choice.getLength ());
                }
                setElement (_TELETEXSTRING, _choice);
            }
            else
            if (_t.equals ((short) 0, (short) 0, 28)) {
                _ab.reset ();
                com.solnero.asn1j.runtime.Asn1UniversalString _choice = new com.solnero.asn1j.runtime.Asn1UniversalString ();
                _choice.decode (_ab, true, _len);
                if (_choice.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[13], _choice.getLength ());
                }
                if (_choice.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[13], _choice.getLength ());
                }
                setElement (_UNIVERSALSTRING, _choice);
            }
            else
            if (_t.equals ((short) 0, (short) 0, 30)) {
                _ab.reset ();
                com.solnero.asn1j.runtime.Asn1BMPString _choice = new com.solnero.asn1j.runtime.Asn1BMPString ();
                _choice.decode (_ab, true, _len);
                if (_choice.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[15], _choice.getLength ());
                }
                if (_choice.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[15], _choice.getLength ());
                }
                setElement (_BMPSTRING, _choice);
            }
            else
                throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException (_ab, _t);
            // For example, if 7 bytes were read when __matchLen was taken and 12 bytes are read by
            // now, then __seqlen is 5, and that must equal _len.
            int __seqlen = _ab.getByteCount () - __matchLen;
            // A decoded length of -9999 skips the comparison.
            if ((_len != -9999) && (_len != __seqlen)) {
                throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
            }
        }

                @Override
                public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _ab,
            boolean _encodeTag)
        {
            // Nothing is written for an unset choice: the final else throws before any bytes go
            // into the buffer.
            int _len = 0;
            if (choiceID == _UTF8STRING) {
                com.solnero.asn1j.runtime.Asn1UTF8String e = (com.solnero.asn1j.runtime.Asn1UTF8String) getElement ();
                // The same 1 to 256 range as decode, checked before any bytes are written, so a
                // setter that stored an empty or oversized string fails here.
                if (e.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[6], e.getLength ());
                }
                if (e.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[6], e.getLength ());
                }
                // Passing true makes the element write its own universal tag, which decode relies
                // on to pick the alternative again.
                _len += e.encode (_ab, true);
            }
            else
            if (choiceID == _PRINTABLESTRING) {
                com.solnero.asn1j.runtime.Asn1PrintableString e = (com.solnero.asn1j.runtime.Asn1PrintableString) getElement ();
                if (e.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[9], e.getLength ());
                }
                if (e.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[9], e.getLength ());
                }
                _len += e.encode (_ab, true);
            }
            else
            if (choiceID == _TELETEXSTRING) {
                com.solnero.asn1j.runtime.Asn1T61String e = (com.solnero.asn1j.runtime.Asn1T61String) getElement ();
                if (e.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[7], e.getLength ());
                }
                if (e.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[7], e.getLength ());
                }
                _len += e.encode (_ab, true);
            }
            else
            if (choiceID == _UNIVERSALSTRING) {
                com.solnero.asn1j.runtime.Asn1UniversalString e = (com.solnero.asn1j.runtime.Asn1UniversalString) getElement ();
                if (e.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[8], e.getLength ());
                }
                if (e.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[8], e.getLength ());
                }
                _len += e.encode (_ab, true);
            }
            else
            if (choiceID == _BMPSTRING) {
                com.solnero.asn1j.runtime.Asn1BMPString e = (com.solnero.asn1j.runtime.Asn1BMPString) getElement ();
                if (e.getLength () < 1) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[10], e.getLength ());
                }
                if (e.getLength () > 256) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (elemNames[10], e.getLength ());
                }
                _len += e.encode (_ab, true);
            }
            else
                throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException ();
            // The total comes only from the element's return value, since the CHOICE adds no tag
            // of its own.
            return _len;
        }

                @Override
                public String getElemName ()
        {
            try {
                // Maps the current choiceID to its name slot; any other ID, including the value
                // before any setElement call, falls through to elemNames[1].
                if (choiceID == _UTF8STRING)
                    return elemNames [3];
                else
                if (choiceID == _PRINTABLESTRING)
                    return elemNames [4];
                else
                if (choiceID == _TELETEXSTRING)
                    return elemNames [2];
                else
                if (choiceID == _UNIVERSALSTRING)
                    return elemNames [5];
                else
                if (choiceID == _BMPSTRING)
                    return elemNames [0];
                else
                    return elemNames [1];
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex) {
                throw ex;
            }
        }

        @Override
        public void print (java.io.PrintStream _pw, String _elemName, int _indent)
        {
            try {
                indent (_pw, _indent);
                // The heading is the caller's name followed by elemNames[16]; the selected element
                // prints one level deeper under its own choice name.
                _pw.println (_elemName + elemNames [16]);
                // When no alternative is set, only the heading and the closing line are printed.
                if (element != null) {
                    element.print (_pw, getElemName (), _indent+1);
                }
                indent (_pw, _indent);
                // Ends the block with an indented empty line, matching the heading's indent.
                _pw.println ("");
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex) {
                throw ex;
            }
        }

        /**
         * Each setter stores the value under its own ID; the length range is not checked here,
         * only in encode.
         */
        public void set_bmpString (com.solnero.asn1j.runtime.Asn1BMPString value)
        {
            setElement (_BMPSTRING, value);
        }

        public void set_printableString (com.solnero.asn1j.runtime.Asn1PrintableString value)
        {
            setElement (_PRINTABLESTRING, value);
        }

        public void set_teletexString (com.solnero.asn1j.runtime.Asn1T61String value)
        {
            setElement (_TELETEXSTRING, value);
        }

        public void set_universalString (com.solnero.asn1j.runtime.Asn1UniversalString value)
        {
            setElement (_UNIVERSALSTRING, value);
        }

        public void set_utf8String (com.solnero.asn1j.runtime.Asn1UTF8String value)
        {
            setElement (_UTF8STRING, value);
        }

        // Decodes the XOR-masked name table, then registers the runtime key.
        static {
                // Sized to fit slots 0 through 16, one per pass of the loop below.
                String[] strings = new String[17];
                String encoded = "";
		// Starting at -1 sends the first pass to the default case, which fills slot 0 and moves on
		// to step 0.
		int step = -1;
		int slot = 0;
		decoding:
		do {
			// Each pass decodes the string assigned to encoded by the previous case, on the same
			// array as before.
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			if (chars.length > 0) do {
				// Each character is XORed with one of five values chosen by its position modulo 5,
				// so the pattern repeats every five characters; for example positions 0, 5 and 10
				// all use 44.
				chars[pos] ^= (pos % 5 == 0 ? 44 : pos % 5 == 1 ? 'g' : pos % 5 == 2 ? 'O' : pos % 5 == 3 ? 'U' : 117);
				pos++;
			} while (pos < length);
			// Interning makes each table entry the canonical String instance, shared with equal
			// strings elsewhere.
			String decoded = new String(chars).intern();
			// Each case stores the pass's result in slot, then sets the next input, step and slot.
			// The order runs default, then cases 0 through 15, filling slots 0 to 16 in sequence.
			switch (step) {
			case 0: 
				strings[slot] = decoded;
				encoded = "";
				step = 1;
				slot = 2;
				break;
			case 1: 
				strings[slot] = decoded;
				encoded = "";
				step = 2;
				slot = 3;
				break;
			case 2: 
				strings[slot] = decoded;
				encoded = "";
				step = 3;
				slot = 4;
				break;
			case 3: 
				strings[slot] = decoded;
				encoded = "";
				step = 4;
				slot = 5;
				break;
			case 4: 
				strings[slot] = decoded;
				encoded = "";
				step = 5;
				slot = 6;
				break;
			case 5: 
				strings[slot] = decoded;
				encoded = "";
				step = 6;
				slot = 7;
				break;
			case 6: 
				strings[slot] = decoded;
				encoded = "";
				step = 7;
				slot = 8;
				break;
			case 7: 
				strings[slot] = decoded;
				encoded = "";
				step = 8;
				slot = 9;
				break;
			case 8: 
				strings[slot] = decoded;
				encoded = "";
				step = 9;
				slot = 10;
				break;
			case 9: 
				strings[slot] = decoded;
				encoded = "";
				step = 10;
				slot = 11;
				break;
			case 10: 
				strings[slot] = decoded;
				encoded = "";
				step = 11;
				slot = 12;
				break;
			case 11: 
				strings[slot] = decoded;
				encoded = "";
				step = 12;
				slot = 13;
				break;
			case 12: 
				strings[slot] = decoded;
				encoded = "";
				step = 13;
				slot = 14;
				break;
			case 13: 
				strings[slot] = decoded;
				encoded = "";
				step = 14;
				slot = 15;
				break;
			case 14: 
				strings[slot] = decoded;
				encoded = "";
				step = 15;
				slot = 16;
				break;
			case 15: 
				strings[slot] = decoded;
				// elemNames is assigned only after all 17 slots are filled, so it is never seen
				// partly built.
				elemNames = strings;
				// KeyHolder.key goes to the runtime's shared setKey once, after the name table is
				// ready; the labeled break then ends the loop.
				com.solnero.asn1j.runtime.Asn1Type.setKey(KeyHolder.key);
				break decoding;
			default: 
				// Reached only on the first pass, when step is -1; no other case sets step back
				// below 0.
				strings[slot] = decoded;
				encoded = "";
				step = 0;
				slot = 1;
				break;
			}
		} while (true);
        }

    }
