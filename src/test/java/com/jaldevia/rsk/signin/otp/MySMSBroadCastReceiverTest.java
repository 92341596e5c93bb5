/*
 * Checks that the SMS receiver forwards, through a local "otp" broadcast, only the message from
 * sender VM-SeriEM, wrapped as "\r\nMessage: ...\r\n". The helpers build a raw incoming-SMS intent
 * by hand. packed squeezes each character into 7 bits, and sms puts a packed sender and body into
 * a single-PDU "pdus" extra.
 */
package com.jaldevia.rsk.signin.otp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySMSBroadCastReceiverTest {

    /** GSM 7-bit packing of plain ASCII letters, digits and spaces. */
    static byte[] packed(String text) {
        // Each character takes 7 bits, rounded up to whole bytes: 9 characters need 63 bits, so
        // (63 + 7) / 8 = 8 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i);
            out[bit / 8] |= (byte) (c << (bit % 8));
            // Character i starts at bit 7i. When its offset within the byte is 0 or 1, its 7 bits
            // fit in that byte; otherwise the high bits spill into the next byte, as for i = 1 at
            // offset 7, where c >> 1 lands in byte 1.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    /** The incoming-SMS broadcast for one GSM message from an alphanumeric sender. */
    static Intent sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        // The sender length is given in 4-bit units, rounded up: "VM-SeriEM" has 9 characters,
        // which is 63 bits, so (63 + 3) / 4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(packed(sender));
        pdu.writeBytes(new byte[]{0, 0, 0x62, 0x21, (byte) 0x81, 0x01, 0, 0, 0});
        // The body length is a character count, not the number of packed bytes.
        pdu.write(body.length());
        pdu.writeBytes(packed(body));
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
    }

    @Test
    public void onlyMessagesFromSeriEMAreForwardedAsOtp() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> otp = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otp.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("otp"));

        app.sendBroadcast(sms("VM-SeriEM", "Your OTP is 4711"));
        app.sendBroadcast(sms("AD-OFFERS", "Sale now on"));
        // Both broadcasts are handled only once the main looper idles, and the list must then hold
        // just the one forwarded message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("\r\nMessage: Your OTP is 4711\r\n"), otp);
    }
}
