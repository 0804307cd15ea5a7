package android.support.v4.a;

import android.os.Parcel;

/**
 * Parcelable.Creator that forwards both of its calls to the wrapped b instance.
 */
final class a_2 implements android.os.Parcelable.Creator {
	
    public a_2(b b1) {
        a = b1;
    }
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return a.a(parcel);
	}
	@Override
	public final Object[] newArray(int i) {
		return a.a(i);
	}
	
    private b a;
}
