/*
 * Holds a SEQUENCE with two mandatory elements, serverURL as an IA5String and products as a list,
 * and decodes it from BER. decode first takes the SEQUENCE tag if asked, clears both fields, then
 * reads serverURL under context tag [0] in primitive form and products under context tag [1] in
 * constructed form, in that order. Each element must consume exactly its declared length. A
 * missing element throws a missing-required exception, and a leftover element tag throws an order
 * exception.
 */
package com.solnero.asn1j.runtime;

public class FloatLicInfo extends Asn1Type
    {
        /**
         * The member variable that stores the decoded or to-be-encoded value of sub-type element
         * <code>serverURL</code> in the ASN.1 type <code>FloatLicInfo</code>.
         */
        public Asn1IA5String serverURL;

        /**
         * The member variable that stores the decoded or to-be-encoded value of sub-type element
         * <code>products</code> in the ASN.1 type <code>FloatLicInfo</code>.
         */
        public _SeqOfFloatLicProductInfo products;

        private static  final long  serialVersionUID  = 55L;
        

        

        /**
         * Filled once by the static block below. decode reports entry 1 when serverURL is missing
         * and entry 0 when products is missing.
         */
        private static final String missingElemNames[];

        static {
            String[] names = new String[2];
            names[0] = unmask(unmask("", 0), 1);
            names[1] = unmask(unmask("", 0), 1);
            missingElemNames = names;
        }

        // XORs each character with a mask chosen by its position and the pass
        private static String unmask(String masked, int pass) {
            char[] chars = masked.toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int position = index % 5;
                int mask;
                if (pass == 0) {
                    mask = position != 0 ? position != 1 ? position != 2 ? position != 3 ? 62 : 39 : 11 : 117 : 75;
                } else {
                    mask = position != 0 ? position != 1 ? position != 2 ? position != 3 ? 92 : 19 : 118 : 43 : 97;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (length > index);
            return new String(chars).intern();
        }

        /**
         * Stores the two given objects as they are.
         */
        public FloatLicInfo(Asn1IA5String serverURL, _SeqOfFloatLicProductInfo products) {
            this.serverURL = serverURL;
            this.products = products;
        }


        
        public void decode(Asn1BerDecodeBuffer buffer, boolean explTag, int explLen)
        {
            int elemLen; 
            
            // With explTag set, the SEQUENCE tag is read here and its length replaces explLen.
            // Otherwise the caller has already read the tag and passes the length in.
            if (explTag)
            {
                explLen = matchTag(buffer, Asn1Tag.SEQUENCE);

                
                
            }

            // Resets both fields so a reused object keeps nothing from an earlier decode.
            init();

            Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, explLen);
            IntHolder lenHolder = new IntHolder();
           
            // Decode the element serverURL in FloatLicInfo     
            if (context.matchElemTag ((short)0x80, (short)0, 0, lenHolder, true) == true) {
               
                // Byte count before the element is read. For example, 20 before and 32 after gives
                // 12 consumed bytes, which must match the length in lenHolder.
                elemLen = buffer.getByteCount (); 
                
                serverURL = new Asn1IA5String();
                serverURL.decode(buffer, false, lenHolder.value);

                elemLen = buffer.getByteCount () - elemLen; 
                // -9999 marks an indefinite length
                if (elemLen != (int)lenHolder.value && (int)lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException ();
                }
               
            } 
            else 
            {
                // Missing a mandatory sequence element
                throw new Asn1MissingRequiredException(buffer, missingElemNames[1]);
            }
           
            // Decode the element products in FloatLicInfo     
            if (context.matchElemTag ((short)0x80, (short)32, 1, lenHolder, true) == true) {
               
                elemLen = buffer.getByteCount (); 
                
                products = new _SeqOfFloatLicProductInfo();
                products.decode(buffer, false, lenHolder.value);

                elemLen = buffer.getByteCount () - elemLen; 
                if (elemLen != (int)lenHolder.value && (int)lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException ();
                }
               

               // An indefinite-length products element ends with its own end-of-contents marker,
               // which is taken off here.
               if (lenHolder.value == -9999)
                  matchTag (buffer, Asn1Tag.EOC);
               
            } 
            else 
            {
                // Missing a mandatory sequence element
                throw new Asn1MissingRequiredException(buffer, missingElemNames[0]);
            }
                        
            if (!context.expired ())
            {
                // a remaining element tag means the elements are out of order
                Asn1Tag tag = buffer.peekTag();

                
                // Only the two element tags of this type count as out of order here. Any other tag
                // left in the content is not rejected.
                if (tag.equals ((short)0x80, (short)0, 0) || 
                    tag.equals ((short)0x80, (short)32, 1))
                {
                    throw new Asn1SeqOrderException();
                }
            }

            // An indefinite outer SEQUENCE is closed by a final end-of-contents marker after both
            // elements.
            if (explTag && explLen == -9999) {
                 matchTag (buffer, Asn1Tag.EOC);
            }


        } // end decode

        public void init() {
            serverURL = null;
        
            products = null;
        
    
        } //end init

        
        public FloatLicInfo() {init();}
        

        /**
         * Wraps the plain string in a new Asn1IA5String and stores products as given.
         */
        public FloatLicInfo(String serverURL, _SeqOfFloatLicProductInfo products)
        {
            this.serverURL = new Asn1IA5String(serverURL);
            this.products = products;
        }

    }
