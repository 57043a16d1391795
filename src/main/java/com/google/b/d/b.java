package com.google.b.d;

import com.google.b.b.a.g;
import com.google.b.b.u;

/**
 * Turns a peeked name token into the matching string value token so that it
 * can be read as a value.
 */
final class b extends u {

  /**
   * Reader subclasses of type g keep their own token state, so they are handed off to g's method
   * instead of rewriting the peeked-token field.
   */
  @Override public void a(a_2 r) {
    if (r instanceof g) {
      ((g) r).o();
      return;
    }

    int p = r.i;
    if (p == 0) {
      // nothing peeked yet, peek the next token now
      p = a_2.access$3200(r);
    }

    // Each name kind maps to the matching string kind: 13 becomes 9, 12 becomes 8 and 14 becomes
    // 10.
    if (p == 13) {
      r.i = 9;
    } else if (p == 12) {
      r.i = 8;
    } else if (p == 14) {
      r.i = 10;
    } else {
      // Any other peeked token cannot be reinterpreted as a name, so the read fails with the
      // current token and its position.
      throw new IllegalStateException("Expected a name but was " + r.f()
          + "  at line " + r.u() + " column " + r.v());
    }
  }
}
