/*
 * Abstract, memberless PlayerControlView visibility listener; subclasses must supply
 * onVisibilityChange.
 */
package com.dorveria.statusdownloaderforwa;

import com.google.android.exoplayer2.ui.PlayerControlView;

public abstract class PlayerListenerStub implements PlayerControlView.VisibilityListener {
}
