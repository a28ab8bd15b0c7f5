package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H001575f1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Parcelable包装类.
 */
public final class ParcelableWrapper implements Parcelable {

    public List<Parcelable> parcelables;

    private String className;

    /**
     * Reads in the same order writeToParcel writes: first the class name, then the typed list. The
     * class is loaded by name, and a static field named by a fixed string is read reflectively as
     * its Creator. On failure the error is logged, and parcelables may be null or only partly
     * filled.
     */
    public ParcelableWrapper(Parcel pc) {
        try {
            className = pc.readString();
            Class<?> cl = Class.forName(className);
            Field field = cl.getDeclaredField(H001575f1._se_v1("").intern());
            field.setAccessible(true);
            parcelables = new ArrayList<>();
            pc.readTypedList(parcelables, (Creator) field.get(null));
        } catch (Throwable e) {
            DimLog.warn(e);
        }
    }

    /**
     * Keeps the given list reference and takes className from the first element. An empty list
     * throws inside, which is logged, leaving className null.
     */
    public ParcelableWrapper(List<Parcelable> parcelableList) {
        try {
            parcelables = parcelableList;
            Parcelable p = parcelableList.get(0);
            className = p.getClass().getName();
        } catch (Throwable e) {
            DimLog.warn(e);
        }
    }

    /**
     * Keeps the given list reference and takes className from the first element. An empty list
     * throws inside, which is logged, leaving className null.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The class name must precede the list so that the reading constructor knows which Creator
        // to use.
        dest.writeString(className);
        dest.writeTypedList(parcelables);
    }

    /**
     * Parcel.readParcelable looks up this static field to rebuild the wrapper in
     * deserializeParcelable.
     */
    public static final Creator<ParcelableWrapper> CREATOR = new Creator<ParcelableWrapper>() {

        @Override
        public final ParcelableWrapper createFromParcel(Parcel source) {
            return new ParcelableWrapper(source);
        }

        @Override
        public final ParcelableWrapper[] newArray(int size) {
            return new ParcelableWrapper[size];
        }
    };
}
