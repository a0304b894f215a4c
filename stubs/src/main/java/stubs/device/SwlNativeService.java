// Stand-in for the box's native service "SwlNativeService" (read by 002_com's app.binder NativeInfo,
// DeviceInfoService and ServiceBinder through ServiceManager): a plain Binder that answers the transaction
// codes those classes send with fixed values of a stand-in box (a test may set the system version). Each reply is a status int (0) and the strings.
package stubs.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ServiceManager;

import java.lang.reflect.Field;
import java.util.Map;

public class SwlNativeService extends Binder implements IInterface {
    public static final String NAME = "SwlNativeService";
    /** Firmware "hello" version: its part after the first four characters reads 1.0.3 (auth v2). */
    public static final String HELLO_VERSION = "SWL-1.0.3";
    public static final String SYSTEM_VERSION = "100103";
    /** The system version the box reports (SYSTEM_VERSION unless a test sets another; null restores it). */
    private static volatile String systemVersion = SYSTEM_VERSION;
    public static final String SERIAL = "SN-STANDIN-0001";
    public static final String AUTH_CODE = "standin-auth-0001";

    /**
     * Registers a new service under NAME. Under Robolectric, whose ServiceManager answers every name with a Binder
     * of its own, the stand-in takes that Binder's place; elsewhere it is added to the ServiceManager.
     */
    public static void install() {
        SwlNativeService service = new SwlNativeService();
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadows.ShadowServiceManager");
            shadow.getMethod("addBinderService", String.class, Class.class, IInterface.class).invoke(null, NAME, IInterface.class, service);
            Field services = shadow.getDeclaredField("binderServices");
            services.setAccessible(true);
            Object entry = ((Map<?, ?>) services.get(null)).get(NAME);
            Field binder = entry.getClass().getDeclaredField("cachedBinder");
            binder.setAccessible(true);
            binder.set(entry, service);
        } catch (ReflectiveOperationException e) {
            ServiceManager.addService(NAME, service);
        }
    }

    public static void setSystemVersion(String version) {
        systemVersion = version == null ? SYSTEM_VERSION : version;
    }

    /** The binder is its own interface. */
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String[] answer;
        switch (code - IBinder.FIRST_CALL_TRANSACTION) {
            case 0: answer = new String[]{HELLO_VERSION}; break;
            case 1: answer = new String[]{systemVersion}; break;
            case 3: answer = new String[]{"standin-info-3"}; break;
            case 4: answer = new String[]{SERIAL}; break;
            case 15: {
                // The pid, then (for a challenge) a name: the answer is the box's auth code, bound to the name if any.
                data.readInt();
                String name = data.dataAvail() > 0 ? data.readString() : null;
                answer = new String[]{name == null ? AUTH_CODE : AUTH_CODE + ":" + name};
                break;
            }
            case 16: answer = new String[]{"standinuser1", "standin1"}; break;
            default: return false;
        }
        reply.writeInt(0);
        for (String value : answer) reply.writeString(value);
        reply.setDataPosition(0);
        return true;
    }
}
