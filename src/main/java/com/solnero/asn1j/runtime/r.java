package com.solnero.asn1j.runtime;

final class r extends RuntimeException {

	int code = 0;
	boolean failed;

	r(int i) {
		code = i;
		markFailed();
	}

	r() {
		markFailed();
	}

	r(String string) {
		super(string);
		markFailed();
	}

	r(int code, String string, String otherString, int number,
			int otherNumber) {
		this.code = code;
		markFailed();
	}

	private void markFailed() {
		failed = true;
	}
}
