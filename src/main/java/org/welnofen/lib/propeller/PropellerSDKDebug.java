/*
 * Combines debug modes into one bit mask and reports whether a mode is on.
 */
package org.welnofen.lib.propeller;

final class PropellerSDKDebug {

    enum Mode {
        NONE, ALL, DEFAULT, WEBVIEW_CONTENT, WEBVIEW_JAVASCRIPT, PUSH_NOTIFICATIONS, ANALYTICS, MEMORY;

        public int mask() {
            // NONE is 0 and ALL sets every bit. The other modes start at DEFAULT = 1<<0 = 1, and
            // ANALYTICS (ordinal 6) is 1<<4 = 16, so reordering the constants changes the bits.
            return equals(NONE) ? 0 : equals(ALL) ? ~0 : (1 << (ordinal() - 2));
        }
    }

    private int mMask;

    public PropellerSDKDebug(Mode... modes) {
        if (modes != null) {
            for (Mode mode : modes) {
                if (mode != null) {
                    mMask |= mode.mask();
                }
            }
        }
    }

    public boolean isEnabled(Mode mode) {
        return (mode != null && (mMask & mode.mask()) != 0);
    }
}
