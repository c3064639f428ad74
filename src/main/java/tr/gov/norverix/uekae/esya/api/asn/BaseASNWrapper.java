package tr.gov.norverix.uekae.esya.api.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Base of the API's wrappers around generated ASN.1 objects: holds the object, decodes it from
 * BER/DER bytes and gives its DER encoding.
 */
public class BaseASNWrapper<T extends Asn1Type> {

	/** Opaque state counters read and bumped by generated ASN.1 classes. */
	public static int counter, controlFlag, controlCounter, controlState, checkFlag, flag, flowCount,
			flowCounter, flowFlag, guard, loopGuard, skipFlag, state, stateFlag, trackDecodes;

	protected T mObject;

	public BaseASNWrapper(T aObject) {
		mObject = aObject;
	}

	/**
	 * Decodes aBytes into aObject.
	 *
	 * @throws ESYARuntimeException when the bytes are not a valid encoding of the type
	 */
	public BaseASNWrapper(byte[] aBytes, T aObject) {
		mObject = aObject;
		try {
			decode(aBytes);
		} catch (ESYAException e) {
			throw new ESYARuntimeException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Reads the stream to its end and decodes it into aObject.
	 */
	public BaseASNWrapper(InputStream aStream, T aObject) throws ESYAException {
		mObject = aObject;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = aStream.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			decode(out.toByteArray());
		} catch (IOException e) {
			throw new ESYAException("Stream could not be read", e);
		}
	}

	public T getObject() {
		return mObject;
	}

	/**
	 * Decodes aBytes into the wrapped object.
	 */
	protected void decode(byte[] aBytes) throws ESYAException {
		if (aBytes == null) {
			throw new ESYAException("No bytes to decode");
		}
		try {
			mObject.decode(new Asn1BerDecodeBuffer(aBytes));
		} catch (Asn1Exception e) {
			throw new ESYAException("Decode error: " + e.getMessage(), e);
		} catch (RuntimeException e) {
			// truncated or malformed input may end in index/IO failures inside the codec
			throw new ESYAException("Decode error: " + e, e);
		}
	}

	/**
	 * @return the DER encoding of the wrapped object, or null when it cannot be encoded
	 */
	public byte[] getEncoded() {
		return encodeToBytes(mObject);
	}

	/**
	 * @return the DER encoding of an ASN.1 object, or null when it cannot be encoded
	 */
	public static byte[] encodeToBytes(Asn1Type aObject) {
		try {
			Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
			aObject.encode(buffer);
			return buffer.getMsgCopy();
		} catch (Asn1Exception e) {
			return null;
		}
	}

	/**
	 * @return the wrapped objects, in an array of the wrapped type
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Asn1Type> T[] unwrapArray(BaseASNWrapper<T>[] aWrappers) {
		Class<?> type = wrappedType(aWrappers.getClass().getComponentType());
		T[] result = (T[]) Array.newInstance(type, aWrappers.length);
		for (int i = 0; i < aWrappers.length; i++) {
			result[i] = aWrappers[i].getObject();
		}
		return result;
	}

	/**
	 * @return each object wrapped by its one-argument constructor of aWrapperClass
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Asn1Type, W extends BaseASNWrapper<?>> W[] wrapArray(T[] aObjects, Class<W> aWrapperClass) {
		W[] result = (W[]) Array.newInstance(aWrapperClass, aObjects == null ? 0 : aObjects.length);
		if (aObjects == null)
			return result;
		Constructor<?> constructor = null;
		for (Constructor<?> c : aWrapperClass.getConstructors()) {
			Class<?>[] params = c.getParameterTypes();
			if (params.length == 1 && Asn1Type.class.isAssignableFrom(params[0])
					&& params[0].isAssignableFrom(aObjects.getClass().getComponentType()))
				constructor = c;
		}
		if (constructor == null)
			throw new ESYARuntimeException("No constructor of " + aWrapperClass.getName() + " takes "
					+ aObjects.getClass().getComponentType().getName());
		try {
			for (int i = 0; i < aObjects.length; i++)
				result[i] = (W) constructor.newInstance(aObjects[i]);
		} catch (ReflectiveOperationException e) {
			throw new ESYARuntimeException("Cannot wrap in " + aWrapperClass.getName(), e);
		}
		return result;
	}

	private static Class<?> wrappedType(Class<?> wrapperClass) {
		for (Class<?> c = wrapperClass; c != null && c != Object.class; c = c.getSuperclass()) {
			Type sup = c.getGenericSuperclass();
			if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == BaseASNWrapper.class) {
				Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					return (Class<?>) arg;
				}
			}
		}
		return Asn1Type.class;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseASNWrapper))
			return false;
		return Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) obj).getEncoded());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(getEncoded());
	}
}
