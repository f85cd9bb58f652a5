package com.dorveria.statusdownloaderforwa;

import g.e.b.b.p2.l;

/**
 * Only the ignored constructor parameter of the inner classes; every caller passes null.
 */
public class PlayerListenerStub implements l.d {
}
