/*
 * Registers one local Binder with the native SWL service and turns the calls that service makes
 * back into app-wide Android broadcasts. getInterface builds the singleton on first use, writes it
 * into a Parcel and sends it with transaction code 11, which gives the remote side a handle to
 * call. onTransact then maps codes 1 to 5 to dongle plug-in, plug-out, auth message show and hide,
 * and a VMX code broadcast, each sent through the stored Context.
 */
package swl.lib.common;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class SwlEventBroadcast extends Binder {
    public static SwlEventBroadcast mSwlEventBroadcast;
    private static Parcel data;
    private static Parcel reply;
    public static Context mContext;
    private Intent intent_in = null;
    private Intent intent_out = null;
    private Intent intentMsgShow = null;
    private Intent intentMsgHide = null;
    private Intent intentVmxCode = null;
    private Intent intentBroadcastFunctonEnable = null;

    public static SwlEventBroadcast getInterface(Context context) {
        if (mSwlEventBroadcast == null) {
            mSwlEventBroadcast = new SwlEventBroadcast();
            mContext = context;
            data = Parcel.obtain();
            reply = Parcel.obtain();
            data.writeStrongBinder(mSwlEventBroadcast);
            try {
                // A RemoteException here is caught and dropped, and the singleton is kept even
                // though registration did not go through.
                SwlService.getInterface().getSwlService().transact(11, data, reply, 0);
            } catch (RemoteException e) {

            }
        }
        // The Context from the first call is kept; a later call only supplies one if the stored
        // one is null, so later, different contexts are ignored.
        if (mContext == null) {
            mContext = context;
        }
        return mSwlEventBroadcast;
    }

    @Override
    public boolean onTransact(int code, Parcel in, Parcel reply, int miss) throws RemoteException {
        switch (code) {
            case 0x01:
                intent_in = new Intent("action.dongle.plugin");
                mContext.sendBroadcast(intent_in);
                break;
            case 0x02:
                intent_out = new Intent("action.dongle.plugout");
                mContext.sendBroadcast(intent_out);

                break;
            case 0x03:
                intentMsgShow = new Intent("action.show.auth.msg");
                // Code 3 reads one string from the incoming parcel and passes it on as the "msg"
                // extra.
                intentMsgShow.putExtra("msg", in.readString());
                mContext.sendBroadcast(intentMsgShow);
                break;
            case 0x04:
                intentMsgHide = new Intent("action.hide.auth.msg");
                mContext.sendBroadcast(intentMsgHide);
                break;
            case 0x05:
                // Code 5 reads one int and sends it as the "VMXCODE" extra.
                int vmxCode = new Integer(in.readInt());
                intentVmxCode = new Intent("action.vmx.code.msg");
                intentVmxCode.putExtra("VMXCODE", vmxCode);
                mContext.sendBroadcast(intentVmxCode);
                break;
            default:
                break;
        }
        // Every code, handled or not, also goes to Binder's default handler, and its result is
        // what gets returned.
        return super.onTransact(code, in, reply, miss);
    }
}
