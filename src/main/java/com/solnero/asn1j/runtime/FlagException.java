/*
 * Checked exception whose only payload is one boolean flag, set when it is constructed.
 */
package com.solnero.asn1j.runtime;

final class FlagException extends Exception {
    boolean flag;

    FlagException(boolean flag) {
        this.flag = flag;
    }
}
