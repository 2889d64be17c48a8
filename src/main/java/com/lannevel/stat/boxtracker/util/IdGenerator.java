/*
 * Produces a random UUID as 32 hex characters without hyphens.
 */
package com.lannevel.stat.boxtracker.util;

import java.util.UUID;

public class IdGenerator {

    public static String generateId() {
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }
}
