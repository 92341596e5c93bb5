package com.jaldevia.rsk.signin.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class MySMSBroadCastReceiver  extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		
		String msg_text = "";


		if( bundle != null ) 
		{
            //Create a new SmsMessage for each PDU
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdusObj.length];
			for (int i=0; i<msgs.length; i++)
			{
        	    msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                // msg_text builds up across parts. For two parts, the first broadcast holds part
                // one and the second holds both parts.
                msg_text += "\r\nMessage: ";
                msg_text += msgs[i].getMessageBody().toString();
                msg_text+= "\r\n";   
                
                // A broadcast is sent only when the sender address contains "SeriEM", once for
                // each matching part.
                if((msgs[i].getOriginatingAddress().contains("SeriEM")))
                {
                    // This goes through LocalBroadcastManager, so only receivers registered for
                    // "otp" in this app get it.
                    Intent in_otp = new Intent("otp");
                    in_otp.putExtra("message",msg_text);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(in_otp);
                }
            }
        }

	}

	
	
}
