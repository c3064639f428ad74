package app.util.codec;

import g.c.l;
import g.c.m;
import g.c.s;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes each call straight to the builder or the element.
 */
public class DefaultCodec implements Codec {
    public l parse(g.c.b0.b_2 builder, InputStream stream) throws s, IOException {
        return builder.a(stream);
    }

    public m duplicate(m element) {
        return element.a();
    }

    public void release(m element) {
        element.n();
    }
}
