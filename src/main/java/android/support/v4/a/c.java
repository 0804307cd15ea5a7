package android.support.v4.a;

import android.os.Parcel;

/**
 * ClassLoaderCreator form of the same delegation to b.
 */
final class c implements android.os.Parcelable.ClassLoaderCreator {

	  public c(b b)
	  {
	        a = b;
	  }
	
    public Object createFromParcel(Parcel parcel)
    {
        return a.a(parcel);
    }

    /**
     * The class loader argument is ignored, so both createFromParcel overloads return the same
     * a.a(parcel).
     */
    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return a.a(parcel);
    }

    public Object[] newArray(int i)
    {
        return a.a(i);
    }

    private final b a;
}
