package org.welnofen.lib.propeller;

/**
 * Social actions a game may declare as capabilities at initialize.
 */
enum PropellerSDKSocialAction {

    LOGIN("login"),
    INVITE("invite"),
    SHARE("share");

    private String mValue;

    PropellerSDKSocialAction(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }
}
