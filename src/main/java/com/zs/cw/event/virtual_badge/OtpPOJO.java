package com.zs.cw.event.virtual_badge;

import com.zs.cw.event.attendees.LoginPOJO;

/**
 * Reply of the OTP request: status "success" or "false", and otp_number, the LoginPOJO fields of
 * the same names.
 */
public class OtpPOJO extends LoginPOJO {
}
