package app.util.codec;

import g.c.l;
import g.c.m;
import g.c.s;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static entry point. The static initializer installs a DefaultCodec, so a codec is always set
 * before any of these methods runs.
 */
public class CodecRegistry {
    protected static Codec codec;

    protected static void initCodec() {
        codec = new DefaultCodec();
    }

    public static void release(m element) {
        codec.release(element);
    }

    public static l parse(g.c.b0.b_2 builder, InputStream stream) throws s, IOException {
        return codec.parse(builder, stream);
    }

    public static m duplicate(m element) {
        return codec.duplicate(element);
    }

    static {
        initCodec();
    }
}
