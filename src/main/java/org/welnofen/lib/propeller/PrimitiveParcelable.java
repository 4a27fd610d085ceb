/*
 * Parcel.writeValue writes the wrapped value, and CREATOR reads it back with readValue, so a value
 * round-trips when writeValue supports its type. describeContents returns 0 because no file
 * descriptors are written.
 */
package org.welnofen.lib.propeller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One JSON primitive (String, Integer, Long, Double or Boolean) wrapped so it can sit in a Bundle
 * list.
 */
final class PrimitiveParcelable implements Parcelable {

    /**
     * Set only by the constructor and read through value().
     */
    private Object mValue;

    public PrimitiveParcelable(Object value) {
        mValue = value;
    }

    public Object value() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mValue);
    }

    public static final Parcelable.Creator<PrimitiveParcelable> CREATOR = new Parcelable.Creator<PrimitiveParcelable>() {
        public PrimitiveParcelable createFromParcel(Parcel in) {
            // Passes this class's loader to readValue so it can resolve classes while reading.
            return new PrimitiveParcelable(in.readValue(PrimitiveParcelable.class.getClassLoader()));
        }

        public PrimitiveParcelable[] newArray(int size) {
            return new PrimitiveParcelable[size];
        }
    };
}
