package android.support.v4.a;

import android.os.Build;
import android.os.Parcelable;

public final class d {
	
	/**
	 * Returns a Parcelable.Creator that delegates to b1. The returned object is an a_2.
	 */
	public static Parcelable.Creator a(b b1) {
		 if(Build.VERSION.SDK_INT >= 13)
	        {
	            new c(b1);
	        }
	        return new a_2(b1);
		
		
	}

	
}
