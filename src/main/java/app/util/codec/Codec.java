package app.util.codec;

import g.c.l;
import g.c.m;
import g.c.s;

import java.io.IOException;
import java.io.InputStream;

/**
 * The operations CodecRegistry delegates: parse a stream, duplicate an element, release an
 * element.
 */
public interface Codec {
    l parse(g.c.b0.b_2 builder, InputStream stream) throws s, IOException;

    void release(m element);

    m duplicate(m element);
}
