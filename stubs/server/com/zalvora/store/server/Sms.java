// Part of the shop server stand-in: a test SMS gateway. Codes are generated, stored and printed.
package com.zalvora.store.server;

import java.security.SecureRandom;

public final class Sms {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Sms() {
    }

    /** Generates and "sends" a six-digit code to the phone; returns it. */
    public static String send(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        ShopServer.get().state.smsCodes.put(phone, code);
        System.out.println("[SMS to " + phone + "] code " + code);
        return code;
    }

    /** True when the code is the last one sent to the phone; a matched code is used up. */
    public static boolean check(String phone, String code) {
        String sent = ShopServer.get().state.smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            ShopServer.get().state.smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** The last code sent to the phone, as a test reads it off the gateway. */
    public static String last(String phone) {
        return ShopServer.get().state.smsCodes.get(phone);
    }
}
