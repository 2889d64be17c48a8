/*
 * Empty singleton whose private constructor leaves instance as the only object.
 */
package com.app.config;

public final class AppConfig {
    public static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

}
