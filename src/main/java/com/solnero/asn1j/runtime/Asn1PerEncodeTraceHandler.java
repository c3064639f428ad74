/*
 * Records and prints a bit-level trace of a PER encode buffer. The inherited bit field list stays
 * null until enable creates it, so print and reset do nothing before enable is called.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;

public class Asn1PerEncodeTraceHandler extends Asn1PerTraceHandler {

    private Asn1PerEncodeBuffer encodeBuffer;

    public Asn1PerEncodeTraceHandler(Asn1PerEncodeBuffer encodeBuffer) {

        super(encodeBuffer);
        this.encodeBuffer = encodeBuffer;
    }

    @Override
    public void enable() {

        mBitFieldList = new Asn1PerBitFieldList();
    }

    @Override
    public void print(PrintStream out, String encodingType) {

        // Printing needs a prior enable call, and the printer reads the encode buffer's own input
        // stream.
        if (mBitFieldList != null) {
            try {

                Asn1PerBitFieldPrinter printer = new Asn1PerBitFieldPrinter(encodeBuffer, encodeBuffer.getInputStream());
                printer.print(out, encodingType);
            } catch (Exception e) {
                out.println(e.getMessage());
                e.printStackTrace();
            }
        }

    }

    @Override
    public void reset() {

        if (mBitFieldList != null) {
            mBitFieldList.reset();
        }
    }

}
