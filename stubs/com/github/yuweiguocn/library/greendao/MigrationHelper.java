/*
 * Unlike the library's MigrationHelper, this stub has no migrate methods, only the DEBUG flag.
 */
package com.github.yuweiguocn.library.greendao;

/**
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served here). The app only sets its
 * debug flag; no migration is called, so nothing else reads it.
 */
public final class MigrationHelper {

    /** The library logs its migration steps when true. */
    public static boolean DEBUG;

    private MigrationHelper() {
    }
}
