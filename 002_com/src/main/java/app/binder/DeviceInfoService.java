/*
 * Queries a native system service over Binder for a version string, a named value, a pid-keyed
 * value and a name/value pair. Each method takes the shared binder from ServiceBinder, writes any
 * arguments into one pooled Parcel, sends a transaction code and reads a leading status int from
 * the other parcel. A non-zero status or any exception yields null. Both parcels are recycled in
 * finally on every exit path, including the early returns inside try.
 */
package app.binder;

import android.os.IBinder;
import android.os.Parcel;

public class DeviceInfoService {	
	/**
	 * Transaction codes are offsets from FIRST_CALL_TRANSACTION and must match what the receiving
	 * service dispatches on.
	 */
	private static final int   REQ_DEVICE_VR = IBinder.FIRST_CALL_TRANSACTION + 4;
	private static final int   REQ_NATIVE = IBinder.FIRST_CALL_TRANSACTION + 15;
	private static final int   REQ_DEVICE_INFO = IBinder.FIRST_CALL_TRANSACTION + 16;
	
	public static class DeviceInfo
	{
		public String name;
		public String value;
	}
	
	public static String queryVersion()
	{
		String version = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			// The parcel named reply is passed as transact's data argument, so it carries the
			// request, and data receives the answer.
			ServiceBinder.getInstance().getBinder().transact(REQ_DEVICE_VR, reply, data, 0);
			if(data.readInt() != 0)
				return null;
			version = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			version = null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return version;
	}
		
	public static String queryByName(String name)
	{
		String value = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// Request layout is the caller's pid followed by the name; queryPid sends the same code
		// with only the pid.
		reply.writeInt(android.os.Process.myPid());
		reply.writeString(name);
		try {
			ServiceBinder.getInstance().getBinder().transact(REQ_NATIVE, reply, data, 0);
			if(data.readInt() != 0)
				return null;
			value = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return value;
	}

	public static String queryPid()
	{
		String value = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		reply.writeInt(android.os.Process.myPid());
		try {
			ServiceBinder.getInstance().getBinder().transact(REQ_NATIVE, reply, data, 0);
			if(data.readInt() != 0)
				return null;
			value = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return value;
	}
	
	public DeviceInfo getDeviceInfo()
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		DeviceInfo info = new DeviceInfo();
		try {
			ServiceBinder.getInstance().getBinder().transact(REQ_DEVICE_INFO, reply, data, 0);
			// Returning null here still recycles both parcels, because finally runs after the
			// return.
			if (data.readInt() != 0) return null;
			info.name = data.readString();
			info.value = data.readString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return info; 
	}
}
