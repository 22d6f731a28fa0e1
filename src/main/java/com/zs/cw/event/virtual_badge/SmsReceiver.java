/*
 * Receives SMS broadcasts, turns each PDU in the "pdus" extra into an SmsMessage and passes its
 * body text to one statically held listener. Because the listener field is static, it is shared by
 * every receiver instance, and each call to bindListener replaces the previous listener.
 */
package com.zs.cw.event.virtual_badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    private static SmsListener mListener;
    private static final String TAG = SmsReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle data = intent.getExtras();
        Log.d(TAG, "Receiver called");
        Object[] pdus = (Object[]) data.get("pdus");

        for (int i = 0; i < pdus.length; i++) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
            smsMessage.getDisplayOriginatingAddress();
            String messageBody = smsMessage.getMessageBody();

            // This is called once per PDU, in array order, so a broadcast carrying several PDUs
            // produces several callbacks. A listener must already be bound by this point.
            mListener.messageReceived(messageBody);

        }
    }
    public static void bindListener(SmsListener listener){
        mListener=listener;
    }

    public interface SmsListener{
        public void messageReceived(String messageText);
    }
}
