package com.pridatro.portalmvp.util;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Random strings and the request ids of the portal reports (a UUID string; randomId, randomUuid
 * and generateId are the same id).
 */
public class RandomUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    public static String randomId() {
        return uuid();
    }

    public static String randomUuid() {
        return uuid();
    }

    public static String generateId() {
        return uuid();
    }
}
