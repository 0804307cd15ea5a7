package android.support.v4.a;

import android.os.Parcel;

/**
 * Implementations back the Creator methods: a(Parcel) serves createFromParcel and a(int) serves
 * newArray.
 */
public interface b {

	public abstract Object a(Parcel parcel);
    public abstract Object[] a(int i);

}
