/*
 * Carries an SDK outcome across a Parcel. writeToParcel writes the state as its ordinal int, then
 * the message, then the Bundle, and createFromParcel must read them back in that same order.
 */
package org.welnofen.lib.propeller;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PropellerSDKActivity hands back to the game: a state, a message and the result data.
 */
final class PropellerSDKResult implements Parcelable {

    public enum State {
        SUCCESS,
        FAILED
    }

    private State mState;
    private String mMessage;
    private Bundle mData;

    public PropellerSDKResult(State state, String message, Bundle data) {
        mState = state;
        mMessage = message;
        mData = data;
    }

    public State getState() {
        return mState;
    }

    public String getMessage() {
        return mMessage;
    }

    public Bundle getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 stands for a null state. Because the ordinal is what gets written, reordering State's
        // constants changes which state a given int maps back to.
        dest.writeInt(mState == null ? -1 : mState.ordinal());
        dest.writeString(mMessage);
        dest.writeBundle(mData);
    }

    public static final Parcelable.Creator<PropellerSDKResult> CREATOR = new Parcelable.Creator<PropellerSDKResult>() {
        public PropellerSDKResult createFromParcel(Parcel in) {
            int state = in.readInt();
            String message = in.readString();
            // The class's own loader is passed so that the Bundle can unparcel values of the app's
            // classes.
            Bundle data = in.readBundle(PropellerSDKResult.class.getClassLoader());
            // A negative int gives null, and any other int indexes the constants: for example, 1
            // gives FAILED.
            return new PropellerSDKResult(state < 0 ? null : State.values()[state], message, data);
        }

        public PropellerSDKResult[] newArray(int size) {
            return new PropellerSDKResult[size];
        }
    };
}
