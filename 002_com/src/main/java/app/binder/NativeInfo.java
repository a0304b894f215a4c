/*
 * Fetches three strings from the same native Binder service, one per transaction code, with no
 * request arguments. Each query reads a status int and then a string from the answer parcel,
 * returns null on a non-zero status or an exception, and recycles both parcels in finally.
 */
package app.binder;

import android.os.IBinder;
import android.os.Parcel;

public class NativeInfo
{
	private static final int   NATIVE_INFO1  = IBinder.FIRST_CALL_TRANSACTION + 0;
	private static final int   NATIVE_INFO2  = IBinder.FIRST_CALL_TRANSACTION + 1;
	/**
	 * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 3; offset 2 is not used in this class.
	 */
	private static final int   NATIVE_INFO3  = IBinder.FIRST_CALL_TRANSACTION + 3;
	
	public static String queryInfoOne()
	{
		String info = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// As in DeviceInfoService, reply is sent as the request and data receives the answer.
			ServiceBinder.getInstance().getBinder().transact(NATIVE_INFO1, reply, data, 0);
			// info is still null at this point, so a non-zero status returns null.
			if(data.readInt() != 0)
			{
				return info;
			}
			info = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return info;
	}
	
	public static String queryInfoTwo()
	{
		String info = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			ServiceBinder.getInstance().getBinder().transact(NATIVE_INFO2, reply, data, 0);
			if(data.readInt() != 0)
			{
				return info;
			}
			info = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return info;
	}
	
	public static String queryInfoThree()
	{
		String info = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			ServiceBinder.getInstance().getBinder().transact(NATIVE_INFO3, reply, data, 0);
			if(data.readInt() != 0)
			{
				return info;
			}
			info = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return info;
	}
}
